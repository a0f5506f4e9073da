package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Answer to an upload: the stored files' paths, relative to the server root.
 */
public class UpLoadImgBean {
    private int error_code;
    private String msg;
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Answer to an upload: the stored files' paths, relative to the server root.
 */
public class UpLoadImgBean extends BaseBean {
    /**
     * Null when the key is missing. Each url needs the server root in front of it to be loaded.
     */
    private List<DataBean> data;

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

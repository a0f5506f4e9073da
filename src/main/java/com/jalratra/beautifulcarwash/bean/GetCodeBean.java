package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to sending an SMS code; data.code is the code sent.
 */
public class GetCodeBean {
    private int error_code;
    private String msg;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to the Alipay call: data.data is the signed order string handed to the Alipay SDK.
 */
public class ALiPayBean {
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
        private String data;

        public String getData() {
            return data;
        }
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to registering by mobile; data.token signs the new user in.
 */
public class RegisterBean {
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
        private String token;

        public String getToken() {
            return token;
        }
    }
}

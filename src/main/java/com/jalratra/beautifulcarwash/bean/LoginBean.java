package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to signing in; data.token identifies the user from then on.
 */
public class LoginBean {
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

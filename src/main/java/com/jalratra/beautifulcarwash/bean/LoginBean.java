package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to signing in; data.token identifies the user from then on.
 */
public class LoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * null when the answer has no data; check error_code before using it.
         */
        private String token;

        public String getToken() {
            return token;
        }
    }
}

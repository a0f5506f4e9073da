package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to registering by mobile; data.token signs the new user in.
 */
public class RegisterBean extends BaseBean {
    private DataBean data;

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

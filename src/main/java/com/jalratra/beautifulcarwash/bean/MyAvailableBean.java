package com.jalratra.beautifulcarwash.bean;

/**
 * What the user can spend on an order: integral and balance.
 */
public class MyAvailableBean {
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
        private String integral;
        private String balance;

        public String getIntegral() {
            return integral;
        }

        public String getBalance() {
            return balance;
        }
    }
}

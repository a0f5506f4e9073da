package com.jalratra.beautifulcarwash.bean;

/**
 * What the user can spend on an order: integral and balance.
 */
public class MyAvailableBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both amounts are Strings; parse them before comparing with an order total.
         */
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

package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to placing a wash order: status 1 means the order still has to be paid.
 */
public class CommitOrderBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 means unpaid; order_id then names the order to pay.
         */
        private int status;
        private int order_id;

        public int getStatus() {
            return status;
        }

        public int getOrder_id() {
            return order_id;
        }
    }
}

package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * One page of orders or recharges that can be invoiced.
 */
public class ApplyInvoiceListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * The rows of this page; the outer data wraps the page.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One invoiceable order; select is the row's check mark, kept on the client.
         */
        public static class DataBean {
            private String order_sn;
            private String completed_at;
            /**
             * Kept as a String; parse it before summing the selected orders.
             */
            private String pay_amount;
            /**
             * Not part of the answer, so it starts false, and a reloaded page drops the marks.
             */
            private boolean select;

            public String getOrder_sn() {
                return order_sn;
            }

            public String getCompleted_at() {
                return completed_at;
            }

            public String getPay_amount() {
                return pay_amount;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}

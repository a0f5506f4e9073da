/*
 * A transaction page is a flat list under data, unlike the goods pages, which nest the list one
 * level deeper.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * One page of the account's transactions; status 1 recharge, 2 purchase, 3 refund.
 */
public class FlowWaterBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The amount comes as text and is kept as given; status decides how it is read.
         */
        private String money;
        private int status;
        private String created_at;

        public String getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}

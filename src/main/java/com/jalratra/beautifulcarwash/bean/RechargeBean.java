/*
 * Carries the recharge page's answer: the user's current balance as a string and the list of
 * recharge packages, each with an id, a price and a bonus amount. Only select has a setter,
 * because it is client-side state that the grid toggles while every other field comes from JSON.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * The user's balance and the recharge packages.
 */
public class RechargeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;
        private List<ListBean> list;

        public UserBean getUser() {
            return user;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class UserBean {
            private String balance;

            public String getBalance() {
                return balance;
            }
        }

        /**
         * A package; select is the grid's selection, kept on the client.
         */
        public static class ListBean {
            private int id;
            private String set_meal_price;
            private String give_price;
            /**
             * Starts false after parsing unless the JSON carries a select key; keeping exactly one
             * package selected is left to whoever calls setSelect.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getSet_meal_price() {
                return set_meal_price;
            }

            public String getGive_price() {
                return give_price;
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

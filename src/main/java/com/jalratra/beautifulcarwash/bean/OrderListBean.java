/*
 * A page of orders sits directly under data. Each order has its cars in order_car and each car its
 * services in order_detail, so one order expands into rows of cars and service names. The car
 * level is reused as AfterSaleListBean.DataBean.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * One page of the user's wash orders; status is 1..11 as OrderListsAdapter shows it.
 */
public class OrderListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int status;
        private String service_time;
        private String pay_amount;
        /**
         * None of these levels is Serializable, unlike the car and location beans, so an order
         * cannot be put into an Intent as it is.
         */
        private List<OrderCarBean> order_car;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getService_time() {
            return service_time;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public List<OrderCarBean> getOrder_car() {
            return order_car;
        }

        public static class OrderCarBean {
            /**
             * type indexes the size labels of AfterSaleServiceAdapter, where only 0 to 3 are
             * valid.
             */
            private int type;
            private String name;
            private String car_model;
            private String colour;
            private String plate_number;
            private List<OrderDetailBean> order_detail;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getCar_model() {
                return car_model;
            }

            public String getColour() {
                return colour;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public List<OrderDetailBean> getOrder_detail() {
                return order_detail;
            }

            public static class OrderDetailBean {
                private String name;
                private String price;
                /**
                 * Both prices stay strings as sent, so any total needs them parsed first.
                 */
                private String member_price;

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public String getMember_price() {
                    return member_price;
                }
            }
        }
    }
}

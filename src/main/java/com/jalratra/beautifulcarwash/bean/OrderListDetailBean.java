/*
 * Holds the parsed answer for one order's detail: a DataBean with the order's status codes, times,
 * user message, parking spot, amounts and deductions, plus nested beans for the staff member, the
 * location contact, the cars and the service records with their photo lists. The classes only
 * carry data. Every field is private with a getter and no setter, so only reflection can fill
 * them, as Gson does in JsonCallback.convertResponse. Each field name must therefore equal its
 * JSON key. A screen reads getData() and walks down the nested getters.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Detail of one wash order: cars and services, prices, location, washer and service photos.
 */
public class OrderListDetailBean extends BaseBean {
    /**
     * Gson leaves a field absent from the JSON at its default, so this is null when the answer has
     * no data object and must be checked before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * status and pay_status keep the server's raw integer codes, which are not interpreted
         * here; a missing key reads as 0.
         */
        private int status;
        private int pay_status;
        private String order_sn;
        private String service_time;
        private String created_at;
        private String user_message;
        private String parked_position;
        /**
         * Amounts and deductions arrive as strings, not numbers, so any arithmetic needs a parse
         * first, and a missing key gives null rather than "0".
         */
        private String pay_amount;
        private String deductible_coupons;
        private String deductible_integral;
        private String deductible_balance;
        /**
         * Null when the JSON carries no staff object, so a screen showing the washer's name or
         * avatar must check it first.
         */
        private StaffBean staff;
        private OrderCarLocationBean order_car_location;
        /**
         * Both lists are null, not empty, when their keys are absent, so iterating them needs a
         * null check.
         */
        private List<OrderCarBean> order_car;
        private List<OrderServiceBean> order_service;

        public int getStatus() {
            return status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getService_time() {
            return service_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUser_message() {
            return user_message;
        }

        public String getParked_position() {
            return parked_position;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getDeductible_coupons() {
            return deductible_coupons;
        }

        public String getDeductible_integral() {
            return deductible_integral;
        }

        public String getDeductible_balance() {
            return deductible_balance;
        }

        public StaffBean getStaff() {
            return staff;
        }

        public OrderCarLocationBean getOrder_car_location() {
            return order_car_location;
        }

        public List<OrderCarBean> getOrder_car() {
            return order_car;
        }

        public List<OrderServiceBean> getOrder_service() {
            return order_service;
        }

        public static class StaffBean {
            private int id;
            private String name;
            private String mobile;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        public static class OrderCarLocationBean {
            private String name;
            private String mobile;
            private String prov;
            private String city;
            private String area;
            private String address;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProv() {
                return prov;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAddress() {
                return address;
            }
        }

        /** One car of the order with its services, shaped like an order list's order_car. */
        public static class OrderCarBean extends OrderListBean.DataBean.OrderCarBean {
        }

        /**
         * A service record: the first is the start of the wash, the second its end.
         */
        public static class OrderServiceBean {
            private String message;
            /**
             * The photo list may be null or empty for a record, and each entry holds one picture
             * string in pic.
             */
            private List<OrderServicePicBean> order_service_pic;

            public String getMessage() {
                return message;
            }

            public List<OrderServicePicBean> getOrder_service_pic() {
                return order_service_pic;
            }

            public static class OrderServicePicBean {
                private String pic;

                public String getPic() {
                    return pic;
                }
            }
        }
    }
}

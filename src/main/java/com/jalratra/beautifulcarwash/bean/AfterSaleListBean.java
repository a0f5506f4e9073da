package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Answer to the after-sale list of an order: the order's cars with their services.
 */
public class AfterSaleListBean {
    private int error_code;
    private String msg;
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car of the order (type 1 small, 2 medium, 3 large) with its services, shaped like an order's order_car.
     */
    public static class DataBean {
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

            public String getName() {
                return name;
            }
        }
    }
}

/*
 * Lists one entry per chosen service, with a price and a discount string for each of three car
 * sizes. The outer class is Serializable too, so the whole answer can go into an Intent or Bundle.
 */
package com.jalratra.beautifulcarwash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Member prices of the chosen services for each car size.
 */
public class MembershipPriceBean extends BaseBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One service: original (price) and member (discount) price per car size.
     */
    public static class DataBean implements Serializable {
        private String name;
        /**
         * Prices stay strings as the server sends them, so any sum or comparison needs them parsed
         * first.
         */
        private String light_vehicle_price;
        private String light_vehicle_discount;
        private String medium_car_price;
        private String medium_car_discount;
        private String large_vehicle_price;
        /**
         * Each size has a price and discount pair; with no setters, none of them is changed on the
         * client.
         */
        private String large_vehicle_discount;

        public String getName() {
            return name;
        }

        public String getLight_vehicle_price() {
            return light_vehicle_price;
        }

        public String getLight_vehicle_discount() {
            return light_vehicle_discount;
        }

        public String getMedium_car_price() {
            return medium_car_price;
        }

        public String getMedium_car_discount() {
            return medium_car_discount;
        }

        public String getLarge_vehicle_price() {
            return large_vehicle_price;
        }

        public String getLarge_vehicle_discount() {
            return large_vehicle_discount;
        }
    }
}

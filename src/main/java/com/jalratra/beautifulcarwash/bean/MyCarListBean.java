/*
 * The car list answer holds its cars under data. Each car is Serializable, so it can travel in an
 * Intent or Bundle, and two extra price fields let the order page attach sums to it.
 */
package com.jalratra.beautifulcarwash.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The user's cars.
 */
public class MyCarListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car; type 1 small, 2 medium, 3 large; default 1 marks the default car.
     * totalPrice and totalDefferentPrice are filled in on the client by the order page.
     */
    public static class DataBean implements Serializable {
        /**
         * id is a string here, while a location's id is an int.
         */
        private String id;
        private String name;
        private String car_model;
        private String colour;
        private String plate_number;
        private int type;
        /**
         * default is a Java keyword, so Gson's SerializedName maps the JSON key default onto
         * defaultX.
         */
        @SerializedName("default")
        private int defaultX;
        /**
         * The server answer does not set these; both stay null until their setters run, so readers
         * must allow for null.
         */
        private String totalPrice;
        private String totalDefferentPrice;

        public String getId() {
            return id;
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

        public int getType() {
            return type;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getTotalDefferentPrice() {
            return totalDefferentPrice;
        }

        public void setTotalDefferentPrice(String totalDefferentPrice) {
            this.totalDefferentPrice = totalDefferentPrice;
        }
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Detail of one car; type 1 small, 2 medium, 3 large.
 */
public class CarDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String car_model;
        private String colour;
        private String plate_number;
        private int type;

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
    }
}

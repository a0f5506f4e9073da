/*
 * Carries the list of wash services, each with an id, name, description, cover image, a price kept
 * as a string, the must code and the client-side check flag. DataBean implements Serializable,
 * which lets a service be put into an Intent or Bundle as a whole.
 */
package com.jalratra.beautifulcarwash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The wash services on offer.
 */
public class ServiceListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One service; must 1 is always included, 2 optional. check is the user's choice, kept on the client.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String describe;
        private String cover_map;
        private String light_vehicle_price;
        private int must;
        /**
         * check starts false after parsing, and setCheck is its only mutator, so any rule tying
         * must to check lives in the calling code.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getCover_map() {
            return cover_map;
        }

        public String getLight_vehicle_price() {
            return light_vehicle_price;
        }

        public int getMust() {
            return must;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}

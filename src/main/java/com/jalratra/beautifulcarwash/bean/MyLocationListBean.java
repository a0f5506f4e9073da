/*
 * Wraps the user's locations under data. Each location carries its contact text, a default flag
 * and three RegionBean parts for province, city and area, and LocationDetailBean extends it with a
 * region id.
 */
package com.jalratra.beautifulcarwash.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The user's wash locations.
 */
public class MyLocationListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One location; default 1 marks the default location.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String mobile;
        private String address;
        /**
         * As in the car list, default cannot be a field name, so SerializedName maps it to
         * defaultX.
         */
        @SerializedName("default")
        private int defaultX;
        /**
         * RegionBean must be Serializable too, because DataBean is, and Java serialization fails
         * on a field whose type is not.
         */
        private RegionBean provs;
        private RegionBean citys;
        private RegionBean areas;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public RegionBean getProvs() {
            return provs;
        }

        public RegionBean getCitys() {
            return citys;
        }

        public RegionBean getAreas() {
            return areas;
        }

        /** A province, city or area: its id and name. */
        public static class RegionBean implements Serializable {
            private String id;
            private String areaname;

            public String getId() {
                return id;
            }

            public String getAreaname() {
                return areaname;
            }
        }
    }
}

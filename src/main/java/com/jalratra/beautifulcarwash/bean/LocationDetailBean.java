package com.jalratra.beautifulcarwash.bean;

/**
 * Detail of one wash location: a location of the list, with the region id of its area.
 */
public class LocationDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends MyLocationListBean.DataBean {
        /**
         * A String here, unlike the int ids of GetProvBean; convert it before comparing.
         */
        private String region_id;

        public String getRegion_id() {
            return region_id;
        }
    }
}

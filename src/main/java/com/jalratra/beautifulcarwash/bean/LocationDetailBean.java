package com.jalratra.beautifulcarwash.bean;

/**
 * Detail of one wash location, with the ids and names of its province, city and area.
 */
public class LocationDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        private String address;
        private String region_id;
        private RegionBean provs;
        private RegionBean citys;
        private RegionBean areas;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getRegion_id() {
            return region_id;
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
        public static class RegionBean {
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

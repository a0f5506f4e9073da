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
        private ProvsBean provs;
        private CitysBean citys;
        private AreasBean areas;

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

        public ProvsBean getProvs() {
            return provs;
        }

        public CitysBean getCitys() {
            return citys;
        }

        public AreasBean getAreas() {
            return areas;
        }

        public static class ProvsBean {
            private String id;
            private String areaname;

            public String getId() {
                return id;
            }

            public String getAreaname() {
                return areaname;
            }
        }

        public static class CitysBean {
            private String id;
            private String areaname;

            public String getId() {
                return id;
            }

            public String getAreaname() {
                return areaname;
            }
        }

        public static class AreasBean {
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

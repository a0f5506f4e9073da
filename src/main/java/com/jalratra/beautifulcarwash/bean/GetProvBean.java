package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Regions for the location picker: provinces, the cities of a province or the areas of a city.
 */
public class GetProvBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A province row uses shortname and region_cites, a city row city and get_city_name, an area row id and areaname.
     */
    public static class DataBean {
        /**
         * Only the fields of the requested level are filled. The rest stay 0 or null, so read them
         * by level.
         */
        private int id;
        private String shortname;
        private String areaname;
        private int city;
        /**
         * Holds the region_id and prov of a province row.
         */
        private RegionCitesBean region_cites;
        /**
         * A city row's name is read from get_city_name.areaname, not from areaname.
         */
        private GetCityNameBean get_city_name;

        public int getId() {
            return id;
        }

        public String getShortname() {
            return shortname;
        }

        public String getAreaname() {
            return areaname;
        }

        public int getCity() {
            return city;
        }

        public RegionCitesBean getRegion_cites() {
            return region_cites;
        }

        public GetCityNameBean getGet_city_name() {
            return get_city_name;
        }

        public static class RegionCitesBean {
            private int region_id;
            private int prov;

            public int getRegion_id() {
                return region_id;
            }

            public int getProv() {
                return prov;
            }
        }

        public static class GetCityNameBean {
            private String areaname;

            public String getAreaname() {
                return areaname;
            }
        }
    }
}

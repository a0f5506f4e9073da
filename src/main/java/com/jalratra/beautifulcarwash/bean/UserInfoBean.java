/*
 * Carries the user's profile answer: name, mobile, avatar, sex code, birthday, description and the
 * province, city and area of the address, all read-only through getters.
 */
package com.jalratra.beautifulcarwash.bean;

/**
 * The user's basic information; sex 1 male, 2 female.
 */
public class UserInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String mobile;
        private String avatar;
        /**
         * A missing key reads as 0, which is neither 1 nor 2, so code that branches only on those
         * two values falls through for it.
         */
        private int sex;
        /**
         * Kept as the raw string sent, with no date parsing here.
         */
        private String birthday;
        private String desc;
        private String prov;
        private String city;
        private String area;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getDesc() {
            return desc;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }
    }
}

/*
 * Carries the member page's data: nickname, avatar, a balance kept as a string, the numeric level
 * and the level badge picture, all read through getters after Gson fills the private fields.
 */
package com.jalratra.beautifulcarwash.bean;

/**
 * The member page's summary of the user.
 */
public class UserDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String balance;
        /**
         * level is an int, so a missing key reads as 0.
         */
        private int level;
        private String level_pic;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBalance() {
            return balance;
        }

        public int getLevel() {
            return level;
        }

        public String getLevel_pic() {
            return level_pic;
        }
    }
}

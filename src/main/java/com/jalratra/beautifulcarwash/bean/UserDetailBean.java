package com.jalratra.beautifulcarwash.bean;

/**
 * The member page's summary of the user.
 */
public class UserDetailBean {
    private int error_code;
    private String msg;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String balance;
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

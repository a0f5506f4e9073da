package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * The appointment times of a day, read from the app's own JSON (JsonText.timeJson), not from the server.
 */
public class TimeBean {
    /**
     * No BaseBean envelope, because the local JSON is only {"times":[...]}.
     */
    private List<TimesBean> times;

    public List<TimesBean> getTimes() {
        return times;
    }

    /**
     * A time of day "HH:mm"; choose marks the picked cell.
     */
    public static class TimesBean {
        private String time;
        /**
         * Absent from that JSON, so every slot starts unchosen.
         */
        private boolean choose;

        public String getTime() {
            return time;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}

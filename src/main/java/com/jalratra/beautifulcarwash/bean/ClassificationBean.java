package com.jalratra.beautifulcarwash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods categories of the integral mall.
 */
public class ClassificationBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A category; the mall adds its own "全部" entry with category_id -1.
     */
    public static class DataBean implements Serializable {
        /**
         * Serializable, so a category can go into an Intent or Bundle extra.
         */
        private int category_id;
        private String title;

        public int getCategory_id() {
            return category_id;
        }

        /**
         * The setters let the client build entries the server does not send, such as 全部 with -1.
         */
        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

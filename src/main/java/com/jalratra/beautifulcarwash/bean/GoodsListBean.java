/*
 * Paged like ChangeOrderBean: the rows sit in data.data and are read through getData().getData().
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * One page of integral goods.
 */
public class GoodsListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int integral_goods_id;
            private String name;
            /**
             * integral is a whole-number point cost, while money fields in other beans stay
             * strings.
             */
            private int integral;
            /**
             * A single picture per item in the list; the detail answer carries a list of pictures
             * instead.
             */
            private String cover_map;

            public int getIntegral_goods_id() {
                return integral_goods_id;
            }

            public String getName() {
                return name;
            }

            public int getIntegral() {
                return integral;
            }

            public String getCover_map() {
                return cover_map;
            }
        }
    }
}

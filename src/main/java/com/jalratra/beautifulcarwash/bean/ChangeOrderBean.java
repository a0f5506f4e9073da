/*
 * The page's rows sit one level down: the answer's data object wraps a data array, so callers read
 * getData().getData().
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * One page of integral goods exchange orders.
 */
public class ChangeOrderBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * The page wrapper, which holds only the row list.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The numeric id of the exchange order, kept apart from the string sn.
             */
            private int integralOrderId;
            private String goods_name;
            private String sn;
            private String thumb;

            public int getIntegralOrderId() {
                return integralOrderId;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getSn() {
                return sn;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}

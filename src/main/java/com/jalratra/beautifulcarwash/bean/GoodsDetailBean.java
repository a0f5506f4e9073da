/*
 * Holds one goods item under data, with its name, point cost, description and a list of picture
 * entries, each wrapping a single pic string.
 */
package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Detail of one integral goods item with its pictures.
 */
public class GoodsDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int integral;
        private String describe;
        /**
         * Each picture is its own object with a pic field rather than a bare string, so a list of
         * strings is got by calling getPic on each entry.
         */
        private List<IntegraGoodsPicBean> integra_goods_pic;

        public String getName() {
            return name;
        }

        public int getIntegral() {
            return integral;
        }

        public String getDescribe() {
            return describe;
        }

        public List<IntegraGoodsPicBean> getIntegra_goods_pic() {
            return integra_goods_pic;
        }

        public static class IntegraGoodsPicBean {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}

/*
 * One exchange order under data: its status, a name, mobile and address, the goods name, thumb and
 * point cost, and its sn and creation time.
 */
package com.jalratra.beautifulcarwash.bean;

/**
 * Detail of one exchange order; status 0 not shipped yet.
 */
public class IntegralGoodsOrderDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Only 0 has a stated meaning; no other value is interpreted in this class.
         */
        private int status;
        private String name;
        private String mobile;
        private String address;
        private String goods_name;
        /**
         * integral is an int point count, while created_at stays the server's text.
         */
        private int integral;
        private String sn;
        private String created_at;
        private String thumb;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public int getIntegral() {
            return integral;
        }

        public String getSn() {
            return sn;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getThumb() {
            return thumb;
        }
    }
}

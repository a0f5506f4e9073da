package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to the Alipay call: data.data is the signed order string handed to the Alipay SDK.
 */
public class ALiPayBean extends BaseBean {
    /**
     * Null when the answer has no data; check error_code first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String data;

        public String getData() {
            return data;
        }
    }
}

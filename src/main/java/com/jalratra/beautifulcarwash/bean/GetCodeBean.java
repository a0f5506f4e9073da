package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to sending an SMS code; data.code is the code sent.
 */
public class GetCodeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}

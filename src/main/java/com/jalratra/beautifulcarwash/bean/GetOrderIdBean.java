package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to ordering a recharge package; data is the new order id.
 */
public class GetOrderIdBean extends BaseBean {
    /**
     * The new order's id; 0 when the answer has no data.
     */
    private int data;

    public int getData() {
        return data;
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to ordering a recharge package; data is the new order id.
 */
public class GetOrderIdBean {
    private int error_code;
    private String msg;
    private int data;

    public int getError_code() {
        return error_code;
    }

    public int getData() {
        return data;
    }
}

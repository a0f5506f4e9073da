package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to exchanging an integral goods item: error code and message.
 */
public class ChangeGoodsBean {
    private int error_code;
    private String msg;

    public int getError_code() {
        return error_code;
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to the car and location add/edit/delete/default calls: error code and message.
 */
public class AddCarBean {
    private int error_code;
    private String msg;

    public int getError_code() {
        return error_code;
    }
}

package com.jalratra.beautifulcarwash.bean;

/**
 * Plain server answer: only the error code (0 = ok) and a message.
 */
public class BaseBean {
    private int error_code;
    private String msg;

    /**
     * Check this first, since a subclass's data is null when the answer omits it.
     */
    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }
}

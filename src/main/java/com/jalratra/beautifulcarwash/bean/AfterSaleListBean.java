package com.jalratra.beautifulcarwash.bean;

import java.util.List;

/**
 * Answer to the after-sale list of an order: the order's cars with their services.
 */
public class AfterSaleListBean {
    private int error_code;
    private String msg;
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car of the order with its services, shaped like an order's order_car.
     */
    public static class DataBean extends OrderListBean.DataBean.OrderCarBean {
    }
}

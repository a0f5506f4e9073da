package com.jalratra.beautifulcarwash.bean;

/**
 * Detail of one car: the same fields as a row of the car list.
 */
public class CarDetailBean extends BaseBean {
    /**
     * Same type as a car list row, so a change to one changes both.
     */
    private MyCarListBean.DataBean data;

    public MyCarListBean.DataBean getData() {
        return data;
    }
}

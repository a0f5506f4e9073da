package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to the car and location add/edit/delete/default calls: error code and message.
 */
public class AddCarBean extends BaseBean {
}

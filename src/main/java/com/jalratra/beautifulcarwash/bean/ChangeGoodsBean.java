package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to exchanging an integral goods item: error code and message.
 */
public class ChangeGoodsBean extends BaseBean {
}

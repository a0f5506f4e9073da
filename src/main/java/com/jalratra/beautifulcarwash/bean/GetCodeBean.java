package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to sending an SMS code: only whether it was sent; the code itself goes to the phone alone.
 */
public class GetCodeBean extends BaseBean {
}

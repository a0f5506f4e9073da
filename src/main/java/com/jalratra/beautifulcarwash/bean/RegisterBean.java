package com.jalratra.beautifulcarwash.bean;

/**
 * Answer to registering by mobile; data.token signs the new user in, as in a sign-in answer.
 */
public class RegisterBean extends LoginBean {
}

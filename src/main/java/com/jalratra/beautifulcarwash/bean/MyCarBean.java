/*
 * Declares an empty data class with no fields or methods.
 */
package com.jalratra.beautifulcarwash.bean;

public class MyCarBean {
}

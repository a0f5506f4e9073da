/*
 * Holds the app's custom permission name as a string constant, nested under a class named
 * permission.
 */
package com.jalratra.beautifulcarwash;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.jalratra.beautifulcarwash.permission.JPUSH_MESSAGE";

    }

}

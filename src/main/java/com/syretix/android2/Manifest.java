/*
 * Generated holder of permission-name constants, grouped in a nested permission class for code
 * that checks or declares them.
 */
package com.syretix.android2;

/** 
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.amazonaws.androidtest.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.syretix.android2.permission.MAPS_RECEIVE";
    }
}

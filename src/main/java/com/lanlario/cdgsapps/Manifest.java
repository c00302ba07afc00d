/*
 * Holds the permission strings for the push and location services as constants in a nested
 * permission class.
 */
package com.lanlario.cdgsapps;

public final class Manifest { 
    public static final class permission {
        /**
         * 极光推送
         */
        public static final String JPUSH_MESSAGE = "com.lanlario.cdgsapps.permission.JPUSH_MESSAGE";
        /**
         * 百度定位权限
         */
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}

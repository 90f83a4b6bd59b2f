/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.dradelio.hjrider;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dradelio.hjrider.permission.JPUSH_MESSAGE";
    }
}

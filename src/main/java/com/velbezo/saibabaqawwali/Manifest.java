/*
 * Exposes this app's C2D_MESSAGE permission name as a string constant.
 */
package com.velbezo.saibabaqawwali;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velbezo.saibabaqawwali.permission.C2D_MESSAGE";
    }
}

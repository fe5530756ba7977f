/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant for code references.
 */
package com.easemob.xxdd;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.xxdd.permission.C2D_MESSAGE";
    }
}

/*
 * Holds one compile-time boolean constant, DEBUG, set to false.
 */
package com.easemob.xxdd;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}

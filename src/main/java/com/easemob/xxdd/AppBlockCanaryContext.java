/*
 * Declares an empty class with no fields or methods.
 */
package com.easemob.xxdd;

public class AppBlockCanaryContext {
}

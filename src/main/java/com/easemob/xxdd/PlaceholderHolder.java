/*
 * Declares an empty public class with no fields or methods.
 */
package com.easemob.xxdd;

public class PlaceholderHolder {}

/*
 * Declares an empty class with no fields or methods.
 */
package com.easemob.xxdd.view;

public class SimpleAdapter {

}

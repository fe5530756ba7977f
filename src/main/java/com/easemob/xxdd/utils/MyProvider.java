/*
 * Subclasses FileProvider without adding or overriding anything.
 */
package com.easemob.xxdd.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}

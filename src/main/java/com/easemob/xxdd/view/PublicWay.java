/*
 * Process-wide static state: a number set to 2, a list of activities and an object.
 */
package com.easemob.xxdd.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num = 2;

    public static List<Activity> activityList = new ArrayList<Activity>();

    public static Object cls;

}

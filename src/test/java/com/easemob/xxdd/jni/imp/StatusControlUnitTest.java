package com.easemob.xxdd.jni.imp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusControlUnitTest {

    /** The media library loads as PublicApplication loads it, and class requests reach it. */
    @Test
    public void classRequestsReachTheMediaLibrary() {
        System.loadLibrary("c++_shared");
        System.loadLibrary("mediaControl");
        StatusControlUnit status = new StatusControlUnit("", 0, 0, 0);
        assertEquals(0, status.startClass());
        assertEquals(0, status.sendP2allMsg("{\"typeId\":\"73\"}", 15));
    }
}

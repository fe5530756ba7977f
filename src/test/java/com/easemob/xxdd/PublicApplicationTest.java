package com.easemob.xxdd;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicApplicationTest {

    /** Start-up runs through Bugly, the share keys and the push agent. */
    @Test
    public void startsWithCrashReportingAndPush() {
        PublicApplication app = (PublicApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PublicApplication.getInstance());
        assertNotNull(app.pushAgent);
    }
}

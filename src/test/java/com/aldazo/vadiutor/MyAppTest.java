/*
 * Checks that the Robolectric application built from the manifest is the one both singleton
 * accessors return, and that its record, folder and device DAOs answer queries. It also checks
 * that ThreadPoolUtil's delayed main-handler posts run once after their delay unless removed
 * first, by moving the main looper forward by hand in two steps.
 */
package com.aldazo.vadiutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.aldazo.vadiutor.base.BaseApplication;
import com.aldazo.vadiutor.utils.thread.ThreadPoolUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyAppTest {

    @Test
    public void appStartsFromTheManifestWithItsDatabasesOpen() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();

        assertSame(app, MyApp.getInst());
        assertSame(app, BaseApplication.getInstance());
        // Ids at the ends of the int range are used so the lookups find nothing; the asserts only
        // check that each DAO query comes back with null, an empty list or a list instead of
        // failing.
        assertNull(app.getRecordDao().getById(Integer.MAX_VALUE));
        assertTrue(app.getFolderDao().getAllByUserId(Integer.MIN_VALUE).isEmpty());
        assertNotNull(app.getDeviceDao().getDeviceBeanList());
    }

    @Test
    public void runnablePostedThroughTheMainHandlerRunsOnceUnlessRemoved() {
        AtomicInteger runs = new AtomicInteger();
        Runnable kept = runs::incrementAndGet;
        Runnable removed = () -> runs.addAndGet(100);

        ThreadPoolUtil.postDelayed(kept, 200);
        ThreadPoolUtil.postDelayed(removed, 200);
        // The removal happens before any idling, so the runnable that adds 100 must never run; had
        // it run, runs would end at 101 rather than 1.
        ThreadPoolUtil.removeCallbacks(removed);
        // At 100 ms of the 200 ms delay nothing is due yet; the next 200 ms passes the deadline,
        // so kept runs exactly once.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, runs.get());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(1, runs.get());
    }
}

/*
 * Checks the Wi-Fi state receiver with MainActivity running and a pen connected through
 * PenTestSupport. A broadcast that Wi-Fi is enabled must leave the pen's Wi-Fi on, and one that it
 * is disabled must turn it off.
 */
package com.pelrerex.libwifi.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import com.aldazo.stubs.pen.FakeRecordPen;
import com.aldazo.vadiutor.activity.MainActivity;
import com.aldazo.vadiutor.activity.login.LoginActivityTest;
import com.aldazo.vadiutor.bluetooth.recordpen.PenTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.ServerTestSupport;

/** With Main open, the phone's Wi-Fi going off tells the connected pen to turn its Wi-Fi off. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WifiStateReceiverTest extends ServerTestSupport {

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        PenTestSupport.disconnect();
    }

    @Test
    public void phoneWifiOffTurnsThePensWifiOff() throws Exception {
        Application app = PenTestSupport.allowPen();
        LoginActivityTest.loggedIn(server, "wifi-off@example.com");
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:42", "HE-A1", "SN0042");
        pen.wifiOn = true;

        Robolectric.buildActivity(MainActivity.class).setup();
        // The serial passed here matches the pen's own SN0042.
        PenTestSupport.connect(1001, pen, "SN0042");

        // Wi-Fi switching on leaves the pen alone.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // A full second of pumping after the enabled broadcast gives the pen time to react before
        // the test checks that it did not.
        FakeRecordPen.pump(1000);
        assertTrue(pen.wifiOn);

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        // Up to 50 pumps of 100 ms, about five seconds, for the pen's Wi-Fi to go off; the assert
        // below fails if it never does.
        for (int i = 0; i < 50 && pen.wifiOn; i++) FakeRecordPen.pump(100);
        assertFalse(pen.wifiOn);
    }
}

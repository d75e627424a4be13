/*
 * Tests the device table through the DAO that MyApp returns. Two pens are inserted and looked up
 * by serial, with and without a type. One pen has its type changed and the other is deleted by its
 * Bluetooth address. The after-hook empties the tables on a worker thread and blocks until that is
 * done, so each test starts with no rows.
 */
package com.aldazo.vadiutor.database.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aldazo.vadiutor.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDatabaseTest {

    // The database outlives a test (it is a singleton); Room clears it only off the main thread.
    @After
    public void clearDatabase() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> DeviceInfoDatabase.getDatabase(MyApp.getInst()).clearAllTables()).get();
    }

    /**
     * Puts the serial into the "mac" field and the address into the mac-address field, and derives
     * the name from the serial, so "SN001" gets the name "Pen SN001".
     */
    private static DeviceInfo device(String sn, String address, int type, String version) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceMac(sn);
        info.setDeviceMacAddress(address);
        info.setDeviceName("Pen " + sn);
        info.setType(type);
        info.setDeviceVersion(version);
        return info;
    }

    @Test
    public void devicesAreFoundBySerialAndTypeAndRemovedByAddress() {
        DeviceInfoDao dao = MyApp.getInst().getDeviceDao();
        dao.insertDeviceDB(device("SN001", "AA:BB:CC:00:00:01", 1001, "v1.0.0"));
        dao.insertDeviceDB(device("SN002", "AA:BB:CC:00:00:02", 1003, "v2.0.0"));

        assertEquals("v2.0.0", dao.getDeviceBean("SN002", 1003).getDeviceVersion());
        // The serial matches but the type does not, and the result is null, so this lookup needs
        // both the serial and the type to match.
        assertNull(dao.getDeviceBean("SN002", 1001));

        dao.changeDeviceType("SN001", 1008);
        // The one-argument lookup finds the pen by serial alone and shows the type written by
        // changeDeviceType.
        assertEquals(1008, dao.getDeviceBean("SN001").getType());

        dao.deleteDeviceByMacAddress("AA:BB:CC:00:00:02");
        // Deleting by SN002's address leaves only SN001, out of the two rows.
        assertEquals(1, dao.getDeviceBeanList().size());
        assertEquals("SN001", dao.getDeviceBeanList().get(0).getDeviceMac());
    }
}

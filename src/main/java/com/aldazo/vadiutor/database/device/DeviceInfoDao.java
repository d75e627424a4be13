/*
 * Declares the Room queries on the deviceInfos4 table: lookups by deviceMac, an insert that
 * replaces on conflict, a whole-row update, a type change, and deletes keyed on deviceMacAddress
 * or on every deviceMac but one.
 */
package com.aldazo.vadiutor.database.device;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Update;
import androidx.room.Query;

@Dao
public interface DeviceInfoDao {

    // 获取所有设备信息
    @Query("SELECT * FROM deviceInfos4")
    List<DeviceInfo> getDeviceBeanList();

    // 根据MAC地址获取设备信息
    @Query("SELECT * FROM deviceInfos4 WHERE deviceMac = :address")
    DeviceInfo getDeviceBean(String address);

    /**
     * Returns null when no row matches both deviceMac and type; when several rows match, the
     * implementation keeps only the first.
     */
    @Query("SELECT * FROM deviceInfos4 WHERE deviceMac = :address AND type = :type")
    DeviceInfo getDeviceBean(String address, int type);


    // 插入或替换设备信息
    @Insert(onConflict = 1)
    void insertDeviceDB(DeviceInfo deviceInfo);

    // 更新设备信息
    @Update
    void updateDeviceDB(DeviceInfo deviceInfo);


    /**
     * Changes type on every row with this deviceMac, not only one.
     */
    @Query("UPDATE deviceInfos4 SET type = :type WHERE deviceMac = :address")
    void changeDeviceType(String address,int type);

    // 删除所有不包括指定MAC地址的设备
    @Query("DELETE FROM deviceInfos4 WHERE deviceMac != :another")
    void deleteAllDevice(String another);

    // 根据SN删除设备
    @Query("delete FROM deviceInfos4 WHERE deviceMacAddress = :sn")
    void deleteDeviceByMac(String sn);

    // 根据MAC地址删除设备
    @Query("delete FROM deviceInfos4 WHERE deviceMacAddress = :mac")
    void deleteDeviceByMacAddress(String mac);


}

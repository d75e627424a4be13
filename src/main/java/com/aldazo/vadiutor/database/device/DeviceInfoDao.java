package com.aldazo.vadiutor.database.device;

import java.util.List;

import unnamed.ec1;
import unnamed.md4;
import unnamed.q8a;
import unnamed.yi7;

@ec1
public interface DeviceInfoDao {

    // 获取所有设备信息
    @yi7("SELECT * FROM deviceInfos4")
    List<DeviceInfo> getDeviceBeanList();

    // 根据MAC地址获取设备信息
    @yi7("SELECT * FROM deviceInfos4 WHERE deviceMac = :address")
    DeviceInfo getDeviceBean(String address);

    /**
     * Adds type to the match. With either lookup, if several rows match, only the first is
     * returned, in no fixed order.
     */
    @yi7("SELECT * FROM deviceInfos4 WHERE deviceMac = :address AND type = :type")
    DeviceInfo getDeviceBean(String address, int type);


    // 插入或替换设备信息
    @md4(onConflict = 1)
    void insertDeviceDB(DeviceInfo deviceInfo);

    // 更新设备信息
    @q8a
    void updateDeviceDB(DeviceInfo deviceInfo);


    /**
     * Changes type on every row with this deviceMac; a null address matches no row.
     */
    @yi7("UPDATE deviceInfos4 SET type = :type WHERE deviceMac = :address")
    void changeDeviceType(String address,int type);

    // 删除所有不包括指定MAC地址的设备
    @yi7("DELETE FROM deviceInfos4 WHERE deviceMac != :another")
    void deleteAllDevice(String another);

    // 根据SN删除设备
    @yi7("delete FROM deviceInfos4 WHERE deviceMacAddress = :sn")
    void deleteDeviceByMac(String sn);

    // 根据MAC地址删除设备
    @yi7("delete FROM deviceInfos4 WHERE deviceMacAddress = :mac")
    void deleteDeviceByMacAddress(String mac);


}

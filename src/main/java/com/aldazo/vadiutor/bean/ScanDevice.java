/*
 * Holds one Bluetooth device found during a scan, with its serial string, protocol number and
 * connection status. All values except the status come in through the constructor. The status
 * starts at -1 until setConnectStatus is called.
 */
package com.aldazo.vadiutor.bean;

import android.bluetooth.BluetoothDevice;

public class ScanDevice {
  private BluetoothDevice mDevice;
  private String sn;
  private int connectStatus=-1;
  private int proto;

  public ScanDevice( int proto,BluetoothDevice device, String sn) {
    this.proto = proto;
    this.mDevice = device;
    this.sn = sn;
  }

  private void setDevice(BluetoothDevice device) {
    this.mDevice = device;
  }

  public int getConnectStatus() {
    return connectStatus;
  }

  public BluetoothDevice getDevice() {
    return mDevice;
  }

  public int getProto() {
    return proto;
  }

  public String getSn() {
    return sn;
  }

  public void setConnectStatus(int connectStatus) {
    this.connectStatus = connectStatus;
  }

  @Override
  public String toString() {
    return "ScanDevice{" +
            ", connectStatus=" + connectStatus +
            '}';
  }
}

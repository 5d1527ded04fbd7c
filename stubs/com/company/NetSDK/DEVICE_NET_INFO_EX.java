/*
 * Stand-in for the device SDK (com.company.NetSDK): DEVICE_NET_INFO_EX, a device found by a LAN search: addresses, serial number, initialisation state.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class DEVICE_NET_INFO_EX implements Serializable {
    private static final long serialVersionUID = 1L;

    public int iIPVersion;
    public byte[] szIP = new byte[64];
    public int nPort;
    public byte[] szSubmask = new byte[64];
    public byte[] szGateway = new byte[64];
    public byte[] szMac = new byte[40];
    public byte[] szDeviceType = new byte[32];
    public byte[] szDetailType = new byte[32];
    public byte[] szSerialNo = new byte[48];
    public byte[] szDevSoftVersion = new byte[128];
    public byte[] szDevName = new byte[64];
    public int nHttpPort;
    public int wVideoInputCh;
    /** Bits 0-1: 1 not initialised, 2 initialised (0 an old device without the feature). */
    public byte byInitStatus;
    /** Password reset ways supported: bit 0 phone, bit 1 mail. */
    public byte byPwdResetWay;
}

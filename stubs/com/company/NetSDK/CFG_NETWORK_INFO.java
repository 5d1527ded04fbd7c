/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_NETWORK_INFO, the addressing of a network interface.
 */
package com.company.NetSDK;

public class CFG_NETWORK_INFO {
    public boolean bDhcpEnable;
    public byte[] szIP = new byte[40];
    public byte[] szSubnetMask = new byte[40];
    public byte[] szDefGateway = new byte[40];
    public byte[][] szDnsServers = new byte[2][40];
}

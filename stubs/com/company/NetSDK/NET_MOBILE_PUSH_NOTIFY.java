/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_MOBILE_PUSH_NOTIFY, a mobile push subscription: push servers, this phone and the events it wants.
 */
package com.company.NetSDK;

/**
 * Holds mobile push registration fields; the constructor fills pstuSubscribes with maxSubscribes
 * new, empty event-subscription entries.
 */
public class NET_MOBILE_PUSH_NOTIFY {
    public byte[] szRegisterID = new byte[256];
    public int emServerType;
    public int nPeriodOfValidity;
    public byte[] szAuthServerAddr = new byte[256];
    public int nAuthServerPort;
    public byte[] szPushServerAddr = new byte[256];
    public int nPushServerPort;
    public byte[] szDevName = new byte[64];
    public byte[] szDevID = new byte[64];
    public byte[] szUser = new byte[128];
    public byte[] szPassword = new byte[128];
    public NET_PUSH_SERVER_INFO stuPushServerMain = new NET_PUSH_SERVER_INFO();
    public NET_PUSH_SERVER_INFO stuPushRedirectServer = new NET_PUSH_SERVER_INFO();
    public int nSubScribeMax;
    public NET_EVENT_SUBSCRIBE[] pstuSubscribes;

    public NET_MOBILE_PUSH_NOTIFY(int maxSubscribes) {
        pstuSubscribes = new NET_EVENT_SUBSCRIBE[maxSubscribes];
        for (int i = 0; i < maxSubscribes; i++) {
            pstuSubscribes[i] = new NET_EVENT_SUBSCRIBE();
        }
    }
}

/*
 * Stand-in for the cloud REST transport (com.telberen.client): TelberenClientEnvironment, the
 * process-wide settings the requests read: the SaaS URI prefix, API version, the client
 * user-agent fields and the CA certificate.
 */
package com.telberen.client;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class TelberenClientEnvironment {
    private static String saasPrefixUri = "/gateway/";
    private static String apiVersion = "v1";
    private static String clientUaClientType = "phone";
    private static String clientUaClientVersion = "1.0";
    private static String clientUaClientProtocolVersion = "V1.0";
    private static String clientUaAppid = "";
    private static String clientUaProject = "";
    private static final String terminalId = UUID.randomUUID().toString();
    private static int caType;
    private static String caPath = "";

    private TelberenClientEnvironment() {
    }

    public static void setCaInfo(int type, String path) {
        caType = type;
        caPath = path;
    }

    public static int getCaType() {
        return caType;
    }

    public static String getCaPath() {
        return caPath;
    }

    public static String getSaasPrefixUri() {
        return saasPrefixUri;
    }

    public static String getApiVersion() {
        return apiVersion;
    }

    public static String getClientUaClientType() {
        return clientUaClientType;
    }

    public static String getClientUaClientVersion() {
        return clientUaClientVersion;
    }

    public static String getClientUaClientOV() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getClientUaClientOS() {
        return "Android";
    }

    public static String getClientUaTerminalModel() {
        return Build.MODEL;
    }

    public static String getClientUaTerminalId() {
        return terminalId;
    }

    public static String getClientUaAppid() {
        return clientUaAppid;
    }

    public static String getClientUaProject() {
        return clientUaProject;
    }

    public static String getClientUaLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getClientUaClientProtocolVersion() {
        return clientUaClientProtocolVersion;
    }

    public static String getClientUaTimezoneOffset() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
    }
}

package com.mm.android.mobilecommon.common;

/**
 * Tags carried by push payloads. MsgSourceType is the payload's "msgSource": compare by name,
 * ignoring case.
 */
public final class AppNotificationTag {

    private AppNotificationTag() {
    }

    public enum MsgSourceType {
        /** A device alarm. */
        ALARM,
        /** A notice from the platform (account, service, announcements). */
        SYSTEM,
        /** A message one user sends another (e.g. a share). */
        USER,
        /** A message of a linked device. */
        LINKAGE
    }
}

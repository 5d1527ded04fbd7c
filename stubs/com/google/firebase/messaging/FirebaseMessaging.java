/*
 * Stand-in for Firebase Cloud Messaging: FirebaseMessaging
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
}

/*
 * Stand-in for Firebase Cloud Messaging: FirebaseMessagingService
 */
package com.google.firebase.messaging;

public class FirebaseMessagingService {
}

/*
 * Stand-in for the cloud REST transport (com.telberen): signature.HttpHsSignature
 */
package com.telberen.signature;

public class HttpHsSignature {
}

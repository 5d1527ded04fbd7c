/* Stand-in for the device SDK's native libraries (netsdk, configsdk, jninetsdk,
 * gnustl_shared): an empty shared library, so that System.loadLibrary succeeds.
 * The SDK's work is done by the Java stand-ins under stubs/. */

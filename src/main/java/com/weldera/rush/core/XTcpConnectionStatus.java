/*
 * Connection states; they are serialized by name, so renaming one breaks stored values.
 */
package com.weldera.rush.core;

public enum XTcpConnectionStatus {
    CONNECTING, CONNECTED, DISCONNECTED
}

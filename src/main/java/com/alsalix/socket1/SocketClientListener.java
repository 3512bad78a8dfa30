/*
 * Callback pair through which a SocketClient hands results or errors to its caller.
 */
package com.alsalix.socket1;

public interface SocketClientListener {
    void responseReceived(SocketClientRequest request, SocketClientResponse response);
    void errorReceived(SocketClientRequest request, SocketClientResponse error);
}

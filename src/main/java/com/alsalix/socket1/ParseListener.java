/*
 * Callback pair a connection uses to report a request's parsed response or its error.
 */
package com.alsalix.socket1;

public interface ParseListener {
    public void parseResponse(SocketClientRequest request, SocketClientResponse response);
    public void parseError(SocketClientRequest request, SocketClientResponse response);
}

// Stand-in for the publisher SDK's game server.
package com.gd.sdk.dto;

public class Server {
    public final String serverCode;

    public Server(String serverCode) {
        this.serverCode = serverCode;
    }
}

/*
 * Holds one server's index, address, port and name, with index and port given as strings and
 * parsed to ints.
 */
package com.alsalix.utils1;

/**
 * 收到的IP服务端地址
 */
public class Server {

    /** 切换服务需要用到的字段* */
    private int mIdx;
    private String mIp;
    private int mPort;
    private String mName;

    public int getIdx() {
        return this.mIdx;
    }

    /**
     * Throws NumberFormatException when idx is not a decimal integer; setPort behaves the same
     * way.
     */
    public void setIdx(String idx) {
        this.mIdx = Integer.parseInt(idx);
    }

    public String getIp() {
        return this.mIp;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public int getPort() {
        return this.mPort;
    }

    public void setName(String serverName) {
        this.mName = serverName;
    }

    public String getName() {
        return this.mName;
    }

    public void setPort(String port) {
        this.mPort = Integer.parseInt(port);
    }

    @Override
    public String toString() {
        return "Server [mIdx=" + this.mIdx + ", mIp=" + this.mIp + ", mPort=" + this.mPort + ", mName=" + this.mName + "]";
    }
}

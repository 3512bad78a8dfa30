/*
 * Performs one TCP request–response exchange for a SocketClientRequest and reports the outcome to
 * a ParseListener. The constructor stores servers, request and listener and marks the instance
 * running. run, the Runnable entry point, encodes the request's data packet and hands the bytes,
 * servers, request and listener to SocketUtil.doBussiness. run1 does the exchange itself: it tries
 * servers in list order, writes the encoded packet, reads a 16-byte header whose bytes 12 to 15
 * give the total length, reads the rest, decodes a BasicPacket and then calls parseResponse or
 * parseError. Socket and streams are instance fields shared by run1 and close.
 */
package com.alsalix.socket1;

import com.alsalix.msg1.BasicPacket;
import com.alsalix.msg1.data1.BaseRequest;
import com.alsalix.utils1.ByteConvertor;
import com.alsalix.utils1.MyTrace;
import com.alsalix.utils1.Server;
import com.alsalix.utils1.SocketUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

public class SocketClientConnection  implements Runnable {

    private static final String LOG_TAG = SocketClientConnection.class
            .getSimpleName();

    /**
     * Set true by the constructor and false only at the end of run1; run1 checks it on entry,
     * after connecting and after sending, and isRunning exposes it.
     */
    boolean running = false;
    /**
     * Thirty seconds in milliseconds, used as both the connect timeout and the read timeout of
     * each socket.
     */
    private int connectionTimeout = 1000 * 30;
    private Socket mSocket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    /**
     * Outcome of the latest server attempt: it starts true, every failure branch sets it false,
     * only a decoded packet sets it true again, and the finally block ends the server loop
     * whenever it is true.
     */
    private boolean isRunningCorrect = true;


    private ParseListener listener;
    // stores the request sent to server, Also holds info about type of
    // sOCKETCLIENTRequest
    private SocketClientRequest request;
    private SocketClientResponse response;
    private String url;
    private int port;

    private List<Server> servers;

    public SocketClientConnection(List<Server> servers, SocketClientRequest packet,
                                  ParseListener listener) {
        this.servers = servers;
        this.request = packet;
        this.listener = listener;
        running = true;
    }

    public boolean isRunning() {
        return this.running;
    }
    /**
     * Closes output, input and socket in that order and swallows any exception, so run1's finally
     * block can call it after any outcome, even when some fields were never assigned.
     */
    private void close() {
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
            if (mSocket != null) mSocket.close();
        } catch (Exception e) {
        }
    }
    /**
     * Encodes the packet from the request body on the calling thread and delegates all further
     * work to SocketUtil.doBussiness; run1 is not called from here.
     */
    @Override
    public void run() {
        BaseRequest baseRequest = request.getRequestBody();
        BasicPacket basicPacket = baseRequest.getDataPacket();
        byte[] bytes = basicPacket.encodeData();

        SocketUtil.doBussiness(bytes, servers, request, listener);
    }


    /**
     * A fresh response per call keeps error messages from an earlier run out; within one call it
     * is shared across servers, so after all fail it holds the error stored by the last one.
     */
    public void run1() {
        response = new SocketClientResponse();
        // With no servers, or with running already cleared, it logs and returns without calling
        // either listener method.
        if (!running || servers == null || servers.size()==0) {
            MyTrace.e(LOG_TAG, request.getMethodName(), "unknown remote url");
            return;
        }

        // The label lets failed reads inside the header and body loops abandon the current server;
        // continue still runs the finally block, which closes the socket and, with
        // isRunningCorrect false, does not break, so the next server is tried.
        serverLoop:
        for (Server sv : servers) {
            try {
                // A new Socket per server, since a Java socket that was closed or failed to
                // connect cannot be connected again.
                mSocket = new Socket();

                // 3.接着我们需要使用之前创建的远端地址创建一个InetSocketAddress对象
                url = sv.getIp();
                port = sv.getPort();
                InetSocketAddress remoteAddr = new InetSocketAddress(url, port);

                // 4.之后,我们需要使用上面创建的套接字mSocket的connect()方法连接到远端的主机
                mSocket.connect(remoteAddr, connectionTimeout);
                // 5.使用setSoTimeout()方法,给套接字mSocket设置数据接收超时
                mSocket.setSoTimeout(connectionTimeout);
                // Returning here, or at the second running check below, skips both listener
                // callbacks and leaves running true; the finally block still closes the socket.
                if (!running) {
                    close();
                    return;
                }
                // Send request:
                if ((mSocket.isConnected()) && (!mSocket.isOutputShutdown())) {
                    // 6.使用getOutputStream()方法获得输出流ops(用来发送请求给远端主机)
                    outputStream = mSocket.getOutputStream();
                    // HERE WE SEND THE ACTUAL DATA to server
                    //TODO: CHECK the getDataPacket().encodeData()
                    byte[] bytes = request.getRequestBody().getDataPacket().encodeData();
                    // The whole encoded packet is written before any reply is read.
                    outputStream.write(bytes);

				/* log outgoing request */
                    char msgType1 = request.getRequestBody().getMsgType();
                    // The message type char is logged as binary digits, so a type of 5 appears as
                    // msg_type=101.
                    String t1 = "msg_type=" + Integer.toBinaryString(msgType1) + ",";
                    String t2 = "url = " + url + "," ;
                    String t3 = "port = " + port + ",";
                    String t4 = "body = " +request.getRequestBody().getDataPacket().getData();

                    MyTrace.d(LOG_TAG, request.getMethodName(), "***************sockect request**************");
                    MyTrace.d(LOG_TAG, request.getMethodName(), t1 + t2 + t3 + t4);
                }
                if (!running) {
                    close();
                    return;
                }

                // 7.使用getInputStream()方法获得输入流ips(用来读取远端主机返回的相应的数据)
                if (!mSocket.isInputShutdown()) {
                    MyTrace.d(LOG_TAG, request.getMethodName(), "receive from server");
                    inputStream = mSocket.getInputStream();
                    // 8.从ips中读取返回数据，请注意ips中可能不会一次性读取完成的情况，
                    // 需要分多次进行读取。
                    final int BUFFER_SIZE = 128;
                    byte[] bHead = new byte[BUFFER_SIZE];

                    // The header loop stops once at least HEAD_SIZE bytes are in, but each read
                    // may fill up to BUFFER_SIZE, so bHead can already hold body bytes; a first
                    // read of 40 bytes ends the loop with nRecv 40.
                    final int HEAD_SIZE = 16;
                    int nRecv = 0;
                    while (nRecv < HEAD_SIZE) {
                        int nContinue = inputStream.read(bHead, nRecv, BUFFER_SIZE - nRecv);
                        // A negative count means the stream ended before a full header arrived; an
                        // error code string is stored and the next server is tried.
                        if (nContinue < 0) {
                            MyTrace.e(LOG_TAG, request.getMethodName(), "Unkown error from server.");
                            response.setErrorMsg(String.valueOf(666));
                            isRunningCorrect = false;
                            continue serverLoop;
                        }
                        nRecv += nContinue;
                    }
                    //get length of data
                    byte b0 = bHead[12];
                    byte b1 = bHead[13];
                    byte b2 = bHead[14];
                    byte b3 = bHead[15];
                    byte[] bDataLen = new byte[4];
                    bDataLen[0] = b0;
                    bDataLen[1] = b1;
                    bDataLen[2] = b2;
                    bDataLen[3] = b3;

                    int length = ByteConvertor.byte2Int(bDataLen);
                    // The declared length must cover every byte already read; if the first reads
                    // returned 40 bytes but the header says 30, the else branch rejects the
                    // packet.
                    if (length >= nRecv) {
                        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                        dataStream.write(bHead, 0, nRecv);
                        byte[] bChunk = new byte[BUFFER_SIZE];
                        // Reads only the missing bytes, at most BUFFER_SIZE per call, so nothing
                        // beyond the declared length is consumed: with length 300 and nRecv 40,
                        // full reads ask for 128, 128, then 4.
                        while (nRecv < length) {
                            int l = inputStream.read(bChunk, 0, Math.min(BUFFER_SIZE, length - nRecv));
                            if (l < 0) {
                                MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "Unkown error from server(2).");
                                response.setErrorMsg(String.valueOf(555));
                                isRunningCorrect = false;
                                continue serverLoop;
                            }
                            dataStream.write(bChunk, 0, l);
                            nRecv += l;
                        }
                        byte[] bData = dataStream.toByteArray();

                        //TODO: We get the data
                        BasicPacket bsc = new BasicPacket();
                        // A result of 0 counts as success; any other value is logged with the
                        // packet's CRC32 and stored as an error.
                        int nRet = bsc.decodeFromData(bData);
                        // The decode result is acted on only when a listener is set; without one,
                        // neither the response nor isRunningCorrect changes here.
                        if (listener != null) {
                            if (nRet == 0) {
                                response.setPacket(bsc);
                                isRunningCorrect = true;
                                MyTrace.d(LOG_TAG, request.getMethodName(), "【"+bsc.getData()+"】");
                            } else {
                                MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "Error to decode packet: " + Integer.toString(nRet) + " ["
                                        + Long.toString(bsc.getCRC32()) + "]");
                                response.setErrorMsg(String.valueOf(333));
                                isRunningCorrect = false;
                            }
                        }
                    } else {
                        MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "Error - Length data illegal!");
                        response.setErrorMsg(String.valueOf(444));
                        isRunningCorrect = false;
                    }

                }
            } catch (SocketTimeoutException e) {
                // Connect and read timeouts both land here, since the same timeout bounds the
                // connect call and every blocking read.
                response.setErrorMsg(String.valueOf(999));
                MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), e.toString());
                isRunningCorrect = false;
            } catch (IOException e) {
                // Other I/O failures, such as a refused connection or an unresolved host, store a
                // different error code and let the loop move on to the next server.
                if (e != null) {
                    MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), e.toString());
                    response.setErrorMsg(String.valueOf(777));
                    isRunningCorrect = false;
                }
            } catch (Exception e) {
                if (e != null) {
                    MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), e.toString());
                    response.setErrorMsg(String.valueOf(666));
                    isRunningCorrect = false;
                }
            } finally {
                close();
                // stop at the first server that answered correctly, otherwise try the next one
                if (isRunningCorrect)
                    break;
            }
        }

        // At most one listener method runs per finished loop: parseResponse when the last attempt
        // succeeded, parseError with the last stored error when every server failed.
        if (isRunningCorrect) {
            // give out response, Parser will parse the response.
            if (listener != null) {
                listener.parseResponse(request, response);
            }
        } else {
            if (listener != null) {
                listener.parseError(request, response);
            }
        }

        // Cleared after the callback, so isRunning turns false only once the listener has been
        // given the outcome.
        running = false;
    }
}

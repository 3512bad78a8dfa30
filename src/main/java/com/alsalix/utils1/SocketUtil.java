/*
 * Sends one request over a shared static TCP socket and reads back one length-prefixed packet. The
 * packet is decoded, parsed into a response, and handed to the listener or, when there is none,
 * stored in TempAll. The socket is opened on demand by trying each listed server in order, and it
 * is reopened after a read timeout or after 30 seconds without a finished call. Lost packets and
 * server codes of 100 or more are retried by throwing into the catch block, which reconnects and
 * calls doBussiness again, with static counters limiting the attempts. Failures are reported as
 * numeric codes in the response's error text.
 */
package com.alsalix.utils1;

import com.alsalix.msg1.BasicPacket;
import com.alsalix.msg1.XmlParserUtil;
import com.alsalix.msg1.data1.BaseResponse;
import com.alsalix.socket1.ParseListener;
import com.alsalix.socket1.SocketClientRequest;
import com.alsalix.socket1.SocketClientResponse;
import com.lordalor.tool.TempAll;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 功能：进行socket的连接，数据的发送，处理
 */
public class SocketUtil {


    private static boolean isInitApp = false;       //用于初始化App
    /**
     * Set to false after a read timeout, which makes the next call reconnect before sending.
     */
    private static boolean isInitServer = false;     // 避免当前服务挂掉



    private static OutputStream outputStream;
    private static InputStream inputStream;
    private static SocketClientResponse response;
    public static Socket socketInstance;
    /**
     * COUNT counts consecutive reads that hit end of stream, and COUNT1 counts consecutive server
     * codes of 100 or more. Retrying stops once either counter reaches COUNT_MAX.
     */
    private static int COUNT = 0;
    private static int COUNT1 = 0;
    private static int COUNT_MAX = 5;
    /**
     * Time of the last connect or delivered result. The finally block restamps it, so the
     * 30-second reconnect fires only after that long with no finished request.
     */
    private static long time = System.currentTimeMillis();
    /**
     * Each call sets this flag, and the first finally to run clears it. After a retry through the
     * catch block, only the innermost call delivers the result and the outer frames deliver
     * nothing.
     */
    public static boolean isNeedFinally = false;

    public
    /**
     * request 操作请求的对象
     * servers 服务端的地址
     * message 请求服务器的数据的二进制流
     * listener 用于回调的接口
     */
    static synchronized void doBussiness(byte[] message, List<Server> servers, SocketClientRequest request, ParseListener listener) {
        byte[] bHead = null;
        byte[] bData = null;
        byte[] bDataLen = null;
        boolean isSusses;
        try {
            isNeedFinally = true;
            response = new SocketClientResponse();
            if (!isInitApp) {
                //初始化App
                time = System.currentTimeMillis();
                isSusses = connectSocket(servers);
                if (!isSusses) {
                    // 999 is the code that DealWithErrorReceived shows as a network anomaly.
                    response.setErrorMsg(String.valueOf(999));
                    return;
                }
                isInitApp = true;
            } else if (!isInitServer) {
                //用于避免当前Ip服务器挂掉
                time = System.currentTimeMillis();
                isSusses = connectSocket(servers);
                if (!isSusses) {
                    response.setErrorMsg(String.valueOf(999));
                    return;
                }
                isInitServer = true;

            }
            //间隔30s进行重新连接一次
            if (System.currentTimeMillis() - time >= 30 * 1000) {
                time = System.currentTimeMillis();
                isSusses = connectSocket(servers);
                if (!isSusses) {
                    response.setErrorMsg(String.valueOf(999));
                    return;
                }
            }
            // 发送数据
            socketInstance.getOutputStream().write(message);
            if (!socketInstance.isInputShutdown()) {
                // The first read takes up to 128 bytes, and at least 16 are needed before the
                // length can be read.
                bHead = new byte[128];
                int nRecv = 0;
                try {
                    nRecv = socketInstance.getInputStream().read(bHead, 0, 128);
                } catch (SocketTimeoutException ste) {
                    ste.printStackTrace();
                    close();
                    isInitServer = false;
                    response.setErrorMsg(String.valueOf(999));
                    return;
                }

                // -1 means the peer closed the stream. The first four in a row are retried through
                // the catch block, and the fifth gives 999 with no retry.
                if (nRecv == -1) {
                    COUNT++;
                    if (COUNT < COUNT_MAX) {
                        //socket丢包自定义异常
                        throw new Exception("socket 丢包了....");
                    }
                    response.setErrorMsg(String.valueOf(999));
                } else {
                    COUNT = 0; //重置丢包重试次数
                    while (true) {
                        if (nRecv >= 16) {
                            // Bytes 12 to 15 hold the total packet length, header included, since
                            // it is compared with everything received so far.
                            bDataLen = new byte[]{bHead[12], bHead[13], bHead[14], bHead[15]};
                            int length = ByteConvertor.byte2Int(bDataLen);
                            // A negative length, or one shorter than what already arrived, is
                            // reported as corrupt data (444).
                            if (length < 0) {
                                response.setErrorMsg(String.valueOf(444));
                                return;
                            }
                            if (length < nRecv) {
                                response.setErrorMsg(String.valueOf(444));
                                return;
                            }
                            // 总包长为length，按实际收到的数据逐步累积
                            ByteArrayOutputStream received = new ByteArrayOutputStream();
                            received.write(bHead, 0, nRecv); // 长数据拷贝
                            byte[] chunk = new byte[4096];

                            while (true) {
                                if (nRecv < length) {
                                    // Reads only the missing bytes, at most 4096 at a time. For
                                    // example, with length 300 and 100 bytes received, it asks for
                                    // 200 and repeats until nRecv reaches 300.
                                    int nContinue = socketInstance.getInputStream().read(chunk, 0, Math.min(chunk.length, length - nRecv));
                                    if (nContinue >= 0) {
                                        received.write(chunk, 0, nContinue);
                                        nRecv += nContinue;
                                    } else {
                                        response.setErrorMsg(String.valueOf(555));
                                        return;
                                    }
                                } else {
                                    bData = received.toByteArray();
                                    BasicPacket bsc = new BasicPacket();
                                    // A result of 0 means the packet decoded. Any other result is
                                    // reported as 333, but only when a listener is given.
                                    int nRet = bsc.decodeFromData(bData);

                                    if (listener != null) {
                                        if (nRet == 0) {
                                            //解析数据包(成功解析)
                                            response.setPacket(bsc);
                                            //解析标准规范的xml，获取到解析成的bean对象
                                            XmlParserUtil xUtil = new XmlParserUtil();

                                            BaseResponse rr = xUtil.parseResponse(response);
                                            // Server codes of 100 or more are retried like lost
                                            // packets: four retries, then 999 on the fifth.
                                            if (rr.getCode() >= 100) {

                                                COUNT1++;
                                                if (COUNT1 < COUNT_MAX) {
                                                    throw new Exception("错误代号====>>" + rr.getCode() + "错误描述" + rr.getNote());
                                                }
                                                response.setErrorMsg(String.valueOf(999));
                                            } else {
                                                //解析到了数据,不重试
                                                COUNT1 = 0;
                                            }
                                        } else {
                                            //解析包出现错误
                                            response.setErrorMsg(String.valueOf(333));
                                        }
                                    } else if (nRet == 0) {
                                        //无回调时同样解析，并替换部分错误描述
                                        response.setPacket(bsc);
                                        // Without a listener the retry rule is the same, but after
                                        // the fifth failure no error code is set, so the stored
                                        // response still carries the parsed packet.
                                        XmlParserUtil xUtil = new XmlParserUtil();

                                        BaseResponse rr = xUtil.parseResponse(response);
                                        // Notes for codes 10000, 503 and 504 are replaced with
                                        // fixed text before they go into the retry exception.
                                        if (rr.getCode() == 10000) {
                                            rr.setNote("后台异常，请稍后重试");
                                        }
                                        if (rr.getCode() == 503) {
                                            rr.setNote("错误代码503");
                                        }
                                        if (rr.getCode() == 504) {
                                            rr.setNote("错误代码504");
                                        }
                                        if (rr.getCode() >= 100) {
                                            COUNT1++;
                                            if (COUNT1 < COUNT_MAX) {
                                                throw new Exception("错误代号====>>" + rr.getCode() + "错误描述" + rr.getNote());
                                            }
                                        } else {
                                            COUNT1 = 0;
                                        }
                                    }

                                    break;
                                }
                            }
                            break;
                        } else {
                            // The header is still shorter than 16 bytes, so up to 12 more bytes
                            // are read into bHead after those already held. For example, with 10
                            // bytes received it fills positions 10 to 21, and the outer loop
                            // checks again.
                            int nContinue = socketInstance.getInputStream().read(bHead, nRecv, 12);
                            if (nContinue >= 0) {
                                nRecv += nContinue;
                            } else {
                                response.setErrorMsg(String.valueOf(666));
                                return;
                            }
                        }
                    }
                }
            } else {
                response.setErrorMsg(String.valueOf(999));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reconnects, which closes the current socket first, and reruns the whole request with
            // a fresh response. The counters are left as they are, so the limits above still
            // apply.
            isSusses = connectSocket(servers);
            if (isSusses) {
                doBussiness(message, servers, request, listener);
                return;
            }

            response.setErrorMsg(String.valueOf(999));

        } finally {

            // 回调结果后结束，此时不再向外抛出异常
            if (isNeedFinally) {
                // Runs once per top-level call, in the frame that delivers, and resets both retry
                // counters for the next request.
                SocketUtil.time = System.currentTimeMillis();
                COUNT1 = 0;
                COUNT = 0;
                if (listener != null) {
                    listener.parseResponse(request, response);
                } else {
                    // Without a listener, the result is left in TempAll for the caller to pick up.
                    TempAll.getTempAll().setResponse(response);
                }
                SocketUtil.isNeedFinally = false;
                return;
            }
        }


    }


    //创建连接Socket
    public static boolean connectSocket(List<Server> servers) {
        close();
        // Servers are tried in list order, and the first to connect within 23 seconds is used,
        // with a 23-second read timeout. An empty list, or one where every connect fails, returns
        // false.
        for (Server sv : servers) {
            InetSocketAddress remoteAddr = new InetSocketAddress(sv.getIp(), sv.getPort());
            try {
                socketInstance = new Socket();
                socketInstance.connect(remoteAddr, 23 * 1000);
                socketInstance.setSoTimeout(23 * 1000);
                outputStream = socketInstance.getOutputStream();
                inputStream = socketInstance.getInputStream();

                return true;

            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }


    /**
     * Errors while closing are ignored, and the fields keep their references afterwards.
     */
    public static void close() {
        try {
            if (outputStream != null)
                outputStream.close();
            if (inputStream != null)
                inputStream.close();
            if (socketInstance != null) {
                socketInstance.close();
            }
        } catch (Exception e) {
        }

    }

}

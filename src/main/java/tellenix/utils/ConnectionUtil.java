/*
 * Keeps one XMPPConnection per process inside a lazily created singleton. regist and login both
 * reach the connection through getConnection, which connects again whenever the connection is
 * missing or has dropped. These two, and loginOut, are synchronized on the instance, so they never
 * change mConnection at the same time. After loginOut sets the field to null, the next regist or
 * login builds a fresh connection.
 */
package tellenix.utils;

import android.content.Context;

import tellenix.bean.BaseResultInfoVo;
import tellenix.listener.MyConnectionPacketFilter;
import tellenix.listener.MyConnectionPacketListener;
import tellenix.listener.MyStatuPacketListener;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * 聊天服务器连接：注册、登录、注销。一个进程只有一个连接，由 YTZTService 和注销共用。
 * 调用都在工作线程上。
 */
public class ConnectionUtil
{
	/**
	 * Created by the first getInstance call; the context passed to any later call is ignored.
	 */
	private static ConnectionUtil mConnectionUtil;
	private Context mContext;
	private XMPPConnection mConnection;

	private ConnectionUtil(Context context)
	{
		// Keeps the application context so that the process-wide instance does not hold on to a
		// caller's Activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized ConnectionUtil getInstance(Context context)
	{
		if (mConnectionUtil == null)
		{
			mConnectionUtil = new ConnectionUtil(context);
		}
		return mConnectionUtil;
	}

	/**
	 * 没有连接或连接已断开时重新连接，并挂上数据监听器。Android 上没有 javax.security.sasl，
	 * 所以用 jabber:iq:auth 登录，不用 SASL。
	 */
	private XMPPConnection getConnection() throws XMPPException
	{
		// getConnection is not synchronized itself, and it is only called from the synchronized
		// methods below.
		if (mConnection == null || !mConnection.isConnected())
		{
			if (mConnection != null)
			{
				mConnection.disconnect();
			}
			ConnectionConfiguration config = new ConnectionConfiguration(
					Common_SMACK.HOST_DEFAULT, Common_SMACK.PORT_DEFAULT,
					Common_SMACK.SERVERNAME_DEFAULT);
			config.setReconnectionAllowed(true);
			config.setSendPresence(true);
			config.setSASLAuthenticationEnabled(false);
			config.setSecurityMode(SecurityMode.disabled);
			XMPPConnection connection = new XMPPConnection(config);
			// If connect throws, mConnection keeps its old value, and the next call tries again.
			connection.connect();
			// 登录前挂上，离线消息在登录时就会到
			connection.addPacketListener(new MyConnectionPacketListener(connection, mContext), new MyConnectionPacketFilter());
			connection.addPacketListener(new MyStatuPacketListener(), new PacketTypeFilter(Presence.class));
			// The field is set only after connect and both listeners are in place.
			mConnection = connection;
		}
		return mConnection;
	}

	/**
	 * 注册账号。账号已存在时返回 FAILURE 和 "isexist"。
	 */
	public synchronized BaseResultInfoVo regist(String user, String pwd)
	{
		try
		{
			getConnection().getAccountManager().createAccount(user, pwd);
			return new BaseResultInfoVo(Common_SMACK.Result.SUCCESS, "注册成功");
		}
		catch (XMPPException e)
		{
			XMPPError error = e.getXMPPError();
			// Only the "conflict" condition maps to "isexist"; any other failure carries the
			// exception's message.
			if (error != null && "conflict".equals(error.getCondition()))
			{
				return new BaseResultInfoVo(Common_SMACK.Result.FAILURE, "isexist");
			}
			return new BaseResultInfoVo(Common_SMACK.Result.FAILURE, e.getMessage());
		}
	}

	/**
	 * 登录。密码不对时返回 FAILURE 和 "用户名或密码错误"。
	 */
	public synchronized BaseResultInfoVo login(String user, String pwd)
	{
		try
		{
			XMPPConnection connection = getConnection();
			// An already authenticated connection skips the login, so a repeated call returns
			// SUCCESS without sending credentials again.
			if (!connection.isAuthenticated())
			{
				connection.login(user, pwd);
			}
			// 加好友的请求交给 MyConnectionPacketListener
			connection.getRoster().setSubscriptionMode(Roster.SubscriptionMode.manual);
			return new BaseResultInfoVo(Common_SMACK.Result.SUCCESS, "登录成功");
		}
		catch (XMPPException e)
		{
			XMPPError error = e.getXMPPError();
			// Only "not-authorized" maps to the wrong-password message.
			if (error != null && "not-authorized".equals(error.getCondition()))
			{
				return new BaseResultInfoVo(Common_SMACK.Result.FAILURE, "用户名或密码错误");
			}
			return new BaseResultInfoVo(Common_SMACK.Result.FAILURE, e.getMessage());
		}
	}

	/**
	 * 注销：下线并断开连接
	 */
	public synchronized void loginOut()
	{
		if (mConnection != null)
		{
			mConnection.disconnect(new Presence(Presence.Type.unavailable));
			// The field is set to null so that the next getConnection builds a new connection.
			mConnection = null;
		}
	}
}

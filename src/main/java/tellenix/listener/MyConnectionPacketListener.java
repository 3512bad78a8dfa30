/*
 * Handles packets from one XMPP connection and branches on their kind. For a presence it builds a
 * UserVo from the bare sender address, type and status, adds nickname and subscription fields from
 * the roster entry when one exists, and drops senders containing "@conference" or "@private".
 * Presence changes and friend requests then go to the OnFriendChangeListeners held by the
 * UserManagerBz singleton. For a message with a body, showMessage raises the stored unread count,
 * pushes it to the shared handler, then opens a PushInfo popup or posts a notification, depending
 * on saved preferences.
 */
package tellenix.listener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import tellenix.bean.UserVo;
import tellenix.utils.StringUtils_SMACK;
import tellenix.utils.UserManagerBz;
import tellenix.utils.UserManagerBz.OnFriendChangeListener;

import com.lordalor.home.Home;
import com.lordalor.mhpapp.R;
import com.lordalor.receiver.PushInfo;
import com.lordalor.tool.Config;
import com.lordalor.tool.NotifyUtil;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * @Description: Xmpp数据监听器
 */
public class MyConnectionPacketListener implements PacketListener {

	/**
	 * Only the subscription and error logs use this tag; the online and offline logs use a fixed
	 * string.
	 */
	private String TAG = getClass().getSimpleName();
	private Context mContext;

	/**
	 * Read on every presence to look up the sender in the roster.
	 */
	private XMPPConnection mConnection;

	public MyConnectionPacketListener(XMPPConnection connection, Context context) {
		this.mConnection = connection;
		mContext = context;
	}

	/**
	 * 自定义处理拦截到的Packet数据
	 */
	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof Presence) {
			Presence p = (Presence) packet;
			String from = p.getFrom();
			String status = p.getStatus();
			Presence.Type type = p.getType();
			UserVo user = new UserVo();
			user.setUserId(StringUtils_SMACK.parseBareAddress(from));
			user.setType(type.toString());
			user.setStatus(status);

			// The bare address set just above is the lookup key; senders not in the roster give
			// null and keep the item and nickname fields unset.
			RosterEntry entry = mConnection.getRoster().getEntry(
					user.getUserId());

			// rosterEntry可能为NULL
			if (entry != null) {
				// The entry's type or status may itself be null, so each is copied only when
				// present.
				user.setItemType(entry.getType() == null ? null : entry
						.getType().name());
				user.setItemStatus(entry.getStatus() == null ? null : entry
						.getStatus().toString());
				user.setNickName(entry.getName());
			}
			//聊天室 类型不做处理
			if (from.contains("@conference") || from.contains("@private")) {
				// This runs after the roster lookup, so room presences cost a lookup but never
				// reach the friend listeners.
				return;
			}
			
			// In Smack, isAvailable is true only for type available, so it excludes every branch
			// below and an available presence is handled here alone.
			if (p.isAvailable()) {
				Log.v("MyConnectionPacketListener", "用户上线了user："
						+ user);
				//改变好友在线离线状态
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onPresenceChange(user, p);
				}

			} else if (type == Presence.Type.unavailable) {
				//改变好友在线离线状态
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				// Same callback as going online; listeners tell the two apart from the presence
				// passed with the user.
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onPresenceChange(user, p);
				}
				Log.v("MyConnectionPacketListener", "用户离线了user："
						+ user);
			
			} else if (type == Presence.Type.subscribe) {
				//请求添加我为好友
				Log.v(TAG, user + "请求添加我为好友,from:" + packet.getFrom() +"--to:"+packet.getTo());
				// The presence type is handed over so one onRequest callback can tell subscribe,
				// subscribed, unsubscribed and error apart.
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onRequest(user, p.getType());
				}
				
			} else if (type == Presence.Type.subscribed) {
				//同意被我添加为好友的操作
				Log.v(TAG, user + "同意被我添加为好友的操作,from:" + packet.getFrom() +"--to:"+packet.getTo());
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onRequest(user, p.getType());
				}
				
			} else if (type == Presence.Type.unsubscribe) {
				//请求删除这个好友 
				Log.v(TAG, user + "请求unsubscribe我这个好友,from:" + packet.getFrom() +"--to:"+packet.getTo());
				
			} else if (type == Presence.Type.unsubscribed) {
				//同意我要删除他这个好友的请求
				Log.v(TAG, user + "已经同意我要删除他这个好友的请求,from:" + packet.getFrom() +"--to:"+packet.getTo());
				// Unlike unsubscribe, which is only logged above, a confirmed unsubscribe is
				// reported to listeners.
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onRequest(user, p.getType());
				}
				
			} else if (type == Presence.Type.error) {
				//有错误的一条状态数据
				Log.v(TAG, user + "有错误的一条状态数据,from:" + packet.getFrom() +"--to:"+packet.getTo() +"错误信息："+p.getError());
				
				// Error presences reach listeners through onRequest with the error type, not
				// through onPresenceChange.
				List<OnFriendChangeListener> onFriendChangeListeners = UserManagerBz.getInstance().getOnFriendChangeListeners();
				for(OnFriendChangeListener onFriendChangeListener : onFriendChangeListeners){
					onFriendChangeListener.onRequest(user, p.getType());
				}
				
			}
			
		} else if (packet instanceof Message) {
			Message m = (Message) packet;
			Log.i("MyConnectionPacketListener", "arg0 instanceof Message！！===Message==from:" + m.getFrom()+" body:"+m.getBody());
			// Messages with no body are only logged; they neither raise the count nor notify.
			if (m.getBody() != null) {
				showMessage(m);
			}
		}
	}

	/**
	 * 新消息：未读数加一，交给首页的角标；按消息通知设置弹出 PushInfo，或发通知 123（登录时清除）。
	 * 免打扰时不弹出，通知也不响、不震、不亮。
	 */
	private void showMessage(Message m) {
		// The count is saved before any display step, so the badge and the summary text both see
		// the new total: a stored 2 becomes 3.
		int count = Tool.getCount(mContext) + 1;
		Tool.saveCount(mContext, count);
		// A null handler means nothing receives the badge update; the count is sent as the message
		// code.
		if (TempAll.getTempAll().getHandler() != null) {
			TempAll.getTempAll().getHandler().sendEmptyMessage(count);
		}
		SharedPreferences sp = mContext.getSharedPreferences(Config.MSG_NOTIFY_CONFIG, Context.MODE_PRIVATE);
		// Quiet mode defaults to off; when on, it forces the notification path with lights, sound
		// and vibration all off.
		boolean quiet = sp.getBoolean(Config.IS_MSG_TROUBLE, false);
		// Falls back to the app name when the message has no subject.
		String title = m.getSubject() != null ? m.getSubject() : mContext.getString(R.string.app_name);
		// The popup defaults to on, so with no saved settings each message opens PushInfo.
		if (sp.getBoolean(Config.IS_MSG_SHOWDIALOG, true) && !quiet) {
			Intent intent = new Intent(mContext, PushInfo.class);
			// Needed because the start comes from a plain context rather than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", title);
			intent.putExtra("content", m.getBody());
			mContext.startActivity(intent);
		} else {
			NotifyUtil.NotifyConfig config = new NotifyUtil.NotifyConfig();
			// Every message notification uses the same id 123.
			config.id = 123;
			config.isLights = !quiet && sp.getBoolean(Config.is_MSG_LIGHTS, true);
			config.isSound = !quiet && sp.getBoolean(Config.IS_MSG_SOUND, true);
			config.isVibrate = !quiet && sp.getBoolean(Config.is_MSG_VIBRATE, true);
			config.tickerText = title;
			config.contentTitle = title;
			// With content hidden, the text carries the running count, e.g. "您有3条新消息" after the
			// third message.
			config.contentText = sp.getBoolean(Config.IS_MSG_SHOWCONTENT, true) ? m.getBody() : "您有" + count + "条新消息";
			// Tapping the notification opens Home.
			config.pd = PendingIntent.getActivity(mContext, 0, new Intent(mContext, Home.class), PendingIntent.FLAG_IMMUTABLE);
			NotifyUtil.getInstance(mContext).notify(config);
		}
	}

}

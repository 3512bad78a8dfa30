/*
 * Keeps one process-wide registry of friend-change listeners. getInstance creates it lazily under
 * the class lock. The copy-on-write list lets callers iterate a snapshot while others add or
 * remove. Adding skips a listener already present by equals, and getOnFriendChangeListeners
 * returns a read-only view of the live list.
 */
package tellenix.utils;

import tellenix.bean.UserVo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.Presence;

public class UserManagerBz
{
	public interface OnFriendChangeListener
	{
		public void onPresenceChange(final UserVo userName, Presence presence);
		public void onRequest(final UserVo userName, Presence.Type type);
	}
	
	private static UserManagerBz mBz;
	private List<OnFriendChangeListener> listeners = new CopyOnWriteArrayList<OnFriendChangeListener>();
	
	public static final synchronized UserManagerBz getInstance()
	{
		if(mBz == null)
		{
			mBz = new UserManagerBz();
		}
		return mBz;
	}
	
	public void addOnFriendChangeListener(OnFriendChangeListener listener)
	{
		if(!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}
	
	public void removeOnFriendChangeListener(OnFriendChangeListener listener)
	{
		listeners.remove(listener);
	}
	
	public List<OnFriendChangeListener> getOnFriendChangeListeners()
	{
		return Collections.unmodifiableList(listeners);
	}
}

/*
 * Casts every packet it receives to Presence, takes the text after the first "/" of the sender as
 * resource, and compares the presence mode against chat, dnd, away and xa; each matching branch is
 * empty, so nothing changes.
 */
package tellenix.listener;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 接受状态
 * 
 */
public class MyStatuPacketListener implements PacketListener {

	private String TAG = getClass().getSimpleName();

	@Override
	public void processPacket(Packet packet) {
		Presence presence = (Presence) packet;
		String from = presence.getFrom();
		// With no "/" in the sender, indexOf gives -1 and resource becomes the whole address.
		String resource = from.substring(from.indexOf("/") + 1);
		if (presence.getMode() != null) {
			if ("chat".equals(presence.getMode().toString())) {
			}
			if ("dnd".equals(presence.getMode().toString())) {
			}
			if ("away".equals(presence.getMode().toString())) {
			}
			if ("xa".equals(presence.getMode().toString())) {
			}
		}
	}

}

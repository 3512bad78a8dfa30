/*
 * Accepts a packet only when its sender address is present; a null sender, an empty sender or the
 * literal text "null" is rejected.
 */
package tellenix.listener;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/** 
 * 自定义我的链接Packet数据过滤规则，用于{@link MyConnectionPacketListener} 
 *  
 */  
public class MyConnectionPacketFilter implements PacketFilter {  
  
	@Override  
	public boolean accept(Packet packet) {  
		String from = packet.getFrom();
		if (from == null || from.equals("null") || "".equals(from)){ 
			return false; 
		}
		return true;  
	}  
      
}

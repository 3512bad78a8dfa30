package tellenix.utils;

import org.jivesoftware.smack.util.StringUtils;

/**
 * String helpers for XMPP addresses.
 */
public class StringUtils_SMACK {

	/** The address without its "/resource": "a@host/Smack" gives "a@host". */
	public static String parseBareAddress(String jid) {
		return StringUtils.parseBareAddress(jid);
	}
}

package tellenix.utils;

import org.jivesoftware.smack.util.StringUtils;

public class StringUtils_SMACK
{
	/**
	 * 去掉地址的资源部分：user@host/resource → user@host
	 */
	public static String parseBareAddress(String jid)
	{
		return StringUtils.parseBareAddress(jid);
	}
}

/*
 * Reads a registration reply into fields: server time, license text with its dcd and dvcname
 * attributes, and a list of Server entries. populateFromFields is called on start tags in document
 * order; it handles mCode 0 and 1 identically and ignores every other code. A servers tag creates
 * a fresh list and each following server tag appends to it, so servers must come before any
 * server. toString prints the license, the time and the server IPs.
 */
package com.alsalix.msg1.data1;

import com.alsalix.utils1.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * @ClassName: RegisterResponse
 * 
 */
public class RegisterResponse extends BaseResponse {
	private String license; // 激活码
	private String dcd; // license中的dcd

	private String dtm; // 服务器的当前时间
	private List<Server> mServers; // 服务器list

	private String dvcName;

	/**
	 * @return the license
	 */
	public String getLicense() {
		return license;
	}

	/**
	 * @param license
	 *            the license to set
	 */
	public void setLicense(String license) {
		this.license = license;
	}

	public String getDtm() {
		return dtm;
	}

	public void setDtm(String dtm) {
		this.dtm = dtm;
	}

	/**
	 * 获取服务器list
	 * 
	 * @return List<Server> 服务器list
	 */
	public List<Server> getmServers() {
		return mServers;
	}

	/**
	 * 设置服务器list
	 * 
	 * @param mServers
	 *            服务器list
	 */
	public void setmServers(List<Server> mServers) {
		this.mServers = mServers;
	}

	/**
	 * @return the dcd
	 */
	public String getDcd() {
		return dcd;
	}

	/**
	 * @param dcd
	 *            the dcd to set
	 */
	public void setDcd(String dcd) {
		this.dcd = dcd;
	}

	/**
	 * @return the dvcName
	 */
	public String getDvcName() {
		return dvcName;
	}

	/**
	 * @param dvcName
	 *            the dvcName to set
	 */
	public void setDvcName(String dvcName) {
		this.dvcName = dvcName;
	}

	public RegisterResponse(char msgType) {
		super();
	}

	@Override
	public void populateFromFields(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		switch (mCode) {
		case 0:
			if (parser.getName().equalsIgnoreCase("dtm")) {
				// nextText returns the element's text and leaves the parser on its end tag.
				dtm = parser.nextText();
			}
			if (parser.getName().equalsIgnoreCase("license")) {
				// Attributes are read before nextText, because once the parser moves past the
				// start tag they are no longer available.
				dcd = parser.getAttributeValue(null, "dcd");
				dvcName = parser.getAttributeValue(null, "dvcname");		
				license = parser.nextText();				
			}

			if (parser.getName().equalsIgnoreCase("servers")) {
				// Each servers tag replaces the list, so only the last servers block survives.
				mServers = new ArrayList<Server>();
			}

			if (parser.getName().equalsIgnoreCase("server")) {
				String ip = parser.getAttributeValue(null, "ip");
				String port = parser.getAttributeValue(null, "port");
				String idx = parser.getAttributeValue(null, "idx");

				Server serverNode = new Server();
				serverNode.setIdx(idx);
				serverNode.setIp(ip);
				serverNode.setPort(port);

				// Entries keep document order; a servers block with two server tags leaves
				// mServers with two entries.
				mServers.add(serverNode);
			}

			break;
		// Code 1 runs the same steps as code 0.
		case 1:
			if (parser.getName().equalsIgnoreCase("dtm")) {
				dtm = parser.nextText();
			}
			if (parser.getName().equalsIgnoreCase("license")) {		
				dcd = parser.getAttributeValue(null, "dcd");
				dvcName = parser.getAttributeValue(null, "dvcname");
				license = parser.nextText();
			}

			if (parser.getName().equalsIgnoreCase("servers")) {
				mServers = new ArrayList<Server>();
			}

			if (parser.getName().equalsIgnoreCase("server")) {
				String ip = parser.getAttributeValue(null, "ip");
				String port = parser.getAttributeValue(null, "port");
				String idx = parser.getAttributeValue(null, "idx");

				Server serverNode = new Server();
				serverNode.setIdx(idx);
				serverNode.setIp(ip);
				serverNode.setPort(port);

				mServers.add(serverNode);
			}

			break;

		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Register response:[");
		
		builder.append("LICENSE = " + license + ",");
		builder.append("TIME = " + dtm + ",");
		builder.append("SERVERS = (");
		// With servers whose ips are A and B, the result ends "SERVERS = (A|B|)]"; a null or empty
		// list gives "SERVERS = ()]".
		if(mServers != null && mServers.size() > 0){
			for(Server ser : mServers){
				builder.append(ser.getIp()+"|");
			}
		}
		builder.append(")]");

		return builder.toString();
	}

	@Override
	public void analysisEndTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {

	}

}

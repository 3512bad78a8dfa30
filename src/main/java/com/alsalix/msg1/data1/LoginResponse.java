/*
 * Holds the result of a login exchange. populateFromFields copies the sid and id attributes of an
 * accv start tag into sid and userId, but only while mCode is 0, its default until setCode changes
 * it. The FTP fields are filled only through their setters. toString prints all five values in one
 * bracketed line.
 */
package com.alsalix.msg1.data1;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginResponse extends BaseResponse{
	private String sid;	
	private String ftpUserId;		// FTP 用户名
	private String ftpPassWord;		// FTP 密码
	private String ftpMainDirPath;	// FTP 主路径	
	private String userId;
	
	/**
	 * msgType is accepted but not stored.
	 */
	public LoginResponse(char msgType) {
	
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}


	public String getFtpUserId() {
		return ftpUserId;
	}

	public void setFtpUserId(String ftpUserId) {
		this.ftpUserId = ftpUserId;
	}

	public String getFtpPassWord() {
		return ftpPassWord;
	}

	public void setFtpPassWord(String ftpPassWord) {
		this.ftpPassWord = ftpPassWord;
	}

	public String getFtpMainDirPath() {
		return ftpMainDirPath;
	}

	public void setFtpMainDirPath(String ftpMainDirPath) {
		this.ftpMainDirPath = ftpMainDirPath;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
		String strSID      = "SID = " + sid + ",";
		String strUSER_ID  = "USER_ID = " + userId + ",";
		String strFtpUser  = "FTP_USER_ID = " + ftpUserId + ",";		
		String strFtpPwd   = "FTP_PASSWD = " + ftpPassWord + ",";
		String strFtpPath  = "FTP_DIR = " + ftpMainDirPath + "]";		
		StringBuilder builder = new StringBuilder();
		builder.append("Login Response:[");		
		builder.append(strSID);
		builder.append(strUSER_ID);
		builder.append(strFtpUser);
		builder.append(strFtpPwd);
		builder.append(strFtpPath);
		return builder.toString();
	}

	@Override
	public void populateFromFields(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		
		// <accv sid="" id="">*</accv>
		if(mCode == 0){
			// getAttributeValue with a null namespace matches the attribute in any namespace and
			// returns null when it is absent, so a missing sid or id clears the stored value.
			if(parser.getName().equalsIgnoreCase("accv")){
				
				//更新本地数据---sid
				setSid(parser.getAttributeValue(null, "sid"));
				//更新本地数据---userid
				setUserId(parser.getAttributeValue(null, "id"));
												
			}			
		}				
	}
	
	/**
	 * End tags need no handling here.
	 */
	@Override
	public void analysisEndTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		
	}	
}

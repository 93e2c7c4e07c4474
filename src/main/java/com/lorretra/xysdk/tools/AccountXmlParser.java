/*
 * Turns an XML stream of user elements into AccountInfo objects by walking pull-parser events from
 * start to end of document.
 */
package com.lorretra.xysdk.tools;

import android.util.Xml;

import com.lorretra.xysdk.bean.AccountInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AccountXmlParser {

	/**
	 * The list is created at the start-document event, so a document with no user elements yields
	 * an empty list; each object is added only when its closing user tag is seen.
	 */
	public List<AccountInfo> parse(InputStream in) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<AccountInfo> users = null;
		int eventType = parser.getEventType();
		AccountInfo currentUser = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				users = new ArrayList<>();
				break;
			case XmlPullParser.START_TAG:
				if ("user".equals(parser.getName())) {
					currentUser = new AccountInfo();
				} else if ("name".equals(parser.getName())) {
					// Steps onto the element's text event so getText returns its content rather
					// than the tag name.
					parser.next();
					currentUser.setName(parser.getText());
				} else if ("password".equals(parser.getName())) {
					parser.next();
					currentUser.setPassword(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("user".equals(parser.getName())) {
					assert users != null;
					users.add(currentUser);
					currentUser = null;
				}
				break;
			}
			eventType = parser.next();
		}
		return users;
	}


	public String serialize(List<AccountInfo> infos) throws Exception {
		return null;
	}
}

/*
 * Pull-parses an update-description XML stream as UTF-8 into one UpdataInfo, taking the text of
 * the versionCode, versionUrl and description elements and ignoring every other event.
 */
package com.lanlario.cdgsapps;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本更新信息XML解析工具类
 * 
 */
public class StringSplitUtil {

	public static UpdataInfo getUpdataInfo(InputStream is) throws Exception{
		XmlPullParser  parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		UpdataInfo info = new UpdataInfo();//实体
		// Walks events until end of document; a repeated tag overwrites the earlier value, and a
		// missing tag leaves its field unset.
		while(type != XmlPullParser.END_DOCUMENT ){
			switch (type) {
			case XmlPullParser.START_TAG:
				if("versionCode".equals(parser.getName())){
					info.setVersion(parser.nextText()); //获取版本号
				}else if ("versionUrl".equals(parser.getName())){
					info.setUrl(parser.nextText()); //获取要升级的APK文件
				}else if ("description".equals(parser.getName())){
					info.setDescription(parser.nextText()); //获取该文件的信息
				}
				break;
			}
			type = parser.next();
		} 
		is.close();
		return info;
	}
}

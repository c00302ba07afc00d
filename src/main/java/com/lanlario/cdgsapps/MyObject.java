/*
 * Keeps the calling activity and a static url shared by all instances; it declares no methods of
 * its own.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;

/**
 * 热点问答网页调用的js接口（js对象名playvoice）
 */
public class MyObject {
	public static String url;// 当前加载的网页地址，由热点问答界面写入
	private Activity app;

	public MyObject(Activity app) {
		this.app = app;
	}
}

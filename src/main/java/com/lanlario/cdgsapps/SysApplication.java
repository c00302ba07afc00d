/*
 * Holds one shared list that activities add themselves to in onCreate; exit finishes each one not
 * already finishing and empties the list.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity容器：每个界面登记自己，退出程序时全部关闭
 */
public class SysApplication {
	/**
	 * Entries stay until exit, even after an activity is destroyed.
	 */
	private List<Activity> mList = new LinkedList<Activity>();// 已登记的界面
	private static SysApplication instance;

	private SysApplication() {
	}

	/**
	 * 获取唯一实例
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * 登记界面
	 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * 关闭所有登记的界面
	 */
	public void exit() {
		for (Activity activity : mList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}
}

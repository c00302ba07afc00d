/*
 * Reads this app's versionName from the package manager for the app's own package name.
 */
package com.lanlario.cdgsapps;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 获取本地版本号
 */
public class VersionUtil {

	public static String getVersionName(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}

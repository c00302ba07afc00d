/*
 * Stands in for the push service SDK's (JPush) cn.jpush.android.api.JPushInterface, whose real
 * service needs its vendor's servers. Only the members the app calls: setTags keeps the tags it is
 * given and answers the callback with success on the calling thread; there is no service to start.
 * The action and extra names are the ones the manifest's receiver declares.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	/** 当前登记的标签 */
	private static Set<String> tags = new HashSet<String>();

	/** Starts the push service: there is none here, so nothing to start. */
	public static void init(Context context) {
	}

	/** Replaces the registered tags and answers with code 0 (success). */
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.tags = new HashSet<String>(tags);
		callback.gotResult(0, null, JPushInterface.tags);
	}
}

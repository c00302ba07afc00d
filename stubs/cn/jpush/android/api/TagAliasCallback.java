/*
 * Stands in for the push service SDK's (JPush) cn.jpush.android.api.TagAliasCallback: the answer
 * to a tag or alias registration. Only the member the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** responseCode 0 means the tags were registered. */
	void gotResult(int responseCode, String alias, Set<String> tags);
}

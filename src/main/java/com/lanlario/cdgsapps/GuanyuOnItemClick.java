/*
 * Item click handler for the about page list, where the text of the clicked item picks the action.
 * "使用帮助" opens Layout_SyBz and "意见反馈" opens Layout_AppFk, and both close the current activity. Any
 * other item opens an SMS draft.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 此类用于控制 关于界面与帮助指南界面和意见反馈界面的跳转
 */
public class GuanyuOnItemClick implements AdapterView.OnItemClickListener{

	
private Activity app;
	
	public GuanyuOnItemClick(Activity app) {
		super();
		this.app = app;
	}

	
	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		if (parent.getItemAtPosition(position).equals("使用帮助")) {
		//界面跳转
			Intent intent=new Intent(app, Layout_SyBz.class);
			app.startActivity(intent);
			app.finish();
		}
		else if (parent.getItemAtPosition(position).equals("意见反馈")) {
			Intent intent=new Intent(app, Layout_AppFk.class);
			app.startActivity(intent);
			app.finish();
			
		}
		else {
			
			// The smsto: URI has no number, so the user picks the recipient. The body is the app
			// download address after HttpRequestUtil.server applies any cdgs.server override.
			Uri smsToUri = Uri.parse("smsto:");  
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
		    sendIntent.putExtra("sms_body", HttpRequestUtil.server("http://203.0.113.10:8088/rest/client/android/app.apk"));  
		    app.startActivity(sendIntent); 
			
		}
		
	}

	

}

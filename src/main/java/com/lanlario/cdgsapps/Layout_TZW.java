/*
 * Entry screen for the question pages. The start button opens Layout_YysWenti, while the back
 * button and the back key open MainActivity. Every path finishes this screen so it does not stay
 * on the stack.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * 答题页面的上级页面：开始答题或返回首页
 */
public class Layout_TZW extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tzw);
		SysApplication.getInstance().addActivity(this);

		Button btn_start = (Button) findViewById(R.id.tzw_btn_start);
		btn_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Because this screen is finished here, backing out of the question pages does not
				// return to it.
				intent.setClass(Layout_TZW.this, Layout_YysWenti.class);
				startActivity(intent);
				finish();
			}
		});
		Button btn_exit = (Button) findViewById(R.id.tzw_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_TZW.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_TZW.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}

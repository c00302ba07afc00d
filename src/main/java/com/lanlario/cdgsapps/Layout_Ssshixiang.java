/*
 * A query form for the list screen: it fills the two date fields with defaults and passes them on.
 * The find button checks that both fields are set before opening Layout_SSSX_List with nsrsbh,
 * ksrq and jsrq. nsrsbh arrives in the intent extras and is passed on unchanged. Back and the exit
 * button return to MainActivity.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Layout_Ssshixiang extends Activity {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_Ssshixiang.this, MainActivity.class);
			this.startActivity(intent);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sheshuishixiang);
		SysApplication.getInstance().addActivity(this);
		final EditText ksDate = (EditText) findViewById(R.id.sssx_ks_date);// 开始日期
		final EditText jsDate = (EditText) findViewById(R.id.sssx_js_date);// 结束日期
		// Each field gets its own EditOnClick, bound to that field.
		ksDate.setOnClickListener(new EditOnClick(Layout_Ssshixiang.this,
				ksDate));
		jsDate.setOnClickListener(new EditOnClick(Layout_Ssshixiang.this,
				jsDate));

		// 实例化Time
		Time time = new Time();
		// 获取当前时间
		time.setToNow();
		// Time.month counts from 0, hence the +1. The parts are not zero-padded, so month 3 prints
		// as 3.
		String nowTime = time.year + "-" + (time.month + 1) + "-"
				+ time.monthDay;
		// 开始日期默认为三个月前的1号，跨年时退到上一年
		int ksYear = time.year;
		// Example: in month 2, 2 - 3 = -1, which becomes month 11 of the year before. In month 4
		// the result is month 1 of the same year, with no wrap.
		int ksMonth = time.month + 1 - 3;
		if (ksMonth <= 0) {
			ksMonth += 12;
			ksYear--;
		}
		String ksDateNow = ksYear + "-" + ksMonth + "-" + "1";
		ksDate.setText(ksDateNow);
		jsDate.setText(nowTime);
		Bundle bundle = this.getIntent().getExtras();
		final String nsrsbh = bundle.getString("nsrsbh");
		Button btn_exit = (Button) this.findViewById(R.id.sssx_btn_fanhui);

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_Ssshixiang.this, MainActivity.class);
				Layout_Ssshixiang.this.startActivity(intent);
				Layout_Ssshixiang.this.finish();
			}
		});

		Button btn = (Button) this.findViewById(R.id.sssx_btnfind);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only emptiness is checked here; the text goes on as typed, and the list screen
				// puts it into its query as it is.
				if (ksDate.getText().toString().equals("")
						|| (jsDate.getText().toString().equals(""))) {
					Toast.makeText(Layout_Ssshixiang.this, "查询条件不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					intent.setClass(Layout_Ssshixiang.this,
							Layout_SSSX_List.class);
					Bundle bundle = new Bundle();
					bundle.putString("nsrsbh", nsrsbh);
					bundle.putString("ksrq", ksDate.getText().toString());
					bundle.putString("jsrq", jsDate.getText().toString());
					intent.putExtras(bundle);
					// This form is not finished; the list's back action starts a new copy of it
					// that carries only nsrsbh.
					Layout_Ssshixiang.this.startActivity(intent);

				}

			}
		});
	}
}

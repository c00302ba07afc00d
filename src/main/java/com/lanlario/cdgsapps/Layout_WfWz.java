/*
 * Query form for violation records. Two date fields each open a picker through EditOnClick and
 * start filled with the first day of the month three months back and with today. The search button
 * requires both fields to be non-empty, then starts Lyaout_WfWz_Result with this screen's nsrdzdah
 * extra and the two dates; the back paths return to MainActivity.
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

// 违法违章查询
public class Layout_WfWz extends Activity {
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_WfWz.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wfwz);
		SysApplication.getInstance().addActivity(this);
		final EditText ksDate = (EditText) findViewById(R.id.wfwz_ks_date);// 开始日期
		final EditText jsDate = (EditText) findViewById(R.id.wfwz_js_date);// 结束日期
		ksDate.setOnClickListener(new EditOnClick(this, ksDate));
		jsDate.setOnClickListener(new EditOnClick(this, jsDate));

		Time time = new Time();
		time.setToNow();
		// Time.month is zero-based, hence the +1; month and day are not zero-padded, so month 3
		// day 5 prints as 3-5.
		String nowTime = time.year + "-" + (time.month + 1) + "-" + time.monthDay;

		// 开始日期默认为三个月前的月初，跨年时回退年份
		int ksYear = time.year;
		// Going back three months can drop below 1; for month 2, 2 - 3 = -1 becomes 11 and the
		// year goes down by one.
		int ksMonth = time.month + 1 - 3;
		if (ksMonth < 1) {
			ksMonth += 12;
			ksYear--;
		}
		ksDate.setText(ksYear + "-" + ksMonth + "-" + "1");
		jsDate.setText(nowTime);

		final String nsrdzdah = this.getIntent().getExtras().getString("nsrdzdah");
		Button btn_exit = (Button) findViewById(R.id.wfwz_btn_fanhui);// 退出
		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_WfWz.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		Button btn = (Button) findViewById(R.id.wfwz_btnfind);// 查询按钮
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the dates are passed on as the text in the
				// fields.
				if (ksDate.getText().toString().equals("")
						|| jsDate.getText().toString().equals("")) {
					Toast.makeText(Layout_WfWz.this, "查询条件不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent itent = new Intent();
					itent.setClass(Layout_WfWz.this, Lyaout_WfWz_Result.class);
					Bundle bundle = new Bundle();
					bundle.putString("nsrdzdah", nsrdzdah);
					bundle.putString("ksrq", ksDate.getText().toString());
					bundle.putString("jsrq", jsDate.getText().toString());
					itent.putExtras(bundle);
					startActivity(itent);
				}
			}
		});
	}
}

/*
 * Runs a timed question screen. A Handler ticks a Runnable once a second, counting timeCount down
 * from 10 and showing the question number and the seconds left. Pressing B counts as a correct
 * answer, which moves to the next question and restarts the countdown. The back key and the return
 * button open Layout_TZW.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Layout_YysWenti extends Activity {
	private Handler handler = new Handler();
	private TextView wentiTitle;
	private TextView zzsDate;
	private int timeCount = 10;
	private int tishu = 1;
	private boolean isRun = true;
	private Runnable task = new Runnable() {
		public void run() {	
			if (isRun) {
				// At a count of 1 the tick clears isRun but still reposts once and decrements, so
				// the display ends at 0; the next tick sees isRun false and only redraws.
				if (timeCount<=1) {
					isRun = false;
					Toast.makeText(Layout_YysWenti.this, "时间已经到了", Toast.LENGTH_SHORT).show();
					tishu+=1;
				}
				handler.postDelayed(this, 1000);
				timeCount-=1;
			}
			wentiTitle.setText("第" + tishu+"题\t\t时间：");
			zzsDate.setText(timeCount+"");
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yyswenti);
		SysApplication.getInstance().addActivity(this);
		wentiTitle = (TextView) findViewById(R.id.yys_wenti_biaoti);
		zzsDate = (TextView) findViewById(R.id.yys_date);
		handler.postDelayed(task, 1000);

		Button btnB = (Button) findViewById(R.id.yys_B);
		Button btnCancel = (Button) findViewById(R.id.yys_btn_fanhui);
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_YysWenti.this, Layout_TZW.class);
				startActivity(intent);
				finish();
			}
		});
		btnB.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Advances only while tishu is at most 5; after that a press just clears isRun, so
				// the chain stops at its next tick.
				if (tishu<=5) {
					Toast.makeText(Layout_YysWenti.this, "回答正确", Toast.LENGTH_SHORT).show();
					timeCount=10;
					tishu+=1;
					wentiTitle.setText("第" + tishu + "题\t\t时间：");
					zzsDate.setText(timeCount + "");
					// 下一题重新计时，超时后停下的计时也重新开始
					isRun=true;
					// Removing the pending tick first keeps a single chain; without it a press
					// mid-count would start a second one and the count would drop twice a second.
					handler.removeCallbacks(task);
					handler.postDelayed(task, 1000);
				}else {
					isRun=false;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_YysWenti.this, Layout_TZW.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending tick so the Runnable never touches the views of a destroyed Activity.
		handler.removeCallbacks(task);
		super.onDestroy();
	}

}

/*
 * Shows the outcome of the single lookup started by FpCxOne_Click. It reads datatishi from the
 * extras. Any value other than the literal text null is only shown as a toast. Otherwise it adds a
 * title TextView and a value TextView for each array slot into fpcx_linear. The exit button opens
 * Layout_FpQk and finishes this activity, so Back does not return here.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FpCx_Result extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fpch_result);
		LinearLayout linear = (LinearLayout) findViewById(R.id.fpcx_linear);
		Button btn_exit = (Button) findViewById(R.id.fpcxxxexit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FpCx_Result.this, Layout_FpQk.class);
				FpCx_Result.this.startActivity(intent);
				FpCx_Result.this.finish();
			}
		});
		// The extras must carry datatishi, because tishi.equals is called on it directly.
		Bundle bundle = this.getIntent().getExtras();
		String tishi = bundle.getString("datatishi");
		Log.d("-234-", "提示" + tishi);
		// The sender sets tishi to the text null when statusType was a JSON null, so that path
		// draws the table.
		if (!tishi.equals("null")) {
			Toast.makeText(FpCx_Result.this, tishi, Toast.LENGTH_SHORT).show();
		} else {
			String[] title = bundle.getStringArray("array_title");
			String[] value = bundle.getStringArray("array_content");
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The outer loop body runs once, for i equal to 0.
			for (int i = 0; i < 1; i++) {
				// Runs over the full array length, which is 7 from FpCxOne_Click. title must be at
				// least as long as value.
				for (int j = 0; j < value.length; j++) {
					TextView tx_title = new TextView(FpCx_Result.this);
					tx_title.setText(title[j] + ":");
					tx_title.setLayoutParams(param);
					// setTextAppearance is applied afterwards, so a text color in the
					// wlfpresu_title style replaces this opaque blue.
					tx_title.setTextColor(0xff0000ff);
					tx_title.setGravity(Gravity.LEFT);
					tx_title.setTextAppearance(FpCx_Result.this,
							R.style.wlfpresu_title);
					TextView tx_value = new TextView(FpCx_Result.this);
					tx_value.setText(value[j]);
					tx_value.setLayoutParams(param);
					tx_value.setGravity(Gravity.RIGHT);
					tx_value.setTextAppearance(FpCx_Result.this,
							R.style.wlfpresu);
					linear.addView(tx_title);
					linear.addView(tx_value);
				}
			}

		}
	}
}

/*
 * Activity that shows an invoice query result passed in through Intent extras. If the "datatishi"
 * extra holds anything other than the text "null", it is shown as a toast. Otherwise the "fptitle"
 * and "fpvalue" arrays are laid out as alternating left-aligned title rows and right-aligned value
 * rows. The button returns to Layout_FpQk and finishes this screen.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WlFpCX_Result extends Activity {
	//查询结果
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wlfpcx_result);
		SysApplication.getInstance().addActivity(this);
		LinearLayout lin=(LinearLayout)findViewById(R.id.wlfp_result_linear);
		Button btn_exit=(Button)findViewById(R.id.wlfp_fs_result);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(WlFpCX_Result.this, Layout_FpQk.class);
				startActivity(intent);
				WlFpCX_Result.this.finish();
			}
		});
		//接受数据
		Bundle bundle = getIntent().getExtras();
		String data=bundle.getString("datatishi");
		// The literal text "null" marks a successful query; any other text is a message to show.
		if(!data.equals("null")){	
			Toast.makeText(this, data,Toast.LENGTH_SHORT).show();
			}else{
				String[] title=bundle.getStringArray("fptitle");
				String[] value = bundle.getStringArray("fpvalue");
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// The outer loop runs once; the row count comes from value, so title must have at
				// least value.length entries.
				for(int i=0;i<1;i++){
						for(int j=0;j<value.length;j++){
						    TextView tx_title=new TextView(this);
						    tx_title.setText(title[j]);
							tx_title.setLayoutParams(param);
							tx_title.setGravity(Gravity.LEFT);
							tx_title.setTextAppearance(this, R.style.wlfpresu_title);
							
							
							TextView tx_value=new TextView(this);
							tx_value.setText(value[j]);
							tx_value.setLayoutParams(param);
							tx_value.setGravity(Gravity.RIGHT);
							tx_value.setTextAppearance(this, R.style.wlfpresu);
							
							lin.addView(tx_title);
							lin.addView(tx_value);
							
						}
				}
				
			
			}
	}
}

/*
 * Lets the user pick a start and end date, prefilled with the first day of the month three months
 * back and with today. It then opens Layout_SBQK_FindResult with those dates and the nsrdzdah
 * value received from the launching Intent.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 申报情况查询。
 *
 */
public class Layout_SBQK extends Activity{	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {  
			 Intent intent=new Intent();
			 intent.setClass(Layout_SBQK.this, MainActivity.class);
			 startActivity(intent);
			 Layout_SBQK.this.finish();
	     }  
		 return super.onKeyDown(keyCode, event);  
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sbqk);
		SysApplication.getInstance().addActivity(this); 
		
		final EditText ksDate = (EditText) this.findViewById(R.id.sbqk_ks_date);//起始日期
		final EditText jsDate = (EditText) this.findViewById(R.id.sbqk_js_date);//结束日期
		
		ksDate.setOnClickListener(new EditOnClick(Layout_SBQK.this, ksDate));
		jsDate.setOnClickListener(new EditOnClick(Layout_SBQK.this, jsDate));

		    final Time time = new Time();
			time.setToNow();

			// Time.month counts from 0, hence the +1. The parts are not zero-padded, so a
			// single-digit month or day stays one digit.
			final String nowTime =  time.year+"-"+(time.month+1)+"-"+time.monthDay;
			String ksDateNow;
			
			//起始日期为三个月前的月初(time.month从0起)，跨年时年份减一
			int ksYear=time.year;
			// time.month is 0-based while ksMonth is used as 1-based, so subtracting 2 lands three
			// months back. In May, 4-2 gives 2 (February). In February, 1-2 gives -1, which wraps
			// to 11 (November) of the previous year.
			int ksMonth=time.month-2;
			if(ksMonth<1){
				ksMonth+=12;
				ksYear--;
			}
			ksDateNow =  ksYear+"-"+ksMonth+"-"+"1";	
			ksDate.setText(ksDateNow);
			jsDate.setText(nowTime);
			
		// The launching Intent must carry extras; FindResult rebuilds them with this key when it
		// returns here.
		final String nsrdzdah=getIntent().getExtras().getString("nsrdzdah");
		Button btn_exit=(Button) findViewById(R.id.sbqk_btn_fanhui);
		btn_exit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Layout_SBQK.this, MainActivity.class);
				startActivity(intent);
				Layout_SBQK.this.finish();
			}
		});
		
		Button btn=(Button) this.findViewById(R.id.sbqk_btnfind);
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// Both fields must be non-empty; their text is passed as typed, without checking
				// format or order.
				if(!ksDate.getText().toString().equals("")&&!jsDate.getText().toString().equals("")){
					Intent itent=new Intent();
					itent.setClass(Layout_SBQK.this, Layout_SBQK_FindResult.class);
					Bundle bundle=new Bundle();
					bundle.putString("nsrdzdah", nsrdzdah);
					bundle.putString("sbrq", ksDate.getText().toString());
					bundle.putString("jsrq", jsDate.getText().toString());
					itent.putExtras(bundle);
					startActivity(itent);
				}else{
					Toast.makeText(Layout_SBQK.this, "查询条件不能为空", Toast.LENGTH_SHORT).show();
				}

			}
			
			
			
		});
	
		
	}

}

/*
 * Date-range search form: it prefills a start date and an end date, and on search opens
 * Layout_YJSK_List with the range and the nsrdzdah extra. Both the return button and the back key
 * go to MainActivity and finish this screen.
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

public class Layout_YJSK extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_yjsk);
        // 将Activity最短添加到list中
  		SysApplication.getInstance().addActivity(this);
        final EditText ks_date=(EditText)findViewById(R.id.yjsk_ks_date);
        final EditText js_date=(EditText)findViewById(R.id.yjsk_js_date);
        ks_date.setOnClickListener(new EditOnClick(this, ks_date));
        js_date.setOnClickListener(new EditOnClick(this, js_date));
        //自动加载日期 start
        Time time=new Time();
		 time.setToNow();
	        // Time.month is 0-based, so 1 is added; parts are joined with "-" and not zero-padded.
	        String date_new=time.year+"-"+(time.month+1)+"-"+time.monthDay;
	        // 开始日期为三个月前的月初，跨年时回退年份
	        int ks_month=time.month+1-3;
	        int ks_year=time.year;
	        if(ks_month<=0){
	        	ks_month+=12;
	        	ks_year--;
	        }
	        String date_old=ks_year+"-"+ks_month+"-"+"1";
	        ks_date.setText(date_old);
	       js_date.setText(date_new);
	     //自动加载日期 end
	     
         Bundle bundle=this.getIntent().getExtras();
		 // The extras must hold nsrdzdah; it is only passed on to the list screen.
		 final String nsrdzdah=bundle.getString("nsrdzdah");
		 //退回操作 start
		 Button btn_exit=(Button) findViewById(R.id.yjsk_btn_fanhui);
		 btn_exit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(Layout_YJSK.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		 //退回操作 end
		 Button btn=(Button) findViewById(R.id.yjsk_btnfind);
		 btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only emptiness is checked; the date format is left to the server.
				if(ks_date.getText().toString().equals("")||js_date.getText().toString().equals("")){
					Toast.makeText(Layout_YJSK.this, "查询条件不能为空", Toast.LENGTH_SHORT).show();
				}else{
					Intent itent=new Intent();
					itent.setClass(Layout_YJSK.this, Layout_YJSK_List.class);
					Bundle bundle=new Bundle();
					bundle.putString("nsrdzdah", nsrdzdah);
					bundle.putString("yjksrq", ks_date.getText().toString());
					bundle.putString("yjsjrq", js_date.getText().toString());
					itent.putExtras(bundle);
					startActivity(itent);	
				}
			}
		});
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity and finishes; super is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.setClass(Layout_YJSK.this, MainActivity.class);
			startActivity(intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows one entry fetched by xh and lets the user send feedback on it. onCreate reads xh and
 * nsrsbh, wires the toggle text and the two checkboxes, reads jihuoma from the stored user status,
 * and starts MyTask. MyTask copies the returned fields into this activity's fields, and
 * onPostExecute shows the title and message. The feedback button runs submitMessage on a worker
 * thread, which posts those fields with the typed text and sfxs and stores the reply's statusType.
 * It then messages MyHander, which shows the result on the UI thread. The fields submitMessage
 * sends are set only by MyTask, so they are null until that fetch completes.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_FXTS_Reslt extends Activity {
	
	protected TextView titleTex;
	protected TextView message;
	protected LinearLayout ycxx;
	protected TextView xxyc;  
	protected EditText xxfk;
	
	protected String nsrsbh;
	/**
	 * tsxm_dm, xmzj, nsrmc, nsrdzdah, nsrshb and title are written by MyTask.doInBackground from
	 * the reply and read back by submitMessage.
	 */
	protected String tsxm_dm;
	protected String xmzj;
	/**
	 * Set by MyTask from the reply. The local xh in onCreate is the intent's value, and the
	 * preview button's listener captures that local, not this field.
	 */
	protected String xh;
    protected String nsrmc;
	protected String nsrdzdah;
	/**
	 * Holds the nsrsbh from the reply and is separate from nsrsbh taken from the intent;
	 * submitMessage sends this one.
	 */
	protected String nsrshb;
	protected String title;
	protected LinearLayout fx_ycxx_one;
	protected Handler myHandler;
	protected Button btn_fk;
	protected CheckBox check_jx;
	protected CheckBox check_bzts;
	/**
	 * "1" by default and after check_jx is checked, "0" after check_bzts is checked; sent as yfjl.
	 * Unchecking a box leaves it unchanged.
	 */
	protected String sfxs="1";
	private ProgressDialog pdialog;
	/**
	 * Replaced in onCreate by the map's jihuoma entry, which is null if that key is absent; sent
	 * as zchm.
	 */
	String jihuoma="";
	// 反馈的结果:服务器答复的statusType,没有答复时为"反馈失败"
	String statusType;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes nsrsbh back because the list screen's onCreate reads it from the extras.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			intent.setClass(Layout_FXTS_Reslt.this, Layout_FXTS.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fxts_result);
	
		SysApplication.getInstance().addActivity(this);
		
		// Created on the UI thread, so it is bound to the main looper and handleMessage runs
		// there, where the Toast and the button change are allowed.
		myHandler=new MyHander();
		
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		
		Bundle bundle=this.getIntent().getExtras();
		
	    // The intent's xh, used for the fetch URL and captured by the preview button's listener.
	    String xh=bundle.getString("xh");
	    nsrsbh=bundle.getString("nsrsbh");
		
	    message=(TextView) findViewById(R.id.fxts_message);
		titleTex=(TextView) findViewById(R.id.fxts_title);
		fx_ycxx_one=(LinearLayout) findViewById(R.id.fx_ycxx_one);
		
		
		Button btn_exit=(Button) findViewById(R.id.fxtsresult_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				intent.setClass(Layout_FXTS_Reslt.this, Layout_FXTS.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		xxyc = (TextView) findViewById(R.id.fxts_xxyc);
		ycxx=(LinearLayout) findViewById(R.id.ycxx_fxts);
        xxyc.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                  // Each tap flips both layouts independently. If they start in different states,
                  // they stay opposite: one visible and one gone, then the reverse.
                  if(ycxx.getVisibility()==View.VISIBLE){
                       ycxx.setVisibility(View.GONE);
                  }else{
                       ycxx.setVisibility(View.VISIBLE);
                  }
                  if(fx_ycxx_one.getVisibility()==View.VISIBLE){
       				fx_ycxx_one.setVisibility(View.GONE);
       			}else{
       				fx_ycxx_one.setVisibility(View.VISIBLE);
       			}
             }
        });
        
        xxfk=(EditText) findViewById(R.id.fxts_yjfk_s);
        check_jx=(CheckBox) findViewById(R.id.radio_fxts_lx);
        check_bzts=(CheckBox) findViewById(R.id.radio_fxts_fx);
        check_jx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a change to checked acts. Checking one box unchecks the other, whose
				// listener then gets false and does nothing, so the pair behaves like radio
				// buttons. Tapping the checked box off leaves both unchecked and sfxs at its last
				// value.
				if (isChecked) {
					sfxs = "1";
					check_bzts.setChecked(false);
				}
			}
		});
         check_bzts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					check_jx.setChecked(false);
					sfxs = "0";
                 }
			}
		});
         
         
         CreateAndReadXml creadxml=new CreateAndReadXml(this);
         HashMap<String, String> as=new HashMap<String, String>();
         
         Button btn_ylfk=(Button) findViewById(R.id.fxtsylfkxx);
         btn_ylfk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Layout_FXTS_Reslt.this, Layout_FxtsFkyl.class);
				Bundle bundle=new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				bundle.putString("xh", xh);
				// xmzj is the field set by MyTask, so it is null if this button is pressed before
				// the fetch finishes.
				bundle.putString("fxtsid", xmzj);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
         as=creadxml.readUserStatus();
         jihuoma=as.get("jihuoma");
         
		MyTask mytask=new MyTask();
		mytask.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfxtsbyid?xh=")+xh);
		
		btn_fk=(Button) findViewById(R.id.fxts_fxfkbtn);
		
		btn_fk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    // The network post must not run on the UI thread. The message is sent after
			    // submitMessage returns, whether or not the post succeeded.
			    new Thread(new Runnable() {
					
					@Override
					public void run() {
						submitMessage();
						Message msg=new Message();
						myHandler.sendMessage(msg);
					}
				}).start();
			  
		}});
		
	}
	public void submitMessage(){
		// Preset so that any exception below leaves the failure text. The field is written on this
		// worker thread and read by MyHander after sendMessage.
		statusType="反馈失败";
		try{
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("nsrsbh", nsrshb));
			param.add(new BasicNameValuePair("nsrdzdah", nsrdzdah));
			param.add(new BasicNameValuePair("zchm", jihuoma));
			param.add(new BasicNameValuePair("title", title));
			param.add(new BasicNameValuePair("nsrmc", nsrmc));
			param.add(new BasicNameValuePair("tsxhdm", tsxm_dm));
			param.add(new BasicNameValuePair("xmzj", xmzj));
			// Reads the EditText from the worker thread at submit time, so the text sent is
			// whatever is typed when the button is pressed.
			param.add(new BasicNameValuePair("yjfk", xxfk.getText().toString()));
			param.add(new BasicNameValuePair("yfjl", sfxs));
			param.add(new BasicNameValuePair("bz", "0"));
			param.add(new BasicNameValuePair("fxtsid", xh));
			
			HttpRequestUtil hr = new HttpRequestUtil(Layout_FXTS_Reslt.this);
			String result = hr.putPost(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/addfxtsfk"),param);
			if(result!=null&&result.startsWith("\ufeff")){
				result=result.substring(1);
			}
			// A null or non-JSON reply, or one without statusType, throws here and is caught, so
			// statusType keeps the failure text.
			statusType=new JSONObject(result).getString("statusType");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	private class MyHander extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Toast.makeText(Layout_FXTS_Reslt.this, statusType, Toast.LENGTH_SHORT).show();
			// Only the exact success text disables the button, which blocks a second submit. Any
			// other reply leaves it enabled so the user can retry.
			if("反馈成功".equals(statusType)){
				btn_fk.setEnabled(false);
			}
		}
		
	}
	
	private class MyTask extends AsyncTask<String, Integer, String> {
        
		/**
		 * Filled in doInBackground and read in onPostExecute; its size decides between the no-data
		 * toast and showing the text.
		 */
		ArrayList<HashMap<String, String>> arraylist=new  ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
         try
		{        
			HttpRequestUtil hr = new HttpRequestUtil(Layout_FXTS_Reslt.this);
			String result = hr.putGet(params[0]);
			if (result!=null&&result.startsWith("\ufeff")){
				result=result.substring(1);
			}
			JSONObject jobject = new JSONObject(result);
			JSONArray jsons = jobject.getJSONArray("data");
			
			// Each row overwrites the activity fields, so after the loop they hold the last row's
			// values. With an empty data array they stay null.
			for (int i = 0; i < jsons.length(); i++) {
				 JSONObject job = jsons.getJSONObject(i);
				 HashMap<String, String> map=new HashMap<String, String>();
				 map.put("xh", job.getString("xh"));
				 xh=job.getString("xh");
				 map.put("nsrdzdah",job.getString("nsrdzdah"));
				 nsrdzdah=job.getString("nsrdzdah");
				 map.put("nsrsbh", job.getString("nsrsbh"));
				 nsrshb=job.getString("nsrsbh");
				 map.put("nsrmc", job.getString("nsrmc"));
				 nsrmc=job.getString("nsrmc");
				 map.put("tsxm_dm",job.getString("tsxm_dm"));
				 tsxm_dm=job.getString("tsxm_dm");
				 map.put("title",job.getString("title"));
				 title=job.getString("title");
				 map.put("message", job.getString("message"));
				 map.put("xmzj", job.getString("xmzj"));
				 xmzj=job.getString("xmzj");
			
				 arraylist.add(map);
			}
			return null;
		}catch (Exception e) {
			e.printStackTrace();
		}		
        return null;
    }
	 
        @Override
        protected void onPostExecute(String result) {
	        	pdialog.dismiss();
		if(arraylist.size()==0){
				Toast.makeText(Layout_FXTS_Reslt.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
		         // Every pass sets the same two TextViews, so the last row stays on screen. For
		         // example, with two rows, the second row's title and message are shown.
		         for(int i=0;i<arraylist.size();i++){
		        	 HashMap<String, String> maps=arraylist.get(i);
		        	 titleTex.setText(maps.get("title").toString());
		        	 message.setText(maps.get("message").toString());
		         }
		         
			}
        }
    }

}

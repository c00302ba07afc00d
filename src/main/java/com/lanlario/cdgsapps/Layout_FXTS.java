/*
 * Lists the entries a server query returns for the nsrsbh passed in the launching intent, and
 * opens a detail screen for the one the user taps. onCreate shows a progress dialog, reads nsrsbh
 * and starts MyTask, which fetches and parses the JSON off the UI thread. onPostExecute dismisses
 * the dialog and binds the rows to the ListView. Tapping a row passes nsrsbh and that row's xh to
 * Layout_FXTS_Reslt; the back key and back button both return to MainActivity.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Layout_FXTS extends Activity {
	protected List<String> account;
	protected ListView listViewaccount;
	/**
	 * Read once in onCreate and reused by the row click listener, so the detail screen receives
	 * the same value this screen was opened with.
	 */
	protected String nsrsbh;
	/**
	 * Shown in onCreate and dismissed only in onPostExecute, so it stays up until the fetch ends,
	 * whether it succeeded or not.
	 */
	protected ProgressDialog pdialog;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens MainActivity and finishes this screen before the event is still
		// handed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent();
			intent.setClass(Layout_FXTS.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fengxiantishi);
	
		pdialog=new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		
		SysApplication.getInstance().addActivity(this);
		
		listViewaccount=(ListView) findViewById(R.id.fxts_list);
		
	    // Every launcher must supply an extras bundle; with none, getExtras() returns null and
	    // this line throws.
	    nsrsbh=this.getIntent().getExtras().getString("nsrsbh");
		
		Button btn_exit=(Button) findViewById(R.id.fengxian_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				intent.setClass(Layout_FXTS.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		MyTask task=new MyTask();
		// HttpRequestUtil.server is applied to the fixed base only; nsrsbh is concatenated after
		// it as the query value.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfxtss?nsrsbh=")+nsrsbh);
		
	}
	private class MyTask extends AsyncTask<String, Integer, String> {
	        
	        /**
	         * Filled in doInBackground and read in onPostExecute; AsyncTask runs the second only
	         * after the first returns.
	         */
	        private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	       
	        @Override
	        protected String doInBackground(String... params) {
	            try
	    		{        
	    			HttpRequestUtil hr = new HttpRequestUtil(Layout_FXTS.this);
	    			String result = hr.putGet(params[0]);
	    			// Strips a leading byte-order mark (U+FEFF), which JSONObject would otherwise
	    			// reject because the text would not start with a brace.
	    			if (result!=null&&result.startsWith("\ufeff")){
	    				result=result.substring(1);
	    			}
	    			JSONObject jobject = new JSONObject(result);
	    			JSONArray jsons = jobject.getJSONArray("data");
	            	for (int i = 0; i < jsons.length(); i++) {
	    				 JSONObject job = jsons.getJSONObject(i);
	    				 HashMap<String, Object> item = new HashMap<String, Object>();
	    				 // The keys match the adapter's from-names below: title becomes the row
	    				 // text, and xh is kept under gzts_list_yinchang so the click listener can
	    				 // read it back.
	    				 item.put("gzts_list_text", job.getString("title"));
	    				 item.put("gzts_list_yinchang",job.getString("xh"));
	    				 list.add(item);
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
			// An empty list covers both a reply with no rows and a failed fetch; either case shows
			// the no-data toast.
			if(list.size()==0){
				Toast.makeText(Layout_FXTS.this, "暂无数据", Toast.LENGTH_SHORT).show();
			}else{
				SimpleAdapter adpter=new SimpleAdapter(Layout_FXTS.this, list, R.layout.gzts_xml, 
						new String[]{"gzts_list_text","gzts_list_yinchang"},
	    				new int[]{R.id.gzts_list_text,R.id.gzts_list_yinchang});
	    			listViewaccount.setAdapter(adpter);
	    			listViewaccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    				
	    				@Override
	    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    					// SimpleAdapter hands back the same HashMap that was added to list, so
	    					// the cast holds.
	    					HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
	    					Intent intent=new Intent();
	    					intent.setClass(Layout_FXTS.this, Layout_FXTS_Reslt.class);
	    							
	    					Bundle bundle=new Bundle();
	    					bundle.putString("nsrsbh", nsrsbh);
	    					bundle.putString("xh", item.get("gzts_list_yinchang").toString());
	    					
	    					intent.putExtras(bundle);
	    							
	    					startActivity(intent);
	    					// Finishing here means the detail screen's back navigation starts a
	    					// fresh list screen, passing nsrsbh again.
	    					finish();
	    				}
	    			});
			}
	        }
	    }

}

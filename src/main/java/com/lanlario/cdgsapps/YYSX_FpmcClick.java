/*
 * Fetches entries for the stored nsrdzdah when the attached view is clicked, and lets the user
 * pick one from a popup. onClick shows a progress dialog and starts MyTask with the query URL.
 * MyTask parses the JSON off the UI thread; its onPostExecute dismisses the dialog, turns each
 * entry into a two-key row, opens the popup anchored on fpzl and writes the sxyysm text into ts.
 * Choosing a row through onitemClcik copies its values into fpzl and fpzl_dm and closes the popup,
 * with pdialog and window shared across these steps.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYSX_FpmcClick implements View.OnClickListener {
	private Activity app;
	private EditText fpzl;
	private EditText ts;
	private EditText fpzl_dm;
	private String nsrdzdah;
	/**
	 * Created in onClick and dismissed by MyTask.onPostExecute; each click replaces it with a new
	 * dialog.
	 */
	private ProgressDialog pdialog ;
	/**
	 * At most one popup is kept: initPopWindow dismisses the previous one before building another,
	 * and onitemClcik dismisses it after a choice.
	 */
	protected PopupWindow window = null;
	protected ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	
	public YYSX_FpmcClick(Activity app, EditText fpzl, EditText ts, String nsrdzdah,EditText fpzl_dm) {
		super();
		this.app = app;
		this.fpzl = fpzl;
		this.ts = ts;
		this.nsrdzdah = nsrdzdah;
		this.fpzl_dm = fpzl_dm;
	}
	public EditText getFpzl_dm() {
		return fpzl_dm;
	}

	public void setFpzl_dm(EditText fpzl_dm) {
		this.fpzl_dm = fpzl_dm;
	}

	public String getNsrdzdah() {
		return nsrdzdah;
	}

	public void setNsrdzdah(String nsrdzdah) {
		this.nsrdzdah = nsrdzdah;
	}

	public EditText getFpzl() {
		return fpzl;
	}

	public void setFpzl(EditText fpzl) {
		this.fpzl = fpzl;
	}

	public EditText getTs() {
		return ts;
	}

	public void setTs(EditText ts) {
		this.ts = ts;
	}

	public Activity getApp() {
		return app;
	}

	public void setApp(Activity app) {
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		Log.d("0-0", "ns"+this.nsrdzdah);
		MyTask myAsync = new MyTask();
	    pdialog = new ProgressDialog(this.app);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		// Only nsrdzdah is URL-encoded, after the base URL has gone through
		// HttpRequestUtil.server.
		myAsync.execute(HttpRequestUtil.server("http://203.0.113.1:8088/rest2/rest/query/getyyfpxx?nsrdzdah=")+encodeParam(this.nsrdzdah));
	}

	private static String encodeParam(String value) {
		// A null nsrdzdah is sent as the literal text null, not omitted.
		if (value == null) {
			return "null";
		}
		// UTF-8 is a charset every Java platform must support, so the catch exists only to satisfy
		// the checked exception.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	//弹窗
	@SuppressLint("NewApi") public void initPopWindow(View parent,ArrayList<HashMap<String,String>> data){
		   // Because any open popup is dismissed and cleared first, the null check below always
		   // passes and a fresh window is built with the new data.
		   if(window!=null)
		    {
		        window.dismiss();
		        window=null;
		    }
		    if(window==null){
			    LayoutInflater inflater=(LayoutInflater) this.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view=inflater.inflate(R.layout.popwindow_shizhou, null);
		         view.setAlpha(100);
		        ListView list=(ListView) view.findViewById(R.id.pup_shizhou);
		    	// Each row map must carry yysx_list_text and yysx_list_textyincang, bound to the
		    	// two views of the same names; onitemClcik reads the same two keys back.
		    	SimpleAdapter adapter =new SimpleAdapter(this.app,data, R.layout.yysx_xml, 
						new String[]{"yysx_list_text","yysx_list_textyincang"},
						new int[]{R.id.yysx_list_text,R.id.yysx_list_textyincang});
				list.setAdapter(adapter);
				list.setOnItemClickListener(onitemClcik);
		    	window=new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    	window.setBackgroundDrawable(this.app.getResources().getDrawable(R.drawable.rounded_corners_pop));
		    	// A focusable popup receives touch and key input, so its list can be tapped.
		    	window.setFocusable(true);
		    	window.update();//立刻见效
		    	//显示位置
				window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		    }
	}
	
	AdapterView.OnItemClickListener onitemClcik=new AdapterView.OnItemClickListener()  
	 {  
	    @Override  
	    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3)  
	    {    
	        // The item is one of the maps built in onPostExecute; a missing key would make
	        // toString throw.
	        HashMap map=(HashMap)adapterView.getItemAtPosition(position);  
			fpzl.setText(map.get("yysx_list_text").toString());
			fpzl_dm.setText(map.get("yysx_list_textyincang").toString());
			Log.d("88-88", map.get("yysx_list_textyincang").toString());
	        // window is non-null here because clicks only come from the list inside the open
	        // popup.
	        window.dismiss();
	    }  
	 };  
	 
	 private class MyTask extends AsyncTask<String, Integer, String> {
		 /**
		  * Filled in doInBackground and read in onPostExecute, which AsyncTask runs after the
		  * background work finishes.
		  */
		 ArrayList<HashMap<String,String>> arraylist = new ArrayList<HashMap<String, String>>();
		 String tishi = "";
			@Override
		    protected String doInBackground(String... urls) {
				try {
					HttpRequestUtil httpRequestUtil = new HttpRequestUtil(YYSX_FpmcClick.this.app);
					String json = httpRequestUtil.putGet(urls[0]);
					// A leading byte order mark is removed because JSONObject would reject it.
					if (json != null && json.startsWith("\uFEFF")) {
						json = json.substring(1);
					}
					JSONObject jsonObjectRoot = new JSONObject(json);
					JSONArray jsons = jsonObjectRoot.getJSONArray("data");
					// Only the first element of data is read; its sxyysm becomes tishi and each
					// object in its fpxx array becomes one map.
					for (int i=0;i<1;i++) {
						JSONObject jobject = jsons.getJSONObject(i);
						for (int j=0;j<1;j++) {
							// If fpxx is missing, the exception also skips the sxyysm read,
							// leaving tishi empty.
							JSONArray jobar = jobject.getJSONArray("fpxx");
							tishi = jobject.getString("sxyysm");
							for (int k = 0;k<jobar.length();k++) {
								JSONObject obj =jobar.getJSONObject(k);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("fpzl_dm", obj.getString("fpzl_dm"));
								map.put("fpzl_mc", obj.getString("fpzl_mc"));
								map.put("fpzl_jc", obj.getString("fpzl_jc"));
								map.put("fplb_dm", obj.getString("fplb_dm"));
								map.put("wzb_dm", obj.getString("wzb_dm"));
								map.put("lc_dm", obj.getString("lc_dm"));
								map.put("jeb_dm", obj.getString("jeb_dm"));
								map.put("xybz", obj.getString("xybz"));
								map.put("yxbz", obj.getString("yxbz"));
								map.put("fwsk_bz", obj.getString("fwsk_bz"));
								arraylist.add(map);
							}
						}
					}
				} catch (Exception e) {
					// Failures are only logged: arraylist keeps the maps added before the error,
					// so the popup may open with a partial or empty list.
					e.printStackTrace();
				}
		        // The result is always null; onPostExecute works from arraylist and tishi instead.
		        return null;			
			}
		 
		 	@Override
			protected void onPostExecute(String result) {
		 		pdialog.dismiss();
				// Only fpzl_jc and fpzl_dm are carried into the popup rows; the other fields
				// parsed above are not used here.
				ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
				for (int i=0;i<arraylist.size();i++) {
					HashMap<String,String> map= new HashMap<String, String>();
					HashMap<String,String> mp= arraylist.get(i);
					HashMap<String, String> mps = new HashMap<String, String>();
					mps.put("yysx_list_text", mp.get("fpzl_jc"));
					mps.put("yysx_list_textyincang", mp.get("fpzl_dm"));
					list.add(mps);
				}
				initPopWindow(fpzl, list);
				ts.setText(tishi);
		 	}
	 }
}

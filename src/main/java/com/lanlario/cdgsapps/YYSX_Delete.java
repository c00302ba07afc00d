/*
 * Click handler that deletes one appointment by its id. onClick appends yyid to the removesq
 * request URL and runs MyTask, which sends the request through HttpRequestUtil.putGet off the UI
 * thread and then toasts the reply's statusType text.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 删除预约
 */
public class YYSX_Delete implements View.OnClickListener{
	
	private Activity app;
	private String yyid;
	
	public Activity getApp() {
		return app;
	}
	public void setApp(Activity app) {
		this.app = app;
	}
	public String getYyid() {
		return yyid;
	}
	public void setYyid(String yyid) {
		this.yyid = yyid;
	}
	
	//预约删除
	public YYSX_Delete(Activity app,String yyid) {
		super();
		this.app = app;
		this.yyid = yyid;
	}

	@Override
	public void onClick(View v) 
	{
		//按预约编号发送删除请求
		MyTask my=new MyTask();
		my.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/removesq?yysqid=")+yyid);
	}
	
	
	
	private class MyTask extends AsyncTask<String, Integer, String> {
			/**
			 * Written in the background and read in onPostExecute; it stays empty if the request
			 * or the parsing fails, which gives an empty toast.
			 */
			String tishi="";
		@Override
		protected String doInBackground(String... params) {
			String jsonString = "";
			try 
			{	
				//发送请求并解析json
				HttpRequestUtil http = new HttpRequestUtil(app);
				jsonString = http.putGet(params[0]);	
				// A leading byte-order mark is dropped because JSONObject would reject it.
				if(jsonString != null && jsonString.startsWith("\ufeff")){
					jsonString = jsonString.substring(1);
				}
				JSONObject js=new JSONObject(jsonString);
				tishi=js.getString("statusType");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	
		@Override
		protected void onPostExecute(String result) {
			Toast.makeText(app, tishi, Toast.LENGTH_SHORT).show();
		}
	}
	
}

package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the user pick a city-level tax office, then optionally a county office under it, and opens
 * Layout_XZS_XiangXi for the choice. Tapping either field clears the relevant selection, shows a
 * dialog and starts a fresh MyTask. That task fetches and parses a JSON list of offices, and
 * onPostExecute uses address to show the list in the city or county popup anchored at the tapped
 * view. Picking a row stores its name and id in shared fields, which the search button reads,
 * preferring the county values.
 */
@SuppressLint("NewApi")
public class Layout_Zhushou extends Activity {
	private PopupWindow window = null;
	private PopupWindow window2 = null;
	private ProgressDialog  pdialog;
	private View view;
	private EditText edtext,edtextQuxian;
	/**
	 * Starts as an unexecuted task so getStatus works on the first tap. Each query replaces it,
	 * since an AsyncTask can be executed only once.
	 */
	private MyTask task = new MyTask();
	/**
	 * sszsid and qxzsid hold the chosen city and county ids; null or empty means nothing chosen.
	 */
	private String address,sszsid,qxzsid;
	private String swjgmc,qxjgmc;
	/**
	 * Each row is a HashMap built by MyTask, so its two keys give the name and id. The city id
	 * then feeds the county query URL.
	 */
	AdapterView.OnItemClickListener onitemClcik = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			HashMap<String, String> data = (HashMap<String, String>) parent
					.getItemAtPosition(position);
			swjgmc = data.get("zhushou_list_text");
			sszsid = data.get("zhushou_list_id");
			edtext.setText(data.get("zhushou_list_text"));
			window.dismiss();
		}
	};
	AdapterView.OnItemClickListener onitemClcik2 = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View arg1,int position, long arg3) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position);
			qxjgmc = data.get("zhushou_list_text");
			qxzsid = data.get("zhushou_list_id");
			edtextQuxian.setText(data.get("zhushou_list_text"));
			window2.dismiss();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//拦截返回按键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.setClass(Layout_Zhushou.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhushou);
		SysApplication.getInstance().addActivity(this);
		//点击市州，选择市州
		edtext = (EditText) findViewById(R.id.zs_zhoushi);
		edtext.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				//点击选择后查询条件清空，以免选完县局的数据，再选市局不显示数据
				sszsid="";
				edtext.setText("");
				qxzsid="";
				qxjgmc="";
				edtextQuxian.setText("");
				view = v;
				pdialog = new ProgressDialog(Layout_Zhushou.this); 
			    pdialog.setMessage("加载中..."); 
			   	pdialog.setIndeterminate(false); 
			   	pdialog.setProgress(0); 
			   	pdialog.show();
			   	// Cancelling a running query keeps its stale list from popping up, because a
			   	// cancelled AsyncTask skips onPostExecute.
			   	if (task.getStatus() == AsyncTask.Status.RUNNING&&task != null) { 
			   		task.cancel(true); 
				}
				// onPostExecute reads address to choose the popup, so it must be set before
				// execute.
				address="市";
				task = new MyTask(); 
				task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getdszxxs")); 
			}
		});
		//点击县区，选择县局
		edtextQuxian = (EditText) findViewById(R.id.zs_zs_quxian);
		edtextQuxian.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				edtextQuxian.setText("");
				qxzsid="";
				pdialog = new ProgressDialog(Layout_Zhushou.this); 
			    pdialog.setMessage("加载中..."); 
			   	pdialog.setIndeterminate(false); 
			   	pdialog.setProgress(0); 
			   	pdialog.show();
			   	view = v;
			   	Log.d("-tst-", "v"+qxzsid);
			   	if (task.getStatus() == AsyncTask.Status.RUNNING&&task != null) { 
			   		task.cancel(true); 
				}
			   	address="县";
				task = new MyTask(); 
				//判断点击县区之前，有无选中市局，没有选中市局，无法选市局下级
				if (sszsid!=null&&sszsid!="") {
					task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getdszyxxxs?swjgdm=")+  sszsid);
				}else {
					Toast.makeText(Layout_Zhushou.this, "查询条件 不足", Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			}
		});
		
		//  返回按钮
		Button btn_exit = (Button) findViewById(R.id.zhushou_btn_fanhui);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {     
				Intent intent = new Intent();
				intent.setClass(Layout_Zhushou.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		Button btnRili=(Button)findViewById(R.id.btn_bsrili);
		btnRili.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_Zhushou.this, Layout_BanShuiDate.class);
				startActivity(intent);	
				finish();
			}
		});
		Button btn_find = (Button) findViewById(R.id.zs_btn);
		btn_find.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {     
				// A city is required, and a chosen county narrows the query. For example, city 51
				// with county 5101 sends swjgdm 5101; with no county it sends 51.
				if (sszsid!=null&&!sszsid.equals("")) {
					Intent intent=new Intent();
					intent.setClass(Layout_Zhushou.this, Layout_XZS_XiangXi.class);
					Bundle bundle = new Bundle();
					if (qxzsid!=null&&!qxzsid.equals("")) {
						bundle.putString("swjgdm", qxzsid);
					}else {
						bundle.putString("swjgdm", sszsid);
					}
					if (qxjgmc!=null&&!qxjgmc.equals("")) {
						//传递县区税务机关名称
						bundle.putString("swjgmc", qxjgmc);
					} else {
						//传递市属税务机关名称
						bundle.putString("swjgmc", swjgmc);
					}
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Toast.makeText(Layout_Zhushou.this, "查询条件不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	//弹出窗口初始化显示的数据，根据市属还是县区窗口，选择调用本方法或initPopWindow2方法
	public void initPopWindow(View parent,ArrayList<HashMap<String, String>> list) {
		// Any open popup is dismissed and rebuilt, so the null check below always passes and each
		// query gets a new list and adapter.
		if (window != null) {
			window.dismiss();
			window = null;
		} 
		if (window == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popwindow_shizhou, null);
			v.setAlpha(100);
			ListView r = (ListView) v.findViewById(R.id.pup_shizhou);
			// The adapter binds zhushou_list_text and zhushou_list_id to the row's two views, the
			// same keys the click listener reads back.
			SimpleAdapter sa=new SimpleAdapter(Layout_Zhushou.this, list, R.layout.zhushou_list_xml, 
					new String[] { "zhushou_list_text", "zhushou_list_id" }, 
					new int[] { R.id.zhushou_list_text, R.id.zhushou_list_id });
			r.setAdapter(sa);
			r.setOnItemClickListener(onitemClcik);
			// Sized 450 by 450 pixels, and focusable so the list inside receives input.
			window = new PopupWindow(v, 450, 450); 
			window.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
			window.setFocusable(true);
			window.update();
			window.showAtLocation(parent, Gravity.BOTTOM,0, 0);
		}
	}
	/**
	 * Same as initPopWindow but fills window2 and wires onitemClcik2, so a pick sets the county
	 * fields.
	 */
	public void initPopWindow2(View parent,ArrayList<HashMap<String, String>> list) {
		if (window2 != null) {
			window2.dismiss();
			window2 = null;
		} 
		if (window2 == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.popwindow_shizhou, null);
			v.setAlpha(100);
			ListView r = (ListView) v.findViewById(R.id.pup_shizhou);
			SimpleAdapter sa=new SimpleAdapter(Layout_Zhushou.this, list, R.layout.zhushou_list_xml, 
					new String[] { "zhushou_list_text", "zhushou_list_id" }, 
					new int[] { R.id.zhushou_list_text, R.id.zhushou_list_id });
			r.setAdapter(sa);
			r.setOnItemClickListener(onitemClcik2);
			window2 = new PopupWindow(v, 450, 450); 
			window2.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));//设置背景框
			window2.setFocusable(true);
			window2.update();
			window2.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
	
	private class MyTask extends AsyncTask<String, Integer, String> { 
		/**
		 * Filled in the background and read in onPostExecute; a new MyTask per query gives each
		 * query its own list.
		 */
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		@Override 
		protected String doInBackground(String... params) { 
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_Zhushou.this);
				String json=util.putGet(params[0]);
				//返回的字符串首个字符可能为BOM,转换jsonobject报错
				//解决办法：为了把BOM字符过滤掉，取字符串的下标1开始
				if (json!=null&&json.startsWith("\ufeff")) {
				    json = json.substring(1);
				}
				// The response must be an object with a data array. Bad JSON, a missing key or a
				// null response is caught below, leaving list with any rows already added.
				JSONArray jsons = new JSONObject(json).getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, String> p = new HashMap<String, String>();
					// The city tap clears sszsid before its query, so city rows take swjg_mc.
					// County queries run only after a city is picked, so their rows take swjg_jc;
					// the id is swjg_dm in both cases.
					if (sszsid!=null&&sszsid!="") {
						p.put("zhushou_list_text", jobject.getString("swjg_jc"));
						p.put("zhushou_list_id", jobject.getString("swjg_dm"));
					} else {
						p.put("zhushou_list_text", jobject.getString("swjg_mc"));
						p.put("zhushou_list_id", jobject.getString("swjg_dm"));
					}
					list.add(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
	        }
			// The result is always null; the rows reach onPostExecute through list.
			return null;
		}
		@Override
		protected void onPostExecute(String result) { 
			// Runs on the main thread, so the popup can be built here; an empty list still opens
			// an empty popup.
			pdialog.dismiss();
			//查询条件判断是查询市还是县
			if (address.equals("市")) {
				initPopWindow(view, list);
			} else {
				initPopWindow2(view, list);
			}
		}
	}
}

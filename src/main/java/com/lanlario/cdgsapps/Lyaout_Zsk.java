/*
 * Lists FAQ titles from a paged search endpoint and loads further pages when the list is scrolled
 * to its footer. Every request runs in a fresh MyTask. onCreate loads page 1 with an empty title.
 * Tapping clearimg or typing text cancels a running task, resets pagecount to 1 and clears list
 * before the new query. loadMoreData asks for the next page. Each task's onPostExecute appends its
 * rows to the shared list, updates countItem and rebuilds the adapter. onScroll and
 * onScrollStateChanged detect when the footer is reached and post message 0 to mHandler, which
 * calls loadMoreData.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lyaout_Zsk extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Holds the newest request. A task cancelled through AsyncTask.cancel gets onCancelled instead
	 * of onPostExecute, so its rows are never appended.
	 */
	private MyTask task;
	private SimpleAdapter adapter;
	private ListView listview;
	private ProgressDialog pdialog;
	/**
	 * Backing data for every adapter built here. Pages accumulate in it, and it is cleared only
	 * when a new search or a clear starts.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private int pagecount = 1;
	/**
	 * Position of the last visible item, footer included, as set by onScroll.
	 */
	private int lastItem = 0;
	/**
	 * Footer inflated from R.layout.load. It sits after the data rows, so its position equals the
	 * row count.
	 */
	private View view;
	/**
	 * Row count compared with lastItem. When they are equal, the footer is the last visible item.
	 */
	private int countItem = 0;
	protected EditText text;
	/**
	 * onScrollStateChanged loads more only while this is true. Each typed search sets it true
	 * again.
	 */
	protected boolean isSocll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_12366);
		SysApplication.getInstance().addActivity(Lyaout_Zsk.this);
		pdialog = new ProgressDialog(Lyaout_Zsk.this);
		pdialog.setMessage("加载中>...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		view = getLayoutInflater().inflate(R.layout.load, null);
		task = new MyTask();
		// The task starts before listview is looked up. This works because onPostExecute is posted
		// to the main thread and runs after onCreate returns.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applyFaqs?title=&pagecount=1&mid="));
		listview = (ListView) findViewById(R.id.zsk_list);
		text = (EditText) findViewById(R.id.zsk_edtext);
		final ImageView clearimg = (ImageView) findViewById(R.id.zsk_clearimg);
		clearimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
				if (task.getStatus() == AsyncTask.Status.RUNNING) {
					if (task != null) {
						task.cancel(true);
					}
				}
				pagecount = 1;
				task = new MyTask();
				task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applyFaqs?") + "title=" + "" + "&pagecount="
						+ 1 + "&mid=");
				// The old rows go, so page 1 is not appended to them.
				list.clear();
				// Resets the footer position to 0 to match the emptied list.
				countItem = list.size();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
		// 输入内容变化时重新查询
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting the text by hand only hides clearimg. Unlike tapping it, this starts no
				// reload.
				if (text.getText().toString().length() == 0) {
					clearimg.setVisibility(View.GONE);
				} else {
					clearimg.setVisibility(View.VISIBLE);
					if (task.getStatus() == AsyncTask.Status.RUNNING) {
						if (task != null) {
							task.cancel(true);
						}
					}
					isSocll = true;
					pagecount = 1;
					task = new MyTask();
					// Uri.encode escapes the typed title, so characters such as spaces or & cannot
					// break the query string.
					task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applyFaqs?") + "title=" + Uri.encode(text.getText().toString())
							+ "&pagecount=" + 1 + "&mid=");
					list.clear();
					countItem = list.size();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		Button btn = (Button) findViewById(R.id.zsk_btn_fanhui_zsk);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Lyaout_Zsk.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		listview.setOnItemClickListener(new Zsk_List_Click(this, text));
	}

	/**
	 * Created on the main thread, so handleMessage runs there. Message 0 is the only case handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Waits 3000 ms on the handler's thread before the next page is requested.
					Thread.sleep(3000);
					loadMoreData();
					// The new rows show only when the task's onPostExecute builds a new adapter;
					// this call refreshes the current one.
					adapter.notifyDataSetChanged();
					// The footer comes off here, and onPostExecute adds it back after the page
					// arrives.
					listview.removeFooterView(view);
					// Past this row count a toast reports that there is no more data, and the
					// footer is removed again.
					if (countItem > 414) {
						Toast.makeText(Lyaout_Zsk.this, "木有更多数据！", 3000).show();
						listview.removeFooterView(view);
					}
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Requests the next page of the title searched. pagecount is raised first, so the first
	 * call fetches page 2.
	 */
	public void loadMoreData() {
		Log.d("-test-", "values");
		pagecount += 1;
		Log.d("-test-", "values" + pagecount);
		// Both assignments give the row count from before the new page. The value from getCount is
		// overwritten by list.size() at the end.
		countItem = adapter.getCount();
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			if (task != null) {
				task.cancel(true);
			}
		}
		task = new MyTask();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/applyFaqs?") + "title=" + Uri.encode(text.getText().toString()) + "&pagecount="
				+ pagecount + "&mid=");
		countItem = list.size();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Lyaout_Zsk.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		/**
		 * Each task collects into its own rows, so a cancelled task leaves list untouched.
		 */
		private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Lyaout_Zsk.this);
				String json = util.putGet(params[0]);
				if (json != null && json.startsWith("\uFEFF")) {
					json = json.substring(1);
				}
				JSONObject jsonobject = new JSONObject(json);
				JSONArray jsons = jsonobject.getJSONArray("data");
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("zsk_list_text", jobject.getString("title"));
					// title fills R.id.zsk_list_text and id fills R.id.zsk_list_yincang through
					// the adapter mapping below.
					map.put("zsk_list_yincang", jobject.getString("id"));
					rows.add(map);
				}
			} catch (Exception e) {
				// Rows parsed before the exception stay in rows, and onPostExecute still appends
				// them.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Each finished request rebuilds the adapter, puts the footer back once and registers
				// the scroll listener again.
				list.addAll(rows);
				countItem = list.size();
				// Checks the whole list, so an empty later page after earlier rows shows no toast.
				if (list.size() == 0) {

					Toast.makeText(Lyaout_Zsk.this, "没有获取到相关数据", Toast.LENGTH_SHORT).show();
				}
				adapter = new SimpleAdapter(Lyaout_Zsk.this, list, R.layout.layout_zsk_xml, new String[] {
						"zsk_list_text", "zsk_list_yincang" }, new int[] { R.id.zsk_list_text, R.id.zsk_list_yincang });
				// Removing before adding keeps exactly one footer, however many pages have loaded.
				listview.removeFooterView(view);
				listview.addFooterView(view);
				listview.setAdapter(adapter);
				listview.setOnScrollListener(Lyaout_Zsk.this);
				pdialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible item 5 with 8 items visible gives 12.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("-test-", "value2s" + lastItem + "/" + countItem);
		// With 20 rows the footer is at position 20. Loading starts only when it is the last
		// visible item and scrolling has stopped.
		if (lastItem == countItem && scrollState == SCROLL_STATE_IDLE && isSocll) {
			Log.d("-test-", "value2s");
			// This view is the AbsListView parameter, which shadows the footer field of the same
			// name.
			view.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(0);
		}
	}
}

/*
 * Shows a paged list of feedback and reply entries for one risk notice. onCreate reads nsrsbh and
 * xh from the intent and starts MyTask for page 1. MyTask parses the JSON off the UI thread, then
 * on the UI thread appends the rows to the shared list, builds the adapter once and registers this
 * activity as the scroll listener. When the list stops scrolling with the footer in view, a
 * handler message calls loadMoreData for the next page. isSocll is cleared while a page loads and
 * set again when it arrives, so only one page is requested at a time.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 *风险提示查看详情中的详细信息类:加载风险提示的反馈意见内容和回复人员
 */
public class Layout_FxtsFkyl extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Bound to the adapter only after the first page arrives; before that it has no adapter and no
	 * scroll listener.
	 */
	private ListView listview;
	private SimpleAdapter adapter;
	/**
	 * Owned by the UI thread: tasks collect their rows separately and merge them here in
	 * onPostExecute, so the adapter's backing list only changes on the main thread.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private ProgressDialog pdialog;
	private MyTask task;

	// 连接风险提示网址的参数,企业识别号
	private String nsrsbh;
	// 反馈内容
	protected EditText text;
	// 页面分页辅助计算
	private int pagecount = 1;
	// 最后一个可见项的位置和已加载的项数
	private int lastItem = 0;
	/**
	 * Used as the footer's position: the footer sits right after the last data row, so its index
	 * equals list.size().
	 */
	private int countItem = 0;
	// 页面下拉滚动进度条标签
	private View view;
	// 风险提示的数据表中的主键接受值
	private String xh;
	// 滚动条滚动到底的时候对滚动到低部的状态判断
	protected boolean isSocll = true;
	private String fxtsid;

	/**
	 * Message 0 is the only case handled; onScrollStateChanged sends it to request the next page.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.d("-test-", "我在加载数据");
				loadMoreData();
				// Once more than 414 rows are held, the footer is removed, so the footer position
				// can no longer become visible and paging stops.
				if (countItem > 414) {
					Toast.makeText(Layout_FxtsFkyl.this, "木有更多数据！",
							3000).show();
					listview.removeFooterView(view);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fxtsfkyl);

		SysApplication.getInstance().addActivity(this);
		pdialog = new ProgressDialog(this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();

		// 接受传递过来的企业识别号
		Bundle bundle = this.getIntent().getExtras();
		nsrsbh = bundle.getString("nsrsbh");
		Log.d("=888=", "名称" + nsrsbh);
		xh = bundle.getString("xh");
		fxtsid = bundle.getString("fxtsid");
		view = getLayoutInflater().inflate(R.layout.load, null);

		task = new MyTask();
		// The fxtsid query parameter is filled from xh, and the first request always asks for page
		// 1.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfxtsfkxxs?nsrsbh=")
				+ nsrsbh + "&page=" + 1 + "&fxtsid=" + xh);

		listview = (ListView) this.findViewById(R.id.fxtsylfk_list);

		Button btn = (Button) findViewById(R.id.fxtsylfk_fpyy_exit);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_FxtsFkyl.this, Layout_FXTS_Reslt.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				bundle.putString("xh", xh);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	/*
	 * 自定义一个方法实现分页连接数据加载更多数据
	 */
	public void loadMoreData() {
		// pagecount starts at 1, so the first call here requests page 2.
		pagecount++;
		isSocll = false;// 本页加载完之前不再加载下一页
		countItem = adapter.getCount();
		// Cancelling a running AsyncTask means its onPostExecute is not called, so its rows never
		// reach the list.
		if (task.getStatus() == AsyncTask.Status.RUNNING && task != null) {
			task.cancel(true);
		}
		task = new MyTask();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getfxtsfkxxs?nsrsbh=")
				+ nsrsbh + "&page=" + pagecount + "&fxtsid=" + xh);
		// onPostExecute sets countItem again from list.size() once the new rows are merged.
		countItem = list.size();
	}

	/*
	 * 获取风险提示内容意见反馈的详细信息，反馈主题和反馈内容等
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		// 本页的数据,在界面线程中加入list
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil httpRequest = new HttpRequestUtil(
						Layout_FxtsFkyl.this);
				String strbuffer = httpRequest.putGet(params[0]);
				// Drops a leading byte order mark, which would otherwise make the JSONObject parse
				// fail.
				if (strbuffer != null && strbuffer.startsWith("\uFEFF")) {
					strbuffer = strbuffer.substring(1);
				}
				JSONObject object = new JSONObject(strbuffer);
				JSONArray jsons = object.getJSONArray("data");

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();

					// bz "0" marks a feedback entry; any other value is shown as a reply, with the
					// labels changed to match.
					if (jobject.getString("bz").equals("0")) {
						map.put("gztsylfk_list_nsrmc", "反馈人名称:"
								+ jobject.getString("rymc"));
						map.put("gztsylfk_list_title", "反馈");
						map.put("gztsylfk_list_message", "反馈内容:"
								+ jobject.getString("sm"));
						map.put("gztsylfk_list_fksj", "反馈日期"
								+ jobject.getString("sj"));
					} else {
						map.put("gztsylfk_list_nsrmc", "回复人员名称:"
								+ jobject.getString("rymc"));
						map.put("gztsylfk_list_title", "回复");
						map.put("gztsylfk_list_message", "回复内容:"
								+ jobject.getString("sm"));
						map.put("gztsylfk_list_fksj", "回复日期:"
								+ jobject.getString("sj"));
					}
					rows.add(map);
				}
				// On an exception, rows keeps whatever entries were parsed before the failure, and
				// onPostExecute still appends them.
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				list.addAll(rows);
				countItem = list.size();
				// Set again even when the page was empty, so scrolling can request another page.
				isSocll = true;
				if (list.size() == 0) {
					Toast.makeText(Layout_FxtsFkyl.this, "没有获取到相关数据", Toast.LENGTH_SHORT)
							.show();

				}
				// 第一页设置适配器和底部加载条,以后各页只通知适配器
				if (adapter != null) {
					// For later pages the existing adapter is only notified, and the progress
					// dialog was already dismissed with the first page.
					adapter.notifyDataSetChanged();
					return;
				}
				adapter = new SimpleAdapter(Layout_FxtsFkyl.this, list,
						R.layout.gztsylfk_xml, new String[] {
								"gztsylfk_list_nsrmc", "gztsylfk_list_title",
								"gztsylfk_list_message", "gztsylfk_list_fksj" },
						new int[] { R.id.gztsylfk_list_nsrmc,
								R.id.gztsylfk_list_title,
								R.id.gztsylfk_list_message,
								R.id.gztsylfk_list_fksj });
				// The footer is added only if the first page gave at least 9 rows; otherwise the
				// last visible index never reaches countItem and no further page is requested.
				if (countItem >= 9) {
					listview.addFooterView(view);
				}
				listview.setAdapter(adapter);
				listview.setOnScrollListener(Layout_FxtsFkyl.this);
				pdialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 点击手机返回按钮时的操作
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_FxtsFkyl.this, Layout_FXTS_Reslt.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			bundle.putString("xh", xh);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 滚动时调用方法
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 3 and 7 visible gives lastItem 9; with 9 rows at indices 0–8,
		// index 9 is the footer.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	// 滚动状态改变时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("-test-", "value2s" + lastItem + "/" + countItem);
		// All three must hold: the footer is in view, scrolling has stopped and no page is
		// loading.
		if (lastItem == countItem && scrollState == SCROLL_STATE_IDLE
				&& isSocll) {
			Log.d("das", "我进来了a");
			// Here view is the scrolled list passed in, not the footer field.
			view.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(0);
		}
	}

}

/*
 * Shows the feedback-and-reply history for one item as a paged list, fetching each page from a
 * server endpoint with the taxpayer number, the page number and xh as gztsid. MyTask parses a page
 * into its own rows on the background thread, and onPostExecute appends them to the shared list on
 * the UI thread. The first page creates the adapter, the optional footer and the scroll listener,
 * and dismisses the progress dialog. When the user stops scrolling with the footer as the last
 * visible row, onScrollStateChanged posts message 0, and mHandler then calls loadMoreData for the
 * next page. The exit button and the back key both open Layout_GZTS_Result with nsrsbh and xh.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 反馈信息列表，滚动到底部时分页加载

public class Layout_GztsYlfk extends Activity implements AbsListView.OnScrollListener {
	/**
	 * Backing list of the SimpleAdapter. It is changed only in onPostExecute on the UI thread.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapter;
	private ListView listview;
	private View view;
	private int pagecount = 1;// 当前页码
	private ProgressDialog pdialog;// 设置加载进度条
	private int lastItem = 0;// 最后一条个数
	private int countItem = 0;// 总的条目
	private String nsrsbh; // 获取纳税人识别号
	private MyTask task;
	private String xh;
	private String fxtsid;
	protected EditText text;
	/**
	 * Gate for paging. loadMoreData clears it and onPostExecute sets it again, so scrolling while
	 * a page is loading does not request another one.
	 */
	protected boolean isSocll = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ylfkxx);
		SysApplication.getInstance().addActivity(this);
		pdialog = new ProgressDialog(Layout_GztsYlfk.this);
		pdialog.setMessage("加载中...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		// The dialog is dismissed only on the first-page branch of onPostExecute.
		pdialog.show();
		Bundle bundle = this.getIntent().getExtras();
		nsrsbh = bundle.getString("nsrsbh");
		xh = bundle.getString("xh");
		fxtsid = bundle.getString("fxtsid");
		// Footer row, inflated once. It is attached only if the first page brings at least 9 rows,
		// and scrolling onto it triggers the next load.
		view = getLayoutInflater().inflate(R.layout.load, null);
		task = new MyTask();
		// Starts at page 1; pagecount is already 1, so the first loadMoreData asks for page 2.
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getgztsfkxxs?nsrsbh=") + nsrsbh + "&page=1" + "&gztsid=" + xh);// 执行异步线程
		listview = (ListView) findViewById(R.id.gztsylfk_list);
		Button btn = (Button) findViewById(R.id.gztsylfk_fpyy_exit);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Layout_GztsYlfk.this, Layout_GZTS_Result.class);
				Bundle bundle = new Bundle();
				bundle.putString("nsrsbh", nsrsbh);
				bundle.putString("xh", xh);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

	}

	private class MyTask extends AsyncTask<String, Integer, String> {
		// 本页的数据,在界面线程中加入list
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(Layout_GztsYlfk.this);// 从系工具包中创建对象
				String data = util.putGet(params[0]);// 设置获取json的位置
				// 解析查询结果集中的json数据
				if (data != null && data.startsWith("\ufeff"))
					data = data.substring(1);
				JSONObject json = new JSONObject(data);// 把查询的json数据转换成jsonobjects
				JSONArray jsons = json.getJSONArray("data");

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Rows with bz "0" are labelled as feedback; any other bz value gets the reply
					// labels.
					if (jobject.getString("bz").equals("0")) {
						map.put("gztsylfk_list_nsrmc", "反馈人名称:" + jobject.getString("rymc"));
						map.put("gztsylfk_list_title", "反馈");
						map.put("gztsylfk_list_message", "反馈内容:" + jobject.getString("sm"));
						map.put("gztsylfk_list_fksj", "反馈日期" + jobject.getString("sj"));
					} else {
						map.put("gztsylfk_list_nsrmc", "回复人员名称:" + jobject.getString("rymc"));
						map.put("gztsylfk_list_title", "回复");
						map.put("gztsylfk_list_message", "回复内容:" + jobject.getString("sm"));
						map.put("gztsylfk_list_fksj", "回复日期:" + jobject.getString("sj"));
					}
					rows.add(map);// 将数据保存在本页的集合中
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// For example, a first page of 10 rows makes list and countItem 10; a second page
				// of 10 makes them 20.
				list.addAll(rows);
				countItem = list.size();
				isSocll = true;
				if (list.size() == 0) {
					Toast.makeText(Layout_GztsYlfk.this, "没有获取到相关数据", Toast.LENGTH_SHORT).show();
				}
				// 第一页设置适配器和底部加载条,以后各页只通知适配器
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					return;
				}
				adapter = new SimpleAdapter(Layout_GztsYlfk.this, list, R.layout.gztsylfk_xml, new String[] { "gztsylfk_list_nsrmc", "gztsylfk_list_title",
						"gztsylfk_list_message", "gztsylfk_list_fksj" }, new int[] { R.id.gztsylfk_list_nsrmc, R.id.gztsylfk_list_title, R.id.gztsylfk_list_message,
						R.id.gztsylfk_list_fksj });
				// The footer is added before setAdapter, which older platform versions require for
				// header and footer views.
				if (countItem >= 9) {
					listview.addFooterView(view);
				}
				listview.setAdapter(adapter);
				listview.setOnScrollListener(Layout_GztsYlfk.this);
				pdialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Log.d("-test-", "我在加载数据");
				loadMoreData();
				// loadMoreData only starts the task, so countItem here is still the size before
				// the new page arrives. Once it exceeds 414, a no-more-data toast is shown and the
				// footer is removed, which also stops further loads through onScrollStateChanged.
				if (countItem > 414) {
					Toast t = Toast.makeText(Layout_GztsYlfk.this, "木有更多数据！", 3000);
					t.show();
					listview.removeFooterView(view);
				}
				break;
			default:
				break;
			}
		}
	};

	public void loadMoreData() {
		pagecount++;
		isSocll = false;// 本页加载完之前不再加载下一页
		countItem = adapter.getCount();
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so rows from an
		// interrupted page are never added.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {// 判断是否正在运行，是就关闭线程
			if (task != null) {
				task.cancel(true);// 取消前一次运行的线程
			}
		}
		task = new MyTask();
		task.execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getgztsfkxxs?nsrsbh=") + nsrsbh + "&page=" + pagecount + "&gztsid=" + xh);
		countItem = list.size();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(Layout_GztsYlfk.this, Layout_GZTS_Result.class);
			Bundle bundle = new Bundle();
			bundle.putString("nsrsbh", nsrsbh);
			bundle.putString("xh", xh);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 当前开始的下标 参数：view当前ListView对象 firstVisibleItem当前开始的下标
	 * visibleItemCount当前屏幕内可见列表项数 totalItemCount加载到内存中的列表项总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Index of the last visible adapter position, footer included. For example,
		// firstVisibleItem 5 and visibleItemCount 6 give 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;// 最后一条
	}

	/**
	 * 当滑动状态发生改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("-test-", "value2s" + lastItem + "/" + countItem);
		// With 10 rows plus the footer, the footer sits at position 10. Seeing it gives lastItem
		// 10 == countItem 10, which triggers a load. Without a footer the largest lastItem is
		// countItem - 1, so no more pages are requested.
		if (lastItem == countItem && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isSocll == true) {
			Log.d("das", "我进来了a");
			// This view is the AbsListView parameter, which shadows the footer field.
			view.setVisibility(View.VISIBLE);
			// Loading goes through the handler, so it runs on a later main-loop pass rather than
			// inside the scroll callback.
			mHandler.sendEmptyMessage(0);
		}
	}
}

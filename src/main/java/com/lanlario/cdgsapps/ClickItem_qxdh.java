/*
 * Handles taps on the index fragment's grid of tiles and picks what to open from the tapped row's
 * "itemText" label. A few labels launch another installed app, a dial prompt or a web page. Labels
 * in priintentapp go through MyTask, which queries the server with the stored taxpayer id and code
 * and opens the screen only if the reply marks the identity valid. Other labels open their
 * intentapp activity directly. The click handler and MyTask share the progress dialog, the chosen
 * myapp target and the loginStatu flag, and the network is checked both before branching and again
 * when the task finishes.
 */
package com.lanlario.cdgsapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.baidu.location.LocationClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickItem_qxdh implements AdapterView.OnItemClickListener {
	/**
	 * Target for the current click. It is set in onItemClick and read later by
	 * MyTask.onPostExecute, so a second click before the task ends changes which activity opens.
	 */
	Activity myapp;
	private Frament_Index_qxdh menuActity;
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * A new dialog is created on each click, and later dismiss calls act on whichever instance is
	 * current.
	 */
	private ProgressDialog pdialog;
	boolean loginStatu = false;//true表示身份有效
	LocationClient myClient;//百度地图定位
	/**
	 * These maps go from label to activity, but only each instance's getClass() is used, as the
	 * Intent target. Entries here open at once.
	 */
	private HashMap<String, Activity> intentapp;
	/**
	 * Entries here open only after MyTask confirms a stored, valid identity. This map is tested
	 * before intentapp, so it wins for a label found in both.
	 */
	private HashMap<String, Activity> priintentapp;

	public LocationClient getMyClient() {
		return myClient;
	}

	public void setMyClient(LocationClient myClient) {
		this.myClient = myClient;
	}

	@SuppressLint("UseSparseArrays")
	public ClickItem_qxdh(Frament_Index_qxdh menuActity,LocationClient myClient) {
		this.menuActity = menuActity;
		this.myClient = myClient;
		intentapp = new HashMap<String, Activity>();
		intentapp.put("政策检索", new Layout_ZCFG());
		intentapp.put("办税指南", new Layout_RedianWenTi());
		intentapp.put("办税日历", new Layout_Bsrl());
		intentapp.put("发票查询", new Layout_FpQk());
		intentapp.put("基本信息", new Layout_JBXX());
		intentapp.put("纳税信用", new Layout_NSXY());
		intentapp.put("办税地址", new Layout_WebMap());
		intentapp.put("咨询投诉", new Layout_ZXTS());
		intentapp.put("大厅流量", new Layout_FwDtXX());
		intentapp.put("QQ群", new Layout_QQQ());
		intentapp.put("官方微博", new Layout_GFWB());
		intentapp.put("纳税人学校", new Layout_NSRXX());
		intentapp.put("我要预约", new Layout_YYSX());
		intentapp.put("我要提问", new Layout_WYTW());
		intentapp.put("我的信息", new Layout_WDXX());
		intentapp.put("涉税通告", new Layout_TZGG());
		intentapp.put("热点发布", new Layout_Rdwt());
		intentapp.put("疑点咨询", new Layout_Ydzx());
		intentapp.put("税收计算", new Layout_Znjjs());
		intentapp.put("移动申报", new Layout_Ydsb());
		intentapp.put("税收资讯", new SszxActivity());
		intentapp.put("税收咨询", new Layout_Wyzx());
		intentapp.put("电子发票查验", new Layout_DzfpCy());
		intentapp.put("知识库", new Lyaout_Zsk());
		intentapp.put("税务小助手", new Layout_Zhushou());
		intentapp.put("服务大厅", new Layout_FWDT());
		
		priintentapp = new HashMap<String, Activity>();
		priintentapp.put("登记信息", new Layout_Dwxx());
		priintentapp.put("申报信息", new Layout_SBQK());
		priintentapp.put("欠税信息", new Layout_QSQK());
		priintentapp.put("违法违章", new Layout_WfWz());
		priintentapp.put("缴税情况", new Layout_JSQK());
		priintentapp.put("工作提示", new Layout_GZTS());
		priintentapp.put("风险提示", new Layout_FXTS());
		priintentapp.put("预约服务", new Layout_YYSX());
		priintentapp.put("应缴税款查询", new Layout_YJSK());
		priintentapp.put("涉税事项", new Layout_Ssshixiang());
		priintentapp.put("涉税预约", new Layout_FpYy());
	}
	public Frament_Index_qxdh getMenuActity() {
		return menuActity;
	}

	public void setMenuActity(Frament_Index_qxdh menuActity) {
		this.menuActity = menuActity;
	}

	/**
	 * 获取主Activity选定Item的文字
	 * 
	 * @param array
	 */
	public Object readItem(int array) {
		// Looks up entry array in the fragment's isImageItem and returns its "itemText" value.
		// readItemImg does the same for "itemImage".
		return this.menuActity.isImageItem.get(array).get("itemText");
	}

	/**
	 * 获取主Activity选定Item的图片
	 * 
	 * @param array
	 */
	public Object readItemImg(int array) {
		return this.menuActity.isImageItem.get(array).get("itemImage");
	}

	//点击跳转事件
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> adapterview, View v, int position,long arg3) {
		// The dialog is shown before the network test, and both network outcomes below dismiss it
		// before any branch runs.
		pdialog = new ProgressDialog(this.menuActity.getActivity());
		pdialog.setMessage("请稍后...");
		pdialog.setIndeterminate(false);
		pdialog.setProgress(0);
		pdialog.show();
		new CreateAndReadXml(
				menuActity.getActivity());
		// Adapter rows are HashMaps keyed by "itemText". A row without that key makes the equals
		// calls below throw NullPointerException.
		HashMap<String, Object> item = (HashMap<String, Object>) adapterview
				.getItemAtPosition(position);
		if (checkNetWordStatus()) {
			pdialog.dismiss();
			if (item.get("itemText").equals("成都国税微博")) {
				// 直接进入系统
				try {
					// Builds an explicit launcher intent for another app's main activity from an
					// intent URI. If that app is absent, startActivity throws and the catch shows
					// the install notice.
					Intent intent = Intent
							.parseUri(
									"intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;component=com.sina.weibo/.MainTabActivity;end",
									Intent.URI_INTENT_SCHEME);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					menuActity.getActivity().startActivity(intent);
					pdialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(menuActity.getActivity(), "你当前还未安装新浪微博,请安装后再使用本功能",
							Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			} else if (item.get("itemText").equals("12366电话")) {
				// The negative button carries the confirm label and places the call with
				// ACTION_CALL. The positive button, labelled cancel, only dismisses the progress
				// dialog.
				new AlertDialog.Builder(menuActity.getActivity())
						.setTitle("温馨提示")
						.setMessage("确定要拨打12366电话?")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("tel:12366");
								Intent intent = new Intent(Intent.ACTION_CALL,
										uri);
								menuActity.getActivity().startActivity(intent);
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								pdialog.dismiss();
							}
						}).create().show();

			} else if (item.get("itemText").equals("成都国税微信")) {
				try {
					// Targets the other app's launcher activity by explicit component. A missing
					// app makes startActivity throw, which the catch reports as not installed.
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					mIntent.setComponent(comp);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setAction("android.intent.action.VIEW");
					menuActity.getActivity().startActivity(mIntent);
					pdialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(menuActity.getActivity(), "你当前还未安装微信,请安装后再使用本功能",
							Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			} else if (item.get("itemText").equals("微信社区")) {
				try {
					// Opens the fixed page in whatever app handles ACTION_VIEW. Any failure to
					// start is reported to the user as having no network.
					Uri uri = Uri
							.parse("http://buluo.qq.com/p/barindex.html?from=share&bid=176678");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					menuActity.getActivity().startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(menuActity.getActivity(), "当前未联网，请联网后重试！",
							Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			} else if (priintentapp.containsKey(item.get("itemText"))) {
				// 企业版块: 按已存的身份查询是否有效, MyTask 判断后打开
				myapp = priintentapp.get(item.get("itemText"));
				HashMap<String, String> user = new CreateAndReadXml(menuActity.getActivity()).readUserStatus();
				// With no stored user, the query goes out with an empty id and code. onPostExecute
				// still refuses in that case, because it requires a stored "nsrdzh".
				new MyTask().execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getnsrdlxx?nsrsbh=")
						+ (user == null ? "" : user.get("nsrsbh")) + "&jihuoma=" + (user == null ? "" : user.get("jihuoma")));
			}else{
				try {
					// A text with no entry in intentapp gives null here. getClass() then throws,
					// and the catch shows the login notice. This is the path for every label in
					// neither map.
					myapp=intentapp.get(item.get("itemText"));
					Intent intent = new Intent(menuActity.getActivity(),
							myapp.getClass());
					menuActity.getActivity().startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(menuActity.getActivity().getApplicationContext(), "对不起,企业版块请登录后再使用",
							Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			}

		} else {
			pdialog.dismiss();
			Toast.makeText(menuActity.getActivity().getApplicationContext(),
					"对不起，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		
	}

	// 异步查询用户身份状态
	private class MyTask extends AsyncTask<String, Integer, String> {
		String tishi = "";
		boolean isLogin = true;
		@Override
		protected String doInBackground(String... params) {
					try {
						HttpRequestUtil util=new HttpRequestUtil(menuActity.getActivity());
						String json = "";
						// This runs off the UI thread. A network or parse exception skips the
						// reset below, leaving loginStatu at its earlier value, and sets tishi,
						// which onPostExecute shows.
						json=util.putGet(params[0]);
						// Strips a leading byte-order mark. Without this, JSONObject would reject
						// the text because it must begin with a brace.
						if (json != null && json.startsWith("\uFEFF")) {
							json = json.substring(1);
						}
						JSONObject jsonp = new JSONObject(json);
						JSONArray jsons = jsonp.getJSONArray("data");
						loginStatu = false;
						// Each row overwrites loginStatu, so only the last row's "kybz" decides
						// the result. An empty "data" array leaves it false.
						for (int i = 0; i < jsons.length(); i++) {
							JSONObject jobject = jsons.getJSONObject(i);
							Log.d("-1-", jobject.getString("kybz").toString());
							if (jobject.getString("kybz").toString().equals("Y")) {
								loginStatu = true;
							} else
								loginStatu = false;
						}
						return  null;
					} catch (Exception e) {
						tishi = "服务器连接失败,请稍后重试";
					}return null;
					
					
				
		
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so it can show toasts and start
			// activities.
			pdialog.dismiss();
			CreateAndReadXml xmls = new CreateAndReadXml(
					menuActity.getActivity());
			// If the network dropped while the query ran, nothing is shown and no activity opens.
			if (checkNetWordStatus()) {
				// Requires a stored status holding "nsrdzh". readUserStatus is called anew for
				// each test, not cached.
				if (xmls.readUserStatus() != null && xmls.readUserStatus().get("nsrdzh") != null) {
					// The activity opens only when the background query set no error message.
					// Otherwise that message is shown.
					if (tishi.equals("") && tishi.isEmpty()) {
						// Opens only when the last row said "Y" and the fragment's isxianshi flag
						// is false. Any other case is reported as an expired identity.
						if (loginStatu && !menuActity.isxianshi) {
							try {
								Log.d("-test-", "您进来了");
								// Stops location updates before leaving for the protected screen.
								// Any exception in this block is only printed, so the screen then
								// silently does not open.
								myClient.stop();// 将定位关闭
								Intent intent = new Intent();
								intent.setClass(menuActity.getActivity(),
										myapp.getClass());
								// 启动新的Activity
								Bundle bundle = new Bundle();
								CreateAndReadXml xml = new CreateAndReadXml(
										menuActity.getActivity());
								HashMap<String, String> staumap = new HashMap<String, String>();
								// 从配置文件中读取用户登陆状态
								staumap = xml.readUserStatus();
								// The stored "nsrdzh" value travels under the extra key
								// "nsrdzdah", while id and code keep their own names.
								bundle.putString("nsrdzdah",
										staumap.get("nsrdzh"));
								bundle.putString("nsrsbh", staumap.get("nsrsbh"));
								bundle.putString("jihuoma",
										staumap.get("jihuoma"));
								intent.putExtras(bundle);
								menuActity.getActivity().startActivity(intent);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(menuActity.getActivity(), "身份已过期",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(menuActity.getActivity(), tishi,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Log.d("-das-", "asd" + xmls.readUserStatus());
					Toast.makeText(menuActity.getActivity(), "对不起、你还未登录账户",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 监测网络是否连接
	 */
	public boolean checkNetWordStatus() {

		// Returns true only when an active network exists and reports itself connected. No active
		// network gives false.
		ConnectivityManager con = (ConnectivityManager) menuActity
				.getActivity().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = con.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		}
		return false;
	}

	public HashMap<String, Activity> itemappList() {
		HashMap<String, Activity> intentapp = new HashMap<String, Activity>();

		return null;

	}

	//查看文件是否已经存在
	public boolean isCreate(String xml) {
		// Returns false when the named private file opens, meaning it exists, and true when
		// openFileInput throws FileNotFoundException. The stream is closed before returning either
		// way.
		FileInputStream file = null;
		try {
			file = menuActity.getActivity().openFileInput(xml);
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("te", "文件不存在o");
		return true;

	}
}

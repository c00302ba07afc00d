/*
 * Handles taps on the home menu grid. Each tap shows a progress dialog and checks connectivity,
 * then branches on the tapped item's "itemText". Four labels open another app, a web page or a
 * call prompt. Labels in priintentapp first go through MyTask, which asks the server whether the
 * stored taxpayer identity is still valid before opening the screen. Any other label is looked up
 * in intentapp and started at once. onItemClick sets myapp and pdialog, and MyTask reads them
 * along with loginStatu, so each enterprise tap relies on the values left by the tap that started
 * it.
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

public class ClickItem_wybs implements AdapterView.OnItemClickListener {
	private Frament_Index_wybs menuActity;
	/**
	 * Maps a menu label to an Activity instance whose class is used only to build an explicit
	 * Intent; the instances themselves are never started.
	 */
	private HashMap<String, Activity> intentapp;
	/**
	 * Labels here are checked against the server before their screen opens; a label found here
	 * wins over intentapp because onItemClick tests this map first.
	 */
	private HashMap<String, Activity> priintentapp;
	HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Both maps are filled once here, so every tap reuses the same instances; a new menu label
	 * needs an entry in one of them to open anything.
	 */
	public ClickItem_wybs(Frament_Index_wybs menuActity,
			LocationClient myClient) {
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

	/**
	 * Set by onItemClick and read later by MyTask.onPostExecute, so a second enterprise tap before
	 * the first task finishes changes which screen the first task opens.
	 */
	Activity myapp;
	private ProgressDialog pdialog;
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute on the UI
	 * thread.
	 */
	boolean loginStatu = false;

	public LocationClient getMyClient() {
		return myClient;
	}

	public void setMyClient(LocationClient myClient) {
		this.myClient = myClient;
	}

	/**
	 * Stopped just before an enterprise screen is opened.
	 */
	LocationClient myClient;

	public Frament_Index_wybs getMenuActity() {
		return menuActity;
	}

	public void setMenuActity(Frament_Index_wybs menuActity) {
		this.menuActity = menuActity;
	}

	/**
	 * Reads the label for a grid position from the fragment's isImageItem list; a position outside
	 * that list throws.
	 */
	public Object readItem(int position) {
		return menuActity.isImageItem.get(position).get("itemText");
	}

	public Object readItemImg(int position) {
		return menuActity.isImageItem.get(position).get("itemImage");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		pdialog = new ProgressDialog(menuActity.getActivity());
		// 设置提示框的消息
		pdialog.setMessage("请稍后...");
		// 设置提示框的进度是否为不确定模式
		pdialog.setIndeterminate(false);
		// 设置提示框进度条的当前进度
		pdialog.setProgress(0);
		pdialog.show();
		new CreateAndReadXml(menuActity.getActivity());
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getItemAtPosition(position);
		// With no active connection, no branch runs; the dialog is dismissed and a toast explains
		// why.
		if (checkNetWordStatus() == true) {
			// The dialog is closed before branching, so the dismiss calls inside the branches run
			// on an already closed dialog.
			pdialog.dismiss();
				// 判断加载微信 微博APP功能
				if (item.get("itemText").equals("成都国税微博")) {
					try {
						// launchFlags 0x10000000 equals
						// FLAG_ACTIVITY_NEW_TASK, so the addFlags below repeats it. If the named
						// component is not installed, startActivity throws and the catch shows the
						// install toast.
						Intent localIntent = Intent
								.parseUri(
										"intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;component=com.sina.weibo/.MainTabActivity;end",
										Intent.URI_INTENT_SCHEME);
						localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						menuActity.getActivity().startActivity(localIntent);
						pdialog.dismiss();
					} catch (Exception localException1) {
						Toast.makeText(menuActity.getActivity(),
								"你当前还未安装新浪微博,请安装后再使用本功能", Toast.LENGTH_SHORT)
								.show();
						pdialog.dismiss();
					}
				} else if (item.get("itemText").equals("微信社区")) {
					try {
	    				Uri uri = Uri.parse("http://buluo.qq.com/p/barindex.html?from=share&bid=176678");
	    				Intent localIntent = new Intent(Intent.ACTION_VIEW,uri);
	    				menuActity.getActivity().startActivity(localIntent);
	    			} catch (Exception localException) {
						Toast.makeText(menuActity.getActivity(), "当前未联网，请联网后重试！", Toast.LENGTH_SHORT).show();
						pdialog.dismiss();
					}
				} else if (item.get("itemText").equals("12366电话")) {
					// The call is placed only from the button labelled "确定"; the other button just
					// dismisses the dialog.
					new AlertDialog.Builder(menuActity.getActivity())
							.setTitle("温馨提示")
							.setMessage("确定要拨打12366电话?")
							.setNegativeButton(
									"确定",
									new DialogInterface.OnClickListener() {
										// 确定按钮单击事件
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 直接拨打电话
											Uri uri = Uri.parse("tel:" + "12366");
											// ACTION_CALL dials without showing the dialer and
											// needs the CALL_PHONE permission.
											Intent intent = new Intent(
													Intent.ACTION_CALL, uri);
											menuActity.getActivity()
													.startActivity(
															intent);
										}
									})
							.setPositiveButton(
									"取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 设置取消后对对话框的操作
											pdialog.dismiss();
										}
									}).create().show();
				} else if (item.get("itemText").equals(
						"成都国税微信")) {
					try {
						Intent mIntent = new Intent();
						// Targets a fixed package and class, so startActivity throws if that app
						// is missing and the catch turns this into the install toast.
						ComponentName comp = new ComponentName(
								"com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
						mIntent.setComponent(comp);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.setAction("android.intent.action.VIEW");
						menuActity.getActivity().startActivity(mIntent);
						pdialog.dismiss();
					} catch (Exception e) {
						Toast.makeText(menuActity.getActivity(),
								"你当前还未安装微信,请安装后再使用本功能", Toast.LENGTH_SHORT).show();
						pdialog.dismiss();
					}
				} else if (priintentapp.containsKey(item.get("itemText"))) {
					// 企业版块: 按已存的身份查询是否有效, MyTask 判断后打开
					myapp = priintentapp.get(item.get("itemText"));
					// readUserStatus may return null; the query then sends empty nsrsbh and
					// jihuoma values, and onPostExecute rejects the user as not logged in.
					HashMap<String, String> user = new CreateAndReadXml(menuActity.getActivity()).readUserStatus();
					// The result of HttpRequestUtil.server is followed by the taxpayer number and
					// activation code as query parameters; the dialog stays open until
					// onPostExecute dismisses it.
					new MyTask().execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getnsrdlxx?nsrsbh=")
							+ (user == null ? "" : user.get("nsrsbh")) + "&jihuoma=" + (user == null ? "" : user.get("jihuoma")));
				} else {
	    			// A label in neither map leaves myapp null, so getClass throws and the catch
	    			// shows the login-required toast.
	    			try{
	    				myapp = intentapp
	    						.get(item.get("itemText"));
	    				Intent intent = new Intent(menuActity.getActivity(),myapp.getClass());
	    				menuActity.getActivity().startActivity(intent);
	    			}catch(Exception e){
	    				Toast.makeText(menuActity.getActivity().getApplicationContext(), "对不起,企业版块请登录后再使用", Toast.LENGTH_SHORT).show();
							pdialog.dismiss();	
	    			}
			}
		} else {
			pdialog.dismiss();
			Toast.makeText(menuActity.getActivity().getApplicationContext(), "对不起，请检查网络连接", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * 检查网络是否连接
	 * 
	 * @return true 网络连接成功
	 */
	public boolean checkNetWordStatus() {

		// getActiveNetworkInfo returns null when no network is active, which is why the null check
		// comes before isConnected.
		ConnectivityManager con = (ConnectivityManager) menuActity.getActivity()
				.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netinfo = null;

		netinfo = con.getActiveNetworkInfo();

		if (netinfo != null && netinfo.isConnected())

			return true;

		return false;

	}

	public HashMap<String, Activity> itemappList() {
		HashMap<String, Activity> map = new HashMap<String, Activity>();

		return null;

	}

	/**
	 * Runs the identity query off the UI thread and then decides on the UI thread whether to open
	 * myapp; tishi stays empty only if the request and JSON parsing succeeded.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {
		boolean isLogin = true;
		String tishi = "";

		// 可变长的输入参数，与AsyncTask.execute()对应
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpRequestUtil util = new HttpRequestUtil(menuActity.getActivity());
				String json = util.putGet(params[0]);
				// Drops a leading byte order mark, which JSONObject would otherwise reject as
				// invalid JSON.
				if (json != null && json.startsWith("\ufeff")) {
					json = json.substring(1);
				}
				// A missing "data" array, a missing "kybz" key or a null response throws here, and
				// the catch records the failure message instead.
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsons = jsonObject.getJSONArray("data");
				loginStatu = false;
				// loginStatu ends with the kybz of the last element: "Y" gives true, anything else
				// false. An empty data array leaves it false.
				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					Log.d("-1-", jobject.getString("kybz").toString());
					if ((jobject.getString("kybz").toString()).equals("Y")) {
						loginStatu = true;
					} else {
						loginStatu = false;
					}
				}
			} catch (Exception e) {
				tishi = "服务器连接失败,请稍后重试";
			}
			// The return value is not used; the outcome travels through loginStatu and tishi.
			return null;
		}

		// 这里是UI线程，更新UI
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			pdialog.dismiss();
			CreateAndReadXml xmls = new CreateAndReadXml(
					menuActity.getActivity());
			// If the network dropped while the task ran, nothing is shown beyond closing the
			// dialog.
			if (checkNetWordStatus() == true) {
				// A user counts as logged in only when a stored status exists and it holds
				// "nsrdzh".
				if (xmls.readUserStatus() == null || xmls.readUserStatus().get("nsrdzh") == null) {
					Log.d("-das-",
							"asd"
									+ xmls.readUserStatus());
					Toast.makeText(menuActity.getActivity(), "对不起、你还未登录账户",
							Toast.LENGTH_SHORT).show();
				} else {
					// An empty tishi means the request and parse succeeded, so loginStatu is
					// meaningful; otherwise the failure text is shown instead.
					if (tishi.equals("") && tishi.isEmpty()) {
						// The screen opens only when the server marked the identity usable and the
						// fragment's isxianshi flag is false; either condition failing shows the
						// expired toast.
						if (loginStatu == true
								&& menuActity.isxianshi == false) {
							try {
								Log.d("-test-", "您进来了");
								myClient.stop();
								Intent intent = new Intent();
								intent.setClass(menuActity.getActivity(),
										myapp.getClass());
								Bundle bundle = new Bundle();
								CreateAndReadXml xml = new CreateAndReadXml(
										menuActity.getActivity());
								HashMap<String, String> staumap = new HashMap<String, String>();
								staumap = xml.readUserStatus();
								// The stored "nsrdzh" value is passed under the key "nsrdzdah", so
								// the target screens must read that key.
								bundle.putString("nsrdzdah",
										staumap.get("nsrdzh"));
								bundle.putString("nsrsbh",
										staumap.get("nsrsbh"));
								bundle.putString("jihuoma",
										staumap.get("jihuoma"));
								intent.putExtras(bundle);
								menuActity.getActivity().startActivity(intent);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {
							Toast.makeText(menuActity.getActivity(), "身份已过期",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(menuActity.getActivity(), tishi,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	/**
	 * Returns false when the named private app file can be opened, meaning it already exists, and
	 * true when openFileInput throws FileNotFoundException; for example, an absent file logs and
	 * returns true.
	 */
	public boolean isCreate(String ssoUserInfo) {
		FileInputStream fips = null;
		try {
			fips = menuActity.getActivity().openFileInput(ssoUserInfo);
			if (null != fips) {// 存在文件
				try {
					// A failed close is only logged, and the method still reports the file as
					// existing.
					fips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (null != fips) {
			try {
				fips.close();
			} catch (IOException e) {
				e.printStackTrace();

			}

		}

		Log.d("te", "文件不存在o");
		return true;
	}
}

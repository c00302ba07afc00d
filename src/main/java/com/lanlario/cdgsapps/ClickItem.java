/*
 * Handles taps on the main grid's menu items: each tap shows a progress dialog, checks
 * connectivity, then branches on the tapped item's "itemText" label. A few labels launch an
 * external app, a web page or a call prompt. Labels in the public map open their mapped Activity
 * class directly. Labels in the private map first send a status query through MyTask, whose
 * onPostExecute opens the Activity only when a stored user record exists and the server reports it
 * usable. pdialog, myapp and loginStatu are shared between onItemClick and MyTask, so the task
 * acts on the target chosen by the latest tap.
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

/**
 * 主界面动作
 */
@SuppressLint("NewApi")
public class ClickItem implements AdapterView.OnItemClickListener {
	/**
	 * Only the class of each stored instance is used, as the target of an explicit Intent; none of
	 * these objects is ever started itself.
	 */
	private HashMap<String, Activity> intentapp;  // 公共
	/**
	 * Labels here bypass direct launch and go through the server check in MyTask before their
	 * Activity class is opened.
	 */
	private HashMap<String, Activity> priintentapp;//私有 
	HashMap<String, String> map = new HashMap<String, String>();
	private Frament_Index_Body menuActity;
	LocationClient myClient;
	Activity myapp;
 
	/**
	 * Written by MyTask.doInBackground on a worker thread and read in onPostExecute; it is reset
	 * to false at the start of each successful parse.
	 */
	boolean loginStatu = false;

	public LocationClient getMyClient() {
		return myClient;
	}

	public void setMyClient(LocationClient myClient) {
		this.myClient = myClient;
	}

	public Frament_Index_Body getMenuActity() {
		return menuActity;
	}

	public void setMenuActity(Frament_Index_Body menuActity) {
		this.menuActity = menuActity;
	}

	/**
	 * Builds both label maps once per ClickItem, creating one Activity object per entry without
	 * attaching it to any context.
	 */
	public ClickItem(Frament_Index_Body menuActity,LocationClient myClient) {
		this.menuActity = menuActity;
		this.myClient = myClient;
		intentapp = new HashMap<String, Activity>();
		intentapp.put("政策检索",new Layout_ZCFG());
		intentapp.put("办税指南",new Layout_RedianWenTi());
		intentapp.put("办税日历",new Layout_Bsrl());
		intentapp.put("发票查询",new Layout_FpQk());
		intentapp.put("基本信息",new Layout_JBXX());
		intentapp.put("纳税信用",new Layout_NSXY());
		intentapp.put("办税地址",new Layout_WebMap());
		intentapp.put("咨询投诉",new Layout_ZXTS());
		intentapp.put("大厅流量",new Layout_FwDtXX());
		intentapp.put("QQ群",new Layout_QQQ());
		intentapp.put("官方微博",new Layout_GFWB());
		intentapp.put("纳税人学校",new Layout_NSRXX());
		intentapp.put("我要预约",new Layout_YYSX());
		intentapp.put("我要提问",new Layout_WYTW());
		intentapp.put("我的信息",new Layout_WDXX());
		intentapp.put("涉税通告",new Layout_TZGG());
		intentapp.put("热点发布",new Layout_Rdwt());
		intentapp.put("疑点咨询",new Layout_Ydzx());
		intentapp.put("税收计算",new Layout_Znjjs());
		intentapp.put("移动申报",new Layout_Ydsb());
		intentapp.put("税收资讯",new SszxActivity());
		intentapp.put("税收咨询",new Layout_Wyzx());
		intentapp.put("电子发票查验",new Layout_DzfpCy());
		intentapp.put("知识库",new Lyaout_Zsk());
		intentapp.put("税务小助手",new Layout_Zhushou());
		intentapp.put("服务大厅",new Layout_FWDT());
		priintentapp = new HashMap<String, Activity>();
		priintentapp.put("登记信息",new Layout_Dwxx());
		priintentapp.put("申报信息",new Layout_SBQK());
		priintentapp.put("欠税信息",new Layout_QSQK());
		priintentapp.put("违法违章",new Layout_WfWz());
		priintentapp.put("缴税情况",new Layout_JSQK());
		priintentapp.put("工作提示",new Layout_GZTS());
		priintentapp.put("风险提示",new Layout_FXTS());
		priintentapp.put("预约服务",new Layout_YYSX());
		priintentapp.put("应缴税款查询",new Layout_YJSK());
		priintentapp.put("涉税事项",new Layout_Ssshixiang());
		priintentapp.put("涉税预约",new Layout_FpYy());
	
	

	}

	/**
	 * Looks up the label at index d in the fragment's isImageItem list; an index outside that list
	 * throws from the list's get.
	 */
	public Object readItem(int d) {
		return menuActity.isImageItem.get(d).get("itemText");
	}

	public Object readItemImg(int d) {
		return menuActity.isImageItem.get(d).get("itemImage");
	}

	/**
	 * Recreated on every tap; the branch that finishes dismisses it, and on the private path that
	 * happens only in MyTask.onPostExecute.
	 */
	private ProgressDialog pdialog;

	public void onItemClick(AdapterView<?> parent, View source, int position,
			long id) {
		pdialog = new ProgressDialog(menuActity.getActivity());
		pdialog.setMessage("请稍后...");
		pdialog.setIndeterminate(false);
		// 设置ProgressDialog 进度条进度
		pdialog.setProgress(0);
		// 让ProgressDialog显示
		pdialog.show();
		// The new instance is not kept; only its constructor runs here with the activity context.
		new CreateAndReadXml(menuActity.getActivity());
		HashMap<String, Object> item = (HashMap<String, Object>) parent
				.getItemAtPosition(position);
		// When no network is active and connected, no item branch runs and only the network toast
		// appears.
		if (checkNetWordStatus()) {
		
			pdialog.dismiss();
			if (item.get("itemText").equals("成都国税微博")) {
				Intent intent;
				try {
					// The intent URI names an explicit component; if that app is not installed,
					// startActivity throws and the catch shows the install toast instead.
					intent = Intent
							.parseUri(
									"intent:#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;component=com.sina.weibo/.MainTabActivity;end",
									Intent.URI_INTENT_SCHEME);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					menuActity.getActivity().startActivity(intent);
					pdialog.dismiss();
				} catch (Exception e1) {
					Toast.makeText(menuActity.getActivity(), "你当前还未安装新浪微博,请安装后再使用本功能", Toast.LENGTH_SHORT)
							.show();
					pdialog.dismiss();
				}
			} else if (item.get("itemText").equals("12366电话")) {
				// The button whose listener builds the ACTION_CALL intent places the call directly
				// rather than opening the dialer, which Android allows only with the CALL_PHONE
				// permission.
				new AlertDialog.Builder(menuActity.getActivity()).setTitle("温馨提示")
						.setMessage("确定要拨打12366电话?")
						
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								Uri uri = Uri.parse("tel:12366");
								Intent intent = new Intent(Intent.ACTION_CALL,
										uri);
								menuActity.getActivity().startActivity(intent);
								
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								pdialog.dismiss();
								
							}
						}).create().show();
					
			} else if (item.get("itemText").equals("成都国税微信")) {
				// Targets an explicit component of another app; a missing package makes
				// startActivity throw, which falls through to the install toast.
				try {
					Intent mIntent = new Intent();
					ComponentName comp = new ComponentName(
							"com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					mIntent.setComponent(comp);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.setAction("android.intent.action.VIEW");
					menuActity.getActivity().startActivity(mIntent);
					pdialog.dismiss();
				} catch (Exception e1) {
					Toast.makeText(menuActity.getActivity(), "你当前还未安装微信,请安装后再使用本功能", Toast.LENGTH_SHORT)
							.show();
					pdialog.dismiss();
				}
			} else if (item.get("itemText").equals("微信社区")) {
				try {
					// Opens a fixed web page in whatever app handles ACTION_VIEW; the catch covers
					// the case where no app can handle it.
					Uri uri = Uri
							.parse("http://buluo.qq.com/p/barindex.html?from=share&bid=176678");
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					menuActity.getActivity().startActivity(intent);

				} catch (Exception e) {
					Toast.makeText(menuActity.getActivity(), "当前未联网，请联网后重试！", Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			} else if (priintentapp.containsKey(item.get("itemText"))) {
				// 企业版块: 按已存的身份查询是否有效, MyTask 判断后打开
				myapp = priintentapp.get(item.get("itemText"));
				// readUserStatus may return null; both query parameters then become empty strings,
				// and onPostExecute later rejects the tap because the stored record is still null.
				HashMap<String, String> user = new CreateAndReadXml(menuActity.getActivity()).readUserStatus();
				new MyTask().execute(HttpRequestUtil.server("http://203.0.113.10:8088/rest2/rest/query/getnsrdlxx?nsrsbh=")
						+ (user == null ? "" : user.get("nsrsbh")) + "&jihuoma=" + (user == null ? "" : user.get("jihuoma")));
			} else {
				try {
					// A label missing from intentapp (and from priintentapp) makes get return
					// null, so getClass() throws and the catch
					// shows the "please log in" toast. Map keys must match the grid's itemText
					// exactly.
					myapp = intentapp.get(item.get("itemText"));
					Intent intent1 = new Intent(menuActity.getActivity(),
							myapp.getClass());
					menuActity.getActivity().startActivity(intent1);
				} catch (Exception e1) {
					Toast.makeText(menuActity.getActivity().getApplicationContext(),
							"对不起,企业版块请登录后再使用", Toast.LENGTH_SHORT).show();
					pdialog.dismiss();
				}
			}
			
			
			
		} else {
			pdialog.dismiss();
			Toast.makeText(menuActity.getActivity().getApplicationContext(),
					"对不起，请检查网络连接", Toast.LENGTH_SHORT).show();

		}

	}

	public boolean checkNetWordStatus() {
		ConnectivityManager con = (ConnectivityManager) menuActity.getActivity()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = con.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			return true;
		}

		return false;

	}

	/**
	 * doInBackground fills loginStatu and tishi from the server reply, then onPostExecute decides
	 * whether to open myapp. The String result is always null and is not used.
	 */
	private class MyTask extends AsyncTask<String, Integer, String>{
		
		 boolean isLogin  =true;
		String tishi = "";

		@Override
		protected String doInBackground(String... params) {
			
			try {
			HttpRequestUtil util = new HttpRequestUtil(menuActity.getActivity());
		
			// A leading byte order mark is removed because JSONObject would otherwise fail to
			// parse the reply.
			String json = util.putGet(params[0]);
			if (json != null && json.startsWith("\ufeff")) {
				json = json.substring(1);
			}
			
				JSONObject jobj = new JSONObject(json);
				JSONArray jsons = jobj.getJSONArray("data");
				loginStatu = false;

				for (int i = 0; i < jsons.length(); i++) {
					JSONObject jobject = jsons.getJSONObject(i);
					Log.d("-1-", jobject.getString("kybz").toString());
						// Each entry overwrites loginStatu, so only the last element of "data"
						// decides. An empty array leaves it false.
						if(jobject.getString("kybz").toString().equals("Y")){
								loginStatu = true;
						}else{
							loginStatu = false;
						}
				}
				 
			} catch (Exception e) {
				// Any failure here, such as no reply, bad JSON, or a missing "data" or "kybz"
				// field, sets tishi; onPostExecute then shows this message and opens nothing.
				tishi = "服务器连接失败,请稍后重试";
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
		pdialog.dismiss();
		CreateAndReadXml  xmls =new CreateAndReadXml(menuActity.getActivity());
		// Connectivity is checked again because it may have dropped during the request; with no
		// network, no toast or Activity appears at all.
		if(checkNetWordStatus()){
		
			// Requires a stored user record that contains an "nsrdzh" entry; without it the
			// not-logged-in toast is shown whatever the server said.
			if(xmls.readUserStatus()!=null&&xmls.readUserStatus().get("nsrdzh")!=null){
			
			// An empty tishi means the request and parse succeeded, so loginStatu reflects this
			// reply rather than an earlier one.
			if(tishi.equals("")||tishi.isEmpty()){
				// Opens only when the last "data" entry was marked usable and the fragment's
				// isxianshi flag is false; any other combination shows the expired toast.
				if(loginStatu&&!menuActity.isxianshi){
						try {
							Log.d("-test-","您进来了");
							  // The location client is stopped before leaving; if myClient is null
							  // the exception is printed and nothing opens.
							  myClient.stop();
							  Intent intent = new Intent();
							  intent.setClass(menuActity.getActivity(), myapp.getClass());
							  Bundle bundle= new Bundle();
								CreateAndReadXml xml = new CreateAndReadXml(menuActity.getActivity());
								HashMap<String,String> staumap = new HashMap<String, String>();
								staumap = xml.readUserStatus();
								// The three stored identity values travel as extras so the opened
								// Activity can repeat queries for the same user.
								bundle.putString("nsrdzdah", staumap.get("nsrdzh"));  //纳税人电子档案号
								bundle.putString("nsrsbh", staumap.get("nsrsbh"));//纳税人识别号
								bundle.putString("jihuoma", staumap.get("jihuoma"));//激活码
							 	intent.putExtras(bundle);
							 	menuActity.getActivity().startActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
				}else{
					Toast.makeText(menuActity.getActivity(), "身份已过期",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(menuActity.getActivity(),tishi,Toast.LENGTH_SHORT).show();
			}
		
		
			}else{
				Log.d("-das-","asd"+xmls.readUserStatus());
				Toast.makeText(menuActity.getActivity(), "对不起、你还未登录账户", Toast.LENGTH_SHORT).show();
			}
		
		}
	}
	
		
	}
   public HashMap<String, Activity> itemappList(){
	   
	   HashMap<String, Activity>  intentapp = new HashMap<String, Activity> (); 
	return null;
   }
   
 
	/**
	 * Returns true when the named private file cannot be opened and false when it can. For
	 * example, on a fresh install isCreate("a.xml") reaches the FileNotFoundException branch,
	 * logs, and returns true. The stream is closed before returning false so no file handle is
	 * left open.
	 */
	public boolean  isCreate(String xml){
	
		 FileInputStream file = null;
		try {
			file=menuActity.getActivity().openFileInput(xml);
			if(file!=null){
				// the file exists; release the stream before reporting it
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();		
		}
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("te","文件不存在o");
		return true;
	 }
}

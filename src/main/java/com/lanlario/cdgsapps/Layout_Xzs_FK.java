/*
 * Lets a user edit a tax office's address, phone and morning and afternoon working hours,
 * optionally attach a gallery picture, and post it all to a server. onCreate fills the fields from
 * the launching intent's extras. The pick button opens the gallery with request code 2, and
 * onActivityResult decodes the chosen image, scaled down, into upbitmap. The submit button checks
 * for a stored user status, then runs upload() on a worker thread, which sets isupload from the
 * server reply. The thread then posts message 1 to MyHandler, which closes the progress dialog and
 * reports the result on the UI thread.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import biz.source_code.base64Coder.Base64Coder;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 行政诉进行问题反馈实现类
 * 
 */
public class Layout_Xzs_FK extends Activity implements View.OnClickListener {

	protected ImageView img;//加载图片
	/**
	 * Written by upload() on the worker thread and read by MyHandler after message 1; set true
	 * only when the server answers 200 and statusType is not "1", and left unchanged when upload()
	 * throws.
	 */
	protected boolean isupload;
	protected TextView swjmc;//税务机关
	protected EditText address;//地址
	protected EditText lxdh;//联系电话
	protected EditText swsbsj;//上午上班时间
	protected EditText xwsbsj;//下午上班时间
	/**
	 * Read from the extras, posted by upload(), and handed back to Layout_XZS_XiangXi when the
	 * user returns.
	 */
	protected String swjgdm;//税务机关代码
	protected Button btn_tj;//提交
	private ProgressDialog myDialog;// 进度条
	private Handler myHandler;
	/**
	 * Stays null until a picture is picked; while null, upload() sends no image data.
	 */
	private Bitmap upbitmap;//提交的bitmap地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xzsfk);
		// 将Activity最短添加到list中
		SysApplication.getInstance().addActivity(this);
		
		//获取组件 start
		swjmc= (TextView) findViewById(R.id.xzsfk_swjmc);
		address= (EditText) findViewById(R.id.xzsfk_address);
		lxdh= (EditText) findViewById(R.id.xzsfk_phone);
		swsbsj= (EditText) findViewById(R.id.xzsfk_swsbsj);
		xwsbsj= (EditText) findViewById(R.id.xzsfk_xwsbsj);
		img=(ImageView) findViewById(R.id.xzsfk_img);
		//获取组件 end
		//获取由上个页面传递过来的参数 start
		Bundle bundle=this.getIntent().getExtras();
		// getExtras() must be non-null here; each optional field below gets the passed text when
		// present and non-empty, otherwise a hint giving its length limit.
		swjgdm=bundle.getString("swjgdm");
		swjmc.setText(bundle.getString("swjgmc"));
		// A missing or empty value shows a hint instead of text, so the field stays empty for
		// input.
		if(bundle.getString("address")==null || bundle.getString("address").equals("")){
			address.setHint("请输入地址(80字以内)");
		}else{
			address.setText(bundle.getString("address"));
		}
		if(bundle.getString("lxdh")==null || bundle.getString("lxdh").equals("")){
			lxdh.setHint("请输入电话(11字以内)");
		}else{
			lxdh.setText(bundle.getString("lxdh"));
		}
		if(bundle.getString("sbsj")==null || bundle.getString("sbsj").equals("")){
			swsbsj.setHint("请输入上午上班时间(20字以内)");
		}else{
			swsbsj.setText(bundle.getString("sbsj"));
		}
		if(bundle.getString("xbsj")==null || bundle.getString("xbsj").equals("")){
			xwsbsj.setHint("请输入下午上班时间(20字以内)");
		}else{
			xwsbsj.setText(bundle.getString("xbsj"));
		}
		//获取由上个页面传递过来的参数 end
		
		//加在按钮 start
		Button btn_take= (Button) findViewById(R.id.xzsfk_take);
		 btn_tj= (Button) findViewById(R.id.xzsfk_btntj);
		btn_take.setOnClickListener(this);
		btn_tj.setOnClickListener(this);
		//加在按钮end
		//由退回 start
		Button btn_exit=(Button) findViewById(R.id.xzsfk_btn_fanhui);
		// Return reopens the details screen with only swjgdm, so that screen can find the same
		// office, then finishes this one.
		btn_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(Layout_Xzs_FK.this, Layout_XZS_XiangXi.class);
				Bundle bundle=new Bundle();
				bundle.putString("swjgdm", swjgdm);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
		
		//由退回 end
		//处理显示的handler
		this.myHandler = new MyHandler();
	}
	/**
	 * 图片转成base64字符串并提交到服务器
	 */
	public void upload(){
		//1.将Bitmap压缩成字节数组输出流
		ByteArrayOutputStream byos=new ByteArrayOutputStream();
		// Stays null when no picture was chosen, which selects the no-image branch further down.
		String img_temp=null;
		if(this.upbitmap==null){
			img_temp=null;
		}else{
			// The bitmap is compressed to JPEG at quality 60 and the bytes are then encoded as
			// Base64 text for the form field.
			this.upbitmap.compress(Bitmap.CompressFormat.JPEG, 60, byos);
			//2.利用Base64将我们的字节数组输出流转换成String
			byte[] b=byos.toByteArray();
			img_temp=new String(Base64Coder.encodeLines(b));
		}
		//3.将String图片发送到服务器
		HttpClient httpclient = new DefaultHttpClient();
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		// Fixed values tablename and bz="0" travel with the office code and the edited fields; the
		// office name is taken from the TextView, not from the extras.
		formparams.add(new BasicNameValuePair("tablename","swjg_img"));
		formparams.add(new BasicNameValuePair("swjgdm",this.swjgdm));
		formparams.add(new BasicNameValuePair("swjmc",this.swjmc.getText().toString()));
		formparams.add(new BasicNameValuePair("address",this.address.getText().toString()));
		formparams.add(new BasicNameValuePair("lxdh",this.lxdh.getText().toString()));
		formparams.add(new BasicNameValuePair("swsbsj",this.swsbsj.getText().toString()));
		formparams.add(new BasicNameValuePair("xwsbsj",this.xwsbsj.getText().toString()));
		if(img_temp==null){
			formparams.add(new BasicNameValuePair("file",null));
		}else{
			formparams.add(new BasicNameValuePair("file",img_temp));
		}
		formparams.add(new BasicNameValuePair("bz","0"));
		
		// The base URL goes through HttpRequestUtil.server before it is used.
		HttpPost httpPost = new HttpPost(
				HttpRequestUtil.server("http://203.0.113.10:8088/rest2/FileUpload"));
		try {
			// The form body is URL-encoded as UTF-8.
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams,
					"utf-8");
			httpPost.addHeader("Accept","text/javascript, text/html, application/xml, text/xml");
			httpPost.addHeader("Accept-Charset","GBK,utf-8;q=0.7,*;q=0.3");
			httpPost.addHeader("Accept-Encoding","gzip,deflate,sdch");
			httpPost.addHeader("Connection","Keep-Alive");
			httpPost.addHeader("Cache-Control","no-cache");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			
			System.out.println(response.getStatusLine().getStatusCode());
			// Only a 200 reply is parsed: its JSON statusType of "1" counts as failure and any
			// other value as success; any other status code is a failure.
			if (200 == response.getStatusLine().getStatusCode()) {

				String strResult = EntityUtils.toString(response.getEntity());
				JSONObject jsonobject=new JSONObject(strResult);
				String data=jsonobject.getString("statusType");
				if(data.equals("1")){
					this.isupload=false;
				}else{
					this.isupload=true;
				}
			} else {
				this.isupload=false;
			}

		} catch (Exception e) {
			// Network errors and JSON without statusType end up here and are only printed, so
			// isupload keeps its earlier value.
			e.printStackTrace();
		} finally {
			// Runs on every path, so each call's client releases its connections whether or not
			// the request succeeded.
			httpclient.getConnectionManager().shutdown();
		}
		
		
	}
	 @Override  
    protected void onActivityResult(int requestCode, int resultCode,  
                   Intent data) {  
            switch (requestCode) {  
            // Code 2 matches the pick intent from onClick; data is null when the user backs out
            // without choosing.
            case 2:  
                    if (data != null) {  
                           img.setImageURI(data.getData());
                           System.out.println(this.getAbsoluteImagePath(data.getData()));
                           
                           //加载图片
                           BitmapFactory.Options newOpts = new BitmapFactory.Options();
           				//开始读入图片，此时把options.inJustDecodeBounds 设回true了
           				newOpts.inJustDecodeBounds = true;
           				// With inJustDecodeBounds set, only outWidth and outHeight are filled and
           				// null is returned, so upbitmap holds nothing until the second decode.
           				upbitmap = BitmapFactory.decodeFile(this.getAbsoluteImagePath(data.getData()), newOpts);
           							//此时返回bm为空
           				newOpts.inJustDecodeBounds = false;
           				int w = newOpts.outWidth;
           				int h = newOpts.outHeight;
           				float hh = 800f;//这里设置高度为800f
           				float ww = 480f;//这里设置宽度为480f
           				//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
           				int be = 1;//be=1表示不缩放
           				// Example: a 2000x1500 image is landscape and wider than 480, so be =
           				// (int)(2000/480) = 4; a 1000x3000 image is portrait and taller than 800,
           				// so be = (int)(3000/800) = 3; a 400x300 image keeps be = 1.
           				if (w >= h && w > ww) {//如果宽度不小于高度的话根据宽度固定大小缩放
           						be = (int) (newOpts.outWidth / ww);
           				} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
           							be = (int) (newOpts.outHeight / hh);
           				}
           				// Keeps the sample size at least 1.
           				if (be <= 0) {
           							be = 1;
           						}
           				newOpts.inSampleSize = be;//设置缩放比例
           				// The second decode applies inSampleSize and yields the reduced bitmap
           				// that upload() later compresses.
           				upbitmap= BitmapFactory.decodeFile(this.getAbsoluteImagePath(data.getData()), newOpts);
                           Log.d("sad", "值"+this.swjmc.getText());
                    }  
                    break;  
            default:  
                    break;  
            }  
      }  
	 /* 
	  * 根据uri获取图片路径
	  */ 
	 protected String getAbsoluteImagePath(Uri uri) { 

         // The MediaStore DATA column gives a file path for the content URI, which
         // BitmapFactory.decodeFile needs.
         String[] proj = {MediaStore.Images.Media.DATA};

         Cursor cursor = managedQuery( uri,

                         proj,                 // Which columns to return 

                         null,       // WHERE clause; which rows to return (all rows)

                         null,       // WHERE clause selection arguments (none)

                         null);                 // Order-by clause (ascending by name) 

         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

         // The path is read from the first row of the result.
         cursor.moveToFirst();

         return cursor.getString(column_index);

 }	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xzsfk_take://选择图片按钮
	    	// Asks for an image from external storage; the result comes back to onActivityResult
	    	// with request code 2.
	    	Intent intent1=new Intent("android.intent.action.PICK", null);  
			intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
                          "image/*");  
			startActivityForResult(intent1, 2);  
			break;
		
		case R.id.xzsfk_btntj://提交信息
			CreateAndReadXml createXml=new CreateAndReadXml(this);
			// A null status means no logged-in user, so submission stops with a toast.
			HashMap<String, String> userinfo=createXml.readUserStatus();
			if(userinfo==null){
				Toast.makeText(this, "对不起、请先登录再操作", Toast.LENGTH_SHORT).show();
			}else{
				// The dialog is indeterminate and not cancelable; it stays until MyHandler
				// receives message 1.
				this.myDialog = ProgressDialog.show(this, "Loading...",
						"正在提交中...", true,
						false);
				 // Keeps the network call off the UI thread; upload() catches its own exceptions,
				 // so message 1 is sent on every run.
				 new Thread(new Runnable() {//另开线程直接调用方法
						public void run() {
							upload();
							Message msg =new Message();
							msg.what=1;
							myHandler.sendEmptyMessage(msg.what);
						}
				 }).start();
			}
			
		}
}
	/**
	 * Created in onCreate on the UI thread, so handleMessage runs there and may touch views.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {//只有在此方法中才能操作界面组件
			switch (msg.what) {
			case 1:
				Layout_Xzs_FK.this.myDialog.dismiss();
				if(Layout_Xzs_FK.this.isupload){
					new AlertDialog.Builder(Layout_Xzs_FK.this).setTitle(
							"提示信息").setMessage(
							"发送成功").show();
					// After a success, submit is disabled so the same data is not sent twice;
					// after a failure it stays enabled for a retry.
					btn_tj.setEnabled(false);//按钮设置为不能编辑
				}else{
					new AlertDialog.Builder(Layout_Xzs_FK.this).setTitle(
							"提示信息").setMessage(
							"发送失败").show();
				}
				
				
				break;
			default:
				break;
			}
		}
	}
}

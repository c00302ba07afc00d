/*
 * Offers, downloads and installs a newer APK. updataAndDownLoad stores the server's UpdataInfo and
 * the local version, then shows a confirm dialog. Choosing download starts a background thread
 * that streams the URL to a fixed file on external storage. The file goes to the package installer
 * only if its package name and signatures match the running app; otherwise it is deleted.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * apk自动下载安装
 */
public class UpDateAPK {
	
	protected UpdataInfo updataInfo = null;//版本实体信息
	protected String localVersion = null;
	protected String downUrl = null;
	protected ProgressDialog pBar;//正在加载
	private Activity context;
	/**
	 * Fixed target, so each download overwrites the previous file at this path.
	 */
	protected static final String saveFileName = "/sdcard/cdgsapp.apk";
	protected static final String savePath = "/sdcard/";
	protected boolean isjxgx=true;
	protected Handler handle;
	
	public UpDateAPK(Activity context) {
		super();
		this.context = context;
	}
	public void updataAndDownLoad(UpdataInfo info,String local) {
		updataInfo=new UpdataInfo();
		updataInfo = info;
		downUrl=info.getUrl();
		localVersion = local;
		System.out.println("goin updataAPK");
		System.out.println(downUrl +" <-------> " + localVersion);
		downLoadVersion(); // 检查版本完成后更新
	}

	private void downLoadVersion() {
		System.out.println("downloadVersion");
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(localVersion);
		sb.append(",");
		sb.append("新版本:");
		sb.append(updataInfo.getVersion());
		sb.append(",");
		sb.append("是否更新!");
		System.out.println(sb);
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage(
				sb.toString());
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 增加正在加载当前进度
				pBar = new ProgressDialog(context);
				pBar.setTitle("正在下载...");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				downFile();

			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				isjxgx=false;
				dialog.dismiss();
			}
		}).create().show();// 创建;
	}

	/**
	 * Created along with the object, so one instance holds one download thread; a Thread can be
	 * started only once, so downFile may run once per UpDateAPK.
	 */
	Thread thread=new Thread(){
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(downUrl);
			System.out.println("你点击了更新"+downUrl);
			HttpResponse response;
			try {
				response = client.execute(get);
				HttpEntity entity = response.getEntity();
				entity.getContentLength();
				InputStream is = entity.getContent();
				File file = new File(savePath);
				if(!file.exists())file.mkdir();  
				File SaveFile =new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(
						SaveFile);
				double count = 0;
				byte[] buf = new byte[1024];
				// Copies 1 KB chunks until read returns zero or less; count is never changed, so
				// only the end of the stream stops the loop.
				while (count <= 100 && is != null) {
					int ch = is.read(buf);
					if (ch <= 0) {
						break;
					}
					fos.write(buf, 0, ch);
					
				}
				fos.flush();
				fos.close();
				is.close();
				
				// The signature check runs after the stream is flushed and closed, so
				// PackageManager parses the complete file.
				if (isSignedLikeThisApp(SaveFile)) {
					installVersion(SaveFile);
				} else {
					SaveFile.delete();
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};
	
	private void downFile() {
		thread.start();
	}
	/**
	 * Rejects the archive if it cannot be parsed, has no signatures or declares another package
	 * name. Otherwise it compares the archive's signature array with the installed app's, element
	 * by element and in order, using Arrays.equals.
	 */
	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void installVersion(File file) {
		Intent intent = new Intent();
		// Called from the download thread; ACTION_VIEW with the package-archive MIME type hands
		// the file URI to the system installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}

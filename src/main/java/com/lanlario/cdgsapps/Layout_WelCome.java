/*
 * Welcome screen that checks for an app update while switching its background. onCreate starts
 * threadConnection, which reads the local version name, downloads the update XML at strUrl with a
 * five-second connect timeout and parses it into info. If the versions differ, it messages handler
 * with VERSIONUPDATE, which calls UpDateAPK.updataAndDownLoad on the main thread; if they match,
 * it sends 2, which shows an up-to-date toast. updateImg runs a separate loop that sends messages
 * 1 and 2 to handler2 in turn, every five seconds, until the activity is destroyed.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Layout_WelCome extends Activity {
	private static final int VERSIONUPDATE = 1;// 检查更新版本

	private LinearLayout rs;
	private UpDateAPK updataAPK;// 检查版本更新
	private String strUrl = HttpRequestUtil.server("http://203.0.113.10:8088/rest/client/android/apkcdgs.xml"); // 更新Android应用程序的描述xml文件地址
	private UpdataInfo info = null;// 获取XML文件包含的更新信息
	private String localVersion;// 当前应用程序的版本号
	/**
	 * Flipped on each pass of the updateImg loop so that messages 1 and 2 alternate.
	 */
	private boolean isbh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);

		updataAPK = new UpDateAPK(Layout_WelCome.this);
		SysApplication.getInstance().addActivity(this);// 添加到Activity容器中
		rs = (LinearLayout) findViewById(R.id.welid);
		threadConnection.start();// 检查当前版本
		updateImg();
	}

	/**
	 * 定时切换背景图片
	 */
	public void updateImg() {
		new Thread() {
			public void run() {
				// isDestroyed is checked once per five-second cycle, so the loop can run for up to
				// one more sleep after the activity is destroyed.
				while (!isDestroyed()) {// 界面销毁后停止
					isbh = !isbh;

					if (isbh) {
						handler2.sendEmptyMessage(1);
					} else {
						handler2.sendEmptyMessage(2);
					}

					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	/**
	 * 更新图片假装动画
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				rs.setBackgroundResource(R.drawable.welcome);
				break;
			case 2:
				rs.setBackgroundResource(R.drawable.welcome);
				break;
			}
		}
	};

	/**
	 * 更新线程，检查版本
	 */
	Thread threadConnection = new Thread() {
		public void run() {
			Log.d("-test-", "我来了");
			try {
				info = new UpdataInfo();

				// 获取本地版本号和服务器的版本信息
				localVersion = VersionUtil.getVersionName(Layout_WelCome.this);
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// The 5000 ms limit applies only to making the connection, not to reading the
				// response.
				conn.setConnectTimeout(5000);

				try {
					InputStream is = conn.getInputStream();
					info = StringSplitUtil.getUpdataInfo(is);
				} finally {
					// The finally block disconnects even when parsing throws.
					conn.disconnect();// 关闭连接和输入流
				}

				// 版本判断
				Log.d("-test-", localVersion + info.getVersion());

				// Versions are compared as exact strings; "1.0" and "1.0.0" count as different and
				// take the update path.
				if (info.getVersion().equals(localVersion)) {
					System.out.println("版本相同 ");
					// 版本信息相同，由handler在主线程提示已是最新版本
					handler.sendEmptyMessage(2);
					threadConnection.stop();
				} else {
					System.out.println("not same");
					// 版本信息不相同，检查新版本
					handler.sendEmptyMessage(VERSIONUPDATE);
				}

				System.out.println("Over");

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Any exception is only logged, so neither handler message is sent and the user
				// sees nothing.
				e.printStackTrace();
			}

		}
	};

	/**
	 * 调用handler更新软件版本
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case VERSIONUPDATE:
				// info and localVersion were set by the background thread before it sent this
				// message.
				updataAPK.updataAndDownLoad(info, localVersion);
				break;
			case 2:
				Toast.makeText(Layout_WelCome.this, "当前已是最新的版本!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}

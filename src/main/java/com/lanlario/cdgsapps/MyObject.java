package com.lanlario.cdgsapps;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.net.URL;

/**
 * 热点问答网页调用的语音播放接口（js对象名playvoice）
 */
public class MyObject {
	public static String url;// 当前加载的网页地址，由热点问答界面写入
	private Activity app;
	private MediaPlayer player;// 语音播放器

	public MyObject(Activity app) {
		this.app = app;
	}

	/**
	 * 播放语音，地址相对于当前网页
	 * @param voice 语音文件地址
	 */
	@JavascriptInterface
	public void play(String voice) {
		try {
			String path = url == null ? voice : new URL(new URL(url), voice).toString();
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(app, Uri.parse(path));
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			app.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(app, "语音播放失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}

/*
 * Home screen that shows Frament_Index_qxdh in R.id.frament_body of the activity_main layout and
 * controls the back key in stages. onCreate commits the fragment and reads its gridView,
 * saImageItem and isImageItem into public fields. A long press builds a two-item context menu.
 * Back hides the fragment's shown content, warns, or exits every activity registered with
 * SysApplication.
 */
package com.lanlario.cdgsapps;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity_qxdh extends FragmentActivity {
	/**
	 * Time of the last exit warning. Its initial 0 makes the first back press pass the 2000 ms
	 * check.
	 */
	private long mExitTime;
	protected LinearLayout bodyliner;
	protected Frament_Index_qxdh bodylayout;
	protected Frament_Index_Buttom buttonlayout;
	private CreateAndReadXml create;
	public int jiluindex;

	protected boolean isgx = true;
	protected Frament_Index_qxdh body;
	private static final int CONTEXT_MENU_DELETE = 0;
	private static final int CONTEXT_MENU_CANCEL = 1;
	/**
	 * Group 0 for both items; delete uses id and order 0, and cancel uses 1.
	 */
	private MenuEntity contextMenus[] = {new MenuEntity(0, CONTEXT_MENU_DELETE, CONTEXT_MENU_DELETE, "删除"),
			new MenuEntity(0, CONTEXT_MENU_CANCEL, CONTEXT_MENU_CANCEL, "取消") };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		create = new CreateAndReadXml(MainActivity_qxdh.this);
		SysApplication.getInstance().addActivity(MainActivity_qxdh.this);
		/********************************* 首页内容 **********************************************/
		body = new Frament_Index_qxdh();
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction action = manager.beginTransaction();
		action.replace(R.id.frament_body, body);
		action.addToBackStack(null);
		action.commit();
		// 取出首页Fragment中的控件和数据
		gridView = body.gridView;
		Log.d("das", "数量" + body.isImageItem);
		saImageItem = body.saImageItem;
		isImageItem = body.isImageItem;
	}

	public GridView gridView;
	public SimpleAdapter saImageItem;
	ArrayList<HashMap<String, Object>> isImageItem = null;
	public ImageView searchimg;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// 长按首页菜单项：删除/取消
		for (MenuEntity entity : contextMenus) {
			menu.add(entity.getGroupId(), entity.getItemId(), entity.getOrder(), entity.getTitle());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A set body.isxianshi makes the press send message 1 to body.handle and clear the
			// flag, without touching mExitTime.
			if (System.currentTimeMillis() - mExitTime > 2000 && body.isxianshi) {
				body.handle.sendEmptyMessage(1);
				body.isxianshi = false;
			} else if (System.currentTimeMillis() - mExitTime > 2000 && !body.isxianshi) {
				// Records the warning time. Another press within 2000 ms takes the exit branch
				// below, regardless of isxianshi.
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				Log.d("-das-", "我进来了");
				SysApplication.getInstance().exit();
			}
			// Returning true for every back press keeps super.onKeyDown and the fragment back
			// stack from handling it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

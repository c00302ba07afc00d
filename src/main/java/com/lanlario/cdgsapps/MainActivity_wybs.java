/*
 * Hosts the home fragment and handles the back key and the long-press menu. onCreate loads the
 * layout, registers the activity with SysApplication, swaps a new Frament_Index_wybs into
 * R.id.frament_body, and copies the fragment's grid fields. onKeyDown reads and clears the
 * fragment's isxianshi flag and messages its handler. A back press asks for a second press, and
 * that second press must come within two seconds to exit the app.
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

public class MainActivity_wybs extends FragmentActivity {

	private CreateAndReadXml create;
	public GridView gridView;// 表格控件
	public SimpleAdapter saImageItem;
	ArrayList<HashMap<String, Object>> isImageItem = null;
	protected Frament_Index_wybs body;
	protected Frament_Index_Buttom buttonlayout;
	public ImageView searchimg;

	protected boolean isgx = true;

	private static final int CONTEXT_MENU_DELETE = 0;
	private static final int CONTEXT_MENU_CANCEL = 1; // 定义两个菜单项ID

	/**
	 * Both entries are in group 0. CONTEXT_MENU_CANCEL also serves as the cancel entry's order, so
	 * "删除" is listed before "取消".
	 */
	private MenuEntity[] contextMenus = { new MenuEntity(0, CONTEXT_MENU_DELETE, 0,
			"删除"), new MenuEntity(0, CONTEXT_MENU_CANCEL, CONTEXT_MENU_CANCEL,
			"取消") };

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always passes the 2000 ms check.
	 */
	private long mExitTime;

	protected LinearLayout bodyliner;// 中间层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wybs);
		create = new CreateAndReadXml(MainActivity_wybs.this);
		SysApplication.getInstance().addActivity(MainActivity_wybs.this);
		body = new Frament_Index_wybs();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		trans.replace(R.id.frament_body, body);
		// The transaction goes on the back stack, but onKeyDown consumes KEYCODE_BACK without
		// calling super, so the back key never pops it.
		trans.addToBackStack(null);
		trans.commit();
		// commit() is queued, so the fragment has no view yet: gridView and saImageItem stay null here
		// and only isImageItem is the list the fragment holds.
		gridView = body.gridView;
		Log.d("das", "数量" + body.isImageItem);
		saImageItem = body.saImageItem;
		isImageItem = body.isImageItem;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// 长按首页菜单项：删除/取消
		for (MenuEntity entity : contextMenus) {
			menu.add(entity.getGroupId(), entity.getItemId(), entity.getOrder(), entity.getTitle());
		}
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		boolean flag = true;
		if (KeyCode == event.KEYCODE_BACK) {
			// Example: isxianshi is true, so press one sends message 1 and clears the flag. Press
			// two shows the toast at t=10000. A press at 11500 exits the app; a press at 12500
			// shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000
					&& body.isxianshi) {
				body.handle.sendEmptyMessage(1);
				body.isxianshi = false;
			} else {
				if ((System.currentTimeMillis() - mExitTime) > 2000
						&& !body.isxianshi) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					Log.d("-das-", "我进来了");
					SysApplication.getInstance().exit();
				}
			}

		} else {
			// Other keys get default handling; the back key always returns true.
			flag = super.onKeyDown(KeyCode, event);
		}
		return flag;
	}
}

/*
 * Robolectric tests of the three home activities. They cover the tile grids, adding and removing
 * tiles through AddMenuItem, the bottom tabs with the Settings and About panels, Back handling,
 * the push switches stored in SQLite, and tiles that leave the app. Each test builds fresh
 * activities and drives them by clicks. It then checks the next started intent, the latest toast
 * or dialog, or stored rows. Helpers at the end read grid labels, hand an activity result back and
 * send a Back key.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screens, their tiles, tabs, About and Settings.
 */
public class HomeTest extends AppTestBase {

	/** The home shows the tiles; a tile opens its screen, or says there is no network. */
	@Test
	public void homeGridOpensTileScreenOrSaysNoNetwork() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = grid(home);
		List<String> labels = labels(grid);
		assertTrue(labels.contains("政策检索"));
		assertTrue(labels.contains("12366电话"));
		// The add tile is expected last, after every configured tile.
		assertEquals("添加", labels.get(labels.size() - 1));
		// Checks the rendered first child as well as the adapter data, so the drawn order matches.
		assertEquals("政策检索", ((TextView) grid.getChildAt(0).findViewById(R.id.itemText)).getText().toString());

		tap(grid, "政策检索");
		// Robolectric starts with a connected network, so this tap opens the screen.
		assertStarted(Layout_ZCFG.class);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same tile must toast and start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(grid, "政策检索");
		assertEquals("对不起，请检查网络连接", ShadowToast.getTextOfLatestToast());
		// assertStarted consumed the earlier intent, so null means the second tap started nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The two other homes click through their own grids. */
	@Test
	public void otherHomesOpenTheirTiles() throws Exception {
		MainActivity_qxdh qxdh = Robolectric.buildActivity(MainActivity_qxdh.class).setup().get();
		tap(grid(qxdh), "大厅流量");
		assertStarted(Layout_FwDtXX.class);
		MainActivity_wybs wybs = Robolectric.buildActivity(MainActivity_wybs.class).setup().get();
		tap(grid(wybs), "我的信息");
		assertStarted(Layout_WDXX.class);
	}

	/** The add tile adds a catalogue tile, a long press deletes one; both survive a restart. */
	@Test
	public void addAndDeleteTilesAreSaved() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Kept to check that a cancelled add changes nothing and that a picked tile lands at index
		// count.
		int count = grid(home).getCount();
		assertFalse(labels(grid(home)).contains("知识库"));

		// the exit button comes back as 17 with its text
		tap(grid(home), "添加");
		// The add tile starts AddMenuItem for a result; the picker is built from that same intent
		// so returnResult can match it.
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		AddMenuItem add = Robolectric.buildActivity(AddMenuItem.class, request).setup().get();
		add.findViewById(R.id.addexit).performClick();
		returnResult(home, request, add);
		assertEquals("您尚未做任何添加操作", ShadowToast.getTextOfLatestToast());
		assertEquals(count, grid(home).getCount());

		// a pick comes back as 15 and is added
		tap(grid(home), "添加");
		request = shadowOf(home).getNextStartedActivityForResult().intent;
		add = Robolectric.buildActivity(AddMenuItem.class, request).setup().get();
		tap((GridView) add.findViewById(R.id.addgridview), "知识库", "additemText");
		// A pick asks for confirmation; the positive button accepts it, and the looper runs before
		// the result is passed back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		returnResult(home, request, add);
		assertEquals("知识库", labels(grid(home)).get(count));

		// after a restart the tile is there and opens its screen
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(count + 1, grid(home).getCount());
		tap(grid(home), "知识库");
		assertStarted(Lyaout_Zsk.class);

		// long press on the first tile, 删除
		GridView grid = grid(home);
		assertEquals("政策检索", labels(grid).get(0));
		// A long press opens a dialog whose first item deletes; choosing it removes the tile from
		// the live grid at once.
		grid.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		assertFalse(labels(grid).contains("政策检索"));

		// After another restart the count is back to its starting value, so the delete was stored
		// too.
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(count, grid(home).getCount());
		assertFalse(labels(grid(home)).contains("政策检索"));
	}

	/** The tabs show Settings, About and home; Back closes a panel, a second Back within 2 s exits. */
	@Test
	public void tabsAndBack() throws Exception {
		// Built first so the final Back can be checked to finish it as well.
		MainActivity_qxdh other = Robolectric.buildActivity(MainActivity_qxdh.class).setup().get();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

		home.findViewById(R.id.index_shezhi).performClick();
		idle();
		assertNotNull(home.findViewById(R.id.shezhi_qdmm));
		// While Settings is shown the grid is hidden.
		assertEquals(View.GONE, grid(home).getVisibility());

		home.findViewById(R.id.index_guanyu).performClick();
		idle();
		assertNotNull(home.findViewById(R.id.listview_guanyu));
		// Opening About replaces Settings instead of stacking on it.
		assertNull(home.findViewById(R.id.shezhi_qdmm));

		// With a panel open, Back only closes it and brings the grid back.
		back(home);
		assertNull(home.findViewById(R.id.listview_guanyu));
		assertEquals(View.VISIBLE, grid(home).getVisibility());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.index_shezhi).performClick();
		idle();
		// The home tab also closes an open panel.
		home.findViewById(R.id.index).performClick();
		idle();
		assertNull(home.findViewById(R.id.shezhi_qdmm));
		assertEquals(View.VISIBLE, grid(home).getVisibility());

		// From the bare grid, the first Back only toasts. The second, sent right after, finishes
		// both homes built in this test.
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(other.isFinishing());
	}

	/** About's three items: help, feedback posted to the server, share by SMS. */
	@Test
	public void aboutHelpFeedbackShare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.index_guanyu).performClick();
		idle();
		ListView list = (ListView) home.findViewById(R.id.listview_guanyu);

		// Item 2 starts an SMS intent whose body is the apk path under the test server's URL.
		list.performItemClick(null, 2, 2);
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(server.url() + "/rest/client/android/app.apk", sms.getStringExtra("sms_body"));

		list.performItemClick(null, 0, 0);
		assertStarted(Layout_SyBz.class);

		list.performItemClick(null, 1, 1);
		// Item 1 opens the feedback form, which follow starts from the intent the click produced.
		Layout_AppFk feedback = follow(Layout_AppFk.class);
		((EditText) feedback.findViewById(R.id.appgk_lxr)).setText("张三");
		((EditText) feedback.findViewById(R.id.appfk_lxdh)).setText("028-12345678");
		((EditText) feedback.findViewById(R.id.appfk_fkxx)).setText("查询很方便");
		feedback.findViewById(R.id.appfk_btn).performClick();
		// Sending runs off the main thread, so waitFor keeps running the looper until the success
		// toast from the server reply appears.
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Settings' push switches, signed in: a click stores the switch, the panel shows what is stored. */
	@Test
	public void settingsSwitches() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// signIn writes only the login state, so push rows are inserted here by hand, all off, for
		// three of the four tables.
		signIn(home);
		for (String table : new String[] { "userswtz", "userfxts", "usergzts" }) {
			ContentValues row = new ContentValues();
			row.put("nsrsbh", NSRSBH);
			row.put("status", "false");
			new SqlliteCRUD(home).insertData(table, row);
		}
		home.findViewById(R.id.index_shezhi).performClick();
		idle();
		SwitchButton fxts = (SwitchButton) home.findViewById(R.id.shezhi_fxts);
		assertFalse(fxts.isChecked());
		// A click while signed in writes true for this taxpayer and leaves the other tables as
		// inserted.
		fxts.performClick();
		assertEquals("true", status(home, "userfxts"));
		assertEquals("false", status(home, "userswtz"));

		// the panel shows the stored state when opened again
		home.findViewById(R.id.index).performClick();
		home.findViewById(R.id.index_shezhi).performClick();
		idle();
		assertTrue(((SwitchButton) home.findViewById(R.id.shezhi_fxts)).isChecked());
		// gzts was stored as false and never clicked, so it must still be off.
		assertFalse(((SwitchButton) home.findViewById(R.id.shezhi_gzts)).isChecked());
	}

	/** Settings, logged out: each push switch only toasts, turned on and off again. */
	@Test
	public void pushSwitchesLoggedOut() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.index_shezhi).performClick();
		idle();
		// The first switch has its own message; the other two share one.
		String[] toasts = { "请登录相关用户后再启用推送", "当前未登录操作无效", "当前未登录操作无效" };
		int[] ids = { R.id.shezhi_swtz, R.id.shezhi_fxts, R.id.shezhi_gzts };
		for (int i = 0; i < ids.length; i++) {
			SwitchButton kg = (SwitchButton) home.findViewById(ids[i]);
			kg.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// The second click turns each switch back.
			kg.performClick();
		}
		// While logged out, no row reaches userfxts.
		assertFalse(new SqlliteCRUD(home).searchSql("select * from userfxts", null).moveToFirst());
	}

	/** The outside apps: browser, phone after a confirm, toasts when an app is not installed. */
	@Test
	public void outsideApps() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = grid(home);

		// This tile hands an http address to an outside viewer.
		tap(grid, "微信社区");
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http", web.getData().getScheme());

		tap(grid, "12366电话");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The phone tile asks first; nothing starts until the dialog is answered.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Here the negative button is the one that places the call.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:12366", call.getDataString());

		// From here on, startActivity fails for intents that no installed activity resolves, so
		// these two tiles must report the app as missing.
		shadowOf(app).checkActivities(true);
		tap(grid, "成都国税微博");
		assertEquals("你当前还未安装新浪微博,请安装后再使用本功能", ShadowToast.getTextOfLatestToast());
		tap(grid, "成都国税微信");
		assertEquals("你当前还未安装微信,请安装后再使用本功能", ShadowToast.getTextOfLatestToast());
	}

	private static GridView grid(Activity home) {
		return (GridView) home.findViewById(R.id.gridview_index);
	}

	/**
	 * Reads itemText from every adapter item, not only the visible children, in grid order.
	 */
	private static List<String> labels(AdapterView<?> grid) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			labels.add((String) ((Map<?, ?>) grid.getItemAtPosition(i)).get("itemText"));
		}
		return labels;
	}

	/**
	 * Hands the picker's stored result code and data to the home as the answer to the request,
	 * then runs the looper so the home has acted on it.
	 */
	private static void returnResult(Activity home, Intent request, Activity picker) {
		ShadowActivity result = shadowOf(picker);
		shadowOf(home).receiveResult(request, result.getResultCode(), result.getResultIntent());
		idle();
	}

	/**
	 * Sends only the key-down event of Back, then runs queued work.
	 */
	private static void back(Activity home) {
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}
}

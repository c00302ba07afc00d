/*
 * Tests the launch path. The launcher pager hosts the welcome page and the home page as two local
 * activities, the welcome page checks the installed version against the server, and its button
 * turns the pager to the home page. A second test lowers the installed version name so that the
 * check offers a download dialog. A third sends a notification-opened push broadcast and expects
 * the home screen to start.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/**
 * The launcher (welcome page with its version check, then the home page) and push (an opened
 * notification opens the home).
 */
public class StartTest extends AppTestBase {

	@Test
	public void launcherChecksTheVersionAndTurnsToTheHomePage() throws Exception {
		Layout_Viewpaer pager = launch();
		waitFor(() -> "当前已是最新的版本!".equals(ShadowToast.getTextOfLatestToast()));
		// the welcome page lives on beside the home page
		Activity welcome = pager.getLocalActivityManager().getActivity("one");
		assertTrue(welcome instanceof Layout_WelCome);
		// The welcome activity is not destroyed when the home page is added; the two are looked up
		// by the ids one and two.
		assertFalse(welcome.isDestroyed());
		assertTrue(pager.getLocalActivityManager().getActivity("two") instanceof MainActivity);

		ViewPager paper = (ViewPager) pager.findViewById(R.id.main_viewpager);
		assertEquals(0, paper.getCurrentItem());
		welcome.findViewById(R.id.tsbtn).performClick();
		assertEquals(1, paper.getCurrentItem());
	}

	@Test
	public void anotherVersionOffersTheDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Setting versionName before launch makes the installed version 0.9, so the dialog reports
		// 0.9 against the server's 1.0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本:0.9,新版本:1.0,是否更新!", shadowOf(dialog).getMessage().toString());
		assertEquals("下载", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void openedNotificationOpensTheHome() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName()));
		// idle() lets the queued broadcast be delivered before the started activity is checked.
		idle();
		assertStarted(MainActivity.class);
	}
}

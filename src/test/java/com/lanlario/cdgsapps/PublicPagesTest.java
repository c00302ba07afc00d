/*
 * Checks that each web-page screen loads its fixed path on the test server into its WebView. It
 * also checks that the listed screens replace a failed load with the bundled error page, and that
 * two screens first ask the server for the address they then load. open builds and sets up a
 * screen and returns its WebView. Every result is read from the WebView's shadow, which records
 * the last URL loaded.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The public pages, and the pages whose address the server gives. */
public class PublicPagesTest extends AppTestBase {

	private static WebView open(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Layout_YYSX lays out its WebView as webView1; every other screen opened here uses
		// redian_webview.
		return (WebView) activity.findViewById(screen == Layout_YYSX.class ? R.id.webView1 : R.id.redian_webview);
	}

	@Test
	public void eachPageTileLoadsItsPage() {
		// Each row pairs a screen with the path expected after server.url().
		Object[][] pages = {
				{ Layout_ZCFG.class, "/rest2/Androidzcfg" },
				{ Layout_RedianWenTi.class, "/rest2/wechat/Server.html" },
				{ Layout_Bsrl.class, "/rest2/bsrl.htm" },
				{ Layout_WebMap.class, "/rest2/wechat/Androidmap.html" },
				{ Layout_ZXTS.class, "/rest2/wechat/Complaint.html" },
				{ Layout_FwDtXX.class, "/rest2/getbsdz" },
				{ Layout_QQQ.class, "/rest2/wechat/QQGroup.html" },
				{ Layout_GFWB.class, "/rest2/wechat/weibo.html" },
				{ Layout_NSRXX.class, "/rest2/wechat/AndroidSchool.html" },
				{ Layout_YYSX.class, "/rest2/Cdgsyy/wxCdgs.jsp" },
				{ Layout_WYTW.class, "/rest2/zxtk.htm" },
				{ Layout_TZGG.class, "/rest2/getsstg?page=1" },
				{ Layout_Rdwt.class, "/TestPalyVoice/testplayone?page=1" },
				{ Layout_Ydzx.class, "/rest2/getwyzx?page=1&dhhm=&title=" },
				{ SszxActivity.class, "/rest2/SSZXServlet?page=1" },
				{ Layout_Wyzx.class, "/rest2/zxtk.htm" } };
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			WebView webview = open((Class<? extends Activity>) page[0]);
			// page[0].toString() labels the assertion so a mismatch names the screen.
			assertEquals(page[0].toString(), server.url() + page[1], shadowOf(webview).getLastLoadedUrl());
		}
		// 热点发布 gives its page the JavaScript bridge, and a link off the app's server opens in the browser
		WebView rdwt = open(Layout_Rdwt.class);
		assertTrue(shadowOf(rdwt).getJavascriptInterface("playvoice") instanceof MyObject);
		// Returning true means the app handles the link itself. The WebView keeps the page it had,
		// and the link goes out as an intent, started from the application, that carries the link
		// as its data.
		assertTrue(shadowOf(rdwt).getWebViewClient().shouldOverrideUrlLoading(rdwt, "http://www.example.com/"));
		assertEquals(server.url() + "/TestPalyVoice/testplayone?page=1", shadowOf(rdwt).getLastLoadedUrl());
		assertEquals("http://www.example.com/", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getDataString());
	}

	@Test
	public void failedLoadShowsErrorPage() {
		Class<?>[] screens = { Layout_ZCFG.class, Layout_TZGG.class, Layout_Rdwt.class, Layout_Ydzx.class,
				SszxActivity.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			WebView webview = open((Class<? extends Activity>) screen);
			// A load error reported to the screen's WebViewClient must make it load errors.html
			// from the app's assets in place of the failed page.
			shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "host lookup", server.url());
			assertEquals(screen.toString(), "file:///android_asset/errors.html", shadowOf(webview).getLastLoadedUrl());
		}
	}

	@Test
	public void mobileFilingAndInvoiceCheckLoadTheAddressTheServerGives() throws Exception {
		final WebView ydsb = open(Layout_Ydsb.class);
		final WebView dzfp = open(Layout_DzfpCy.class);
		// These two addresses come from a server request, so the test waits until both WebViews
		// have loaded something.
		waitFor(() -> shadowOf(ydsb).getLastLoadedUrl() != null && shadowOf(dzfp).getLastLoadedUrl() != null);
		assertEquals(server.url() + "/rest2/ydsb.htm", shadowOf(ydsb).getLastLoadedUrl());
		assertEquals(server.url() + "/rest2/dzfpcy.htm", shadowOf(dzfp).getLastLoadedUrl());

		// without the server each says so, closes its loading dialog and loads nothing
		withoutServer(() -> {
			for (Class<? extends Activity> screen : Arrays.asList(Layout_Ydsb.class, Layout_DzfpCy.class)) {
				WebView webview = open(screen);
				// The latest dialog is taken right after the screen is built, so it is that
				// screen's loading dialog.
				Dialog loading = ShadowDialog.getLatestDialog();
				waitFor(() -> !loading.isShowing());
				assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
				// Loading nothing leaves getLastLoadedUrl null.
				assertNull(shadowOf(webview).getLastLoadedUrl());
			}
		});
	}
}

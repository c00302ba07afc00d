/*
 * Drives the signed-in taxpayer's tip, risk alert, appointment, prepaid tax, work order and notice
 * screens end to end against the test server. Each screen is started with the extras it needs, and
 * each screen it launches is then taken with follow. Each flow lists rows, opens one, acts on it,
 * then checks the effect on a later screen, such as a feedback appearing in its reply thread or a
 * deleted item leaving a reloaded list. Failure paths run inside withoutServer. Toast checks wait
 * for the exact text because the results arrive after the click returns.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The private tip, alert, appointment and notice screens of taxpayer A, each started as ClickItem's
 * MyTask starts it.
 */
public class PrivateTipsTest extends AppTestBase {

	/** The rows a list holds. */
	private static String rows(ListView list) {
		// Joins each adapter item's toString with a newline so a test can search all rows with
		// contains. A list without an adapter yields an empty string, and the loop checks adapter
		// for null before every read.
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(adapter.getItem(i)).append('\n');
		}
		return sb.toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Work tip list, the tip, a feedback on it, and the feedback in its thread. */
	@Test
	public void workTipFeedbackShowsInItsThread() throws Exception {
		Layout_GZTS tips = start(Layout_GZTS.class, signedIn());
		signIn(tips);
		ListView list = (ListView) tips.findViewById(R.id.gzts_list);
		// Rows are read only after an adapter is present; before that, rows() would return an
		// empty string and the contains check would fail.
		waitFor(() -> list.getAdapter() != null);
		assertTrue(rows(list).contains("12月征期申报提示"));
		// Clicks the first row (position 0); the tip screen it opens is then taken with follow.
		list.performItemClick(null, 0, 0);

		Layout_GZTS_Result tip = follow(Layout_GZTS_Result.class);
		TextView title = (TextView) tip.findViewById(R.id.gzts_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("12月征期申报提示", title.getText().toString());
		type(tip, R.id.gzts_yjfk_s, "已按提示整改");
		// The failing send comes first so the test can check that the button stays usable and that
		// the same text then succeeds.
		withoutServer(() -> {
			click(tip, R.id.gzts_gzfkbtn);
			waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		// A failed send must leave the button enabled; otherwise the retry below would do nothing.
		assertTrue(tip.findViewById(R.id.gzts_gzfkbtn).isEnabled());
		click(tip, R.id.gzts_gzfkbtn);
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));

		// The reply thread must show both the text just sent, prefixed 反馈内容:, and the server's
		// reply, prefixed 回复内容:.
		click(tip, R.id.ylfkxx);
		Layout_GztsYlfk thread = follow(Layout_GztsYlfk.class);
		ListView replies = (ListView) thread.findViewById(R.id.gztsylfk_list);
		waitFor(() -> rows(replies).contains("反馈内容:已按提示整改"));
		assertTrue(rows(replies).contains("回复内容:谢谢配合。"));
	}

	/** The feedback form of a work tip, empty and filled. */
	@Test
	public void workTipFeedbackFormSendsItToTheTip() throws Exception {
		// The form gets its tip only from extras, with no list screen before it; the thread
		// checked at the end is opened with its own nsrsbh and xh extras.
		Intent intent = signedIn().putExtra("title", "发票验旧提示").putExtra("nsrmc", NSRMC)
				.putExtra("tsxm_dm", "12").putExtra("xmzj", "GZ20261102");
		Layout_GZTS_YJFK form = start(Layout_GZTS_YJFK.class, intent);
		// Sending before anything is typed is refused with the empty-field toast, which is
		// asserted at once without waiting.
		click(form, R.id.gzfk_qrbtn);
		assertEquals("意见和总结不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.gzts_yjfk, "已完成验旧");
		withoutServer(() -> {
			click(form, R.id.gzfk_qrbtn);
			waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		click(form, R.id.gzfk_qrbtn);
		waitFor(() -> "反馈已提交".equals(ShadowToast.getTextOfLatestToast()));

		// signIn runs before the thread screen, which is started without the signedIn() extras.
		signIn(form);
		Layout_GztsYlfk thread = start(Layout_GztsYlfk.class, new Intent().putExtra("nsrsbh", NSRSBH).putExtra("xh", "GZ002"));
		ListView replies = (ListView) thread.findViewById(R.id.gztsylfk_list);
		waitFor(() -> rows(replies).contains("反馈内容:已完成验旧"));
	}

	/** Risk alert list, the alert, a feedback that switches it off, its thread, the list without it. */
	@Test
	public void riskAlertFeedbackShowsInItsThread() throws Exception {
		Layout_FXTS alerts = start(Layout_FXTS.class, signedIn());
		signIn(alerts);
		ListView list = (ListView) alerts.findViewById(R.id.fxts_list);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(rows(list).contains("发票开具异常提示"));
		// Opens the second row (position 1), which is the alert named in the assertion below.
		list.performItemClick(null, 1, 1);

		Layout_FXTS_Reslt alert = follow(Layout_FXTS_Reslt.class);
		TextView title = (TextView) alert.findViewById(R.id.fxts_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("发票开具异常提示", title.getText().toString());
		type(alert, R.id.fxts_yjfk_s, "已核实作废原因");
		// Choosing radio_fxts_fx is what the last part of the test relies on: after this feedback,
		// the alert no longer appears when the list is loaded again.
		click(alert, R.id.radio_fxts_fx);
		withoutServer(() -> {
			click(alert, R.id.fxts_fxfkbtn);
			waitFor(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertTrue(alert.findViewById(R.id.fxts_fxfkbtn).isEnabled());
		click(alert, R.id.fxts_fxfkbtn);
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));

		click(alert, R.id.fxtsylfkxx);
		Layout_FxtsFkyl thread = follow(Layout_FxtsFkyl.class);
		ListView replies = (ListView) thread.findViewById(R.id.fxtsylfk_list);
		waitFor(() -> rows(replies).contains("反馈内容:已核实作废原因"));
		assertTrue(rows(replies).contains("回复内容:请说明作废发票的原因。"));

		// A fresh list screen loads its rows again, so the missing row shows that the feedback
		// changed what the server returns.
		Layout_FXTS again = start(Layout_FXTS.class, signedIn());
		ListView left = (ListView) again.findViewById(R.id.fxts_list);
		waitFor(() -> left.getAdapter() != null);
		assertFalse(rows(left).contains("发票开具异常提示"));
	}

	/** A risk alert thread scrolled to its end loads the next page into the same list at once. */
	@Test
	public void riskAlertThreadAddsItsNextPage() throws Exception {
		Layout_FxtsFkyl thread = start(Layout_FxtsFkyl.class, new Intent().putExtra("nsrsbh", NSRSBH).putExtra("xh", "FX001"));
		ListView replies = (ListView) thread.findViewById(R.id.fxtsylfk_list);
		waitFor(() -> replies.getAdapter() != null);
		ListAdapter first = replies.getAdapter();
		assertEquals(11, first.getCount()); // ten rows and the footer
		// onScroll with first 0, 11 visible and 11 in total puts the last row in view. The idle
		// scroll state that follows is what requests the next page.
		thread.onScroll(replies, 0, 11, 11);
		// The clock is read around the scroll-state call to check that loading the page does not
		// hold the caller for three seconds or more.
		long start = System.currentTimeMillis();
		thread.onScrollStateChanged(replies, Layout_FxtsFkyl.SCROLL_STATE_IDLE);
		idle();
		assertTrue(System.currentTimeMillis() - start < 3000);
		// The test waits on the first adapter object and then compares it with the current one.
		// This shows the page was appended to the same adapter, growing from 11 to 13, instead of
		// a new adapter being set.
		waitFor(() -> first.getCount() == 13);
		assertEquals(first, replies.getAdapter());
	}

	/** My appointments, one deleted and gone from the list. */
	@Test
	public void deletedAppointmentLeavesTheList() throws Exception {
		Layout_FpYy mine = start(Layout_FpYy.class, signedIn());
		ViewGroup cards = (ViewGroup) mine.findViewById(R.id.fpyy_linear);
		// Each appointment is a child view of fpyy_linear, so the child count is the appointment
		// count; three are expected before the deletion.
		waitFor(() -> cards.getChildCount() == 3);
		String first = text(cards.getChildAt(0));
		assertTrue(first.contains("事项名称:发票领购"));
		cards.getChildAt(0).performClick();

		Layout_Fpyy_result detail = follow(Layout_Fpyy_result.class);
		ViewGroup table = (ViewGroup) detail.findViewById(R.id.fpyy_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		assertTrue(text(table).contains("YY202612100001"));
		// The deletion is confirmed by the 预约已撤销 toast. The list opened afterwards must have one
		// card fewer and none for 发票领购.
		click(detail, R.id.fyxx_deldete);
		waitFor(() -> "预约已撤销".equals(ShadowToast.getTextOfLatestToast()));

		Layout_FpYy after = start(Layout_FpYy.class, signedIn());
		ViewGroup left = (ViewGroup) after.findViewById(R.id.fpyy_linear);
		waitFor(() -> left.getChildCount() == 2);
		assertFalse(text(left).contains("事项名称:发票领购"));
	}

	/** Prepaid tax of a date range, then one record. */
	@Test
	public void prepaidTaxListOpensItsDetail() throws Exception {
		// Both dates are typed straight into the fields. The search then opens the list screen,
		// which is followed.
		Layout_YJSK form = start(Layout_YJSK.class, signedIn());
		type(form, R.id.yjsk_ks_date, "2026-9-1");
		type(form, R.id.yjsk_js_date, "2026-12-31");
		click(form, R.id.yjsk_btnfind);

		Layout_YJSK_List list = follow(Layout_YJSK_List.class);
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.yjsk_linear);
		waitFor(() -> cards.getChildCount() == 2);
		assertTrue(text(cards).contains("税款事项名称:企业所得税预缴"));
		cards.getChildAt(0).performClick();

		Layout_YJSK_XX detail = follow(Layout_YJSK_XX.class);
		ViewGroup table = (ViewGroup) detail.findViewById(R.id.yjsk_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		assertTrue(text(table).contains("YJ202612010001"));
	}

	/** Work orders of a date range, then one order. */
	@Test
	public void workOrderListOpensItsDetail() throws Exception {
		Layout_Ssshixiang form = start(Layout_Ssshixiang.class, signedIn());
		type(form, R.id.sssx_ks_date, "2026-9-1");
		type(form, R.id.sssx_js_date, "2026-12-31");
		click(form, R.id.sssx_btnfind);

		Layout_SSSX_List list = follow(Layout_SSSX_List.class);
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.sssx_linear);
		waitFor(() -> cards.getChildCount() == 3);
		assertTrue(text(cards).contains("工单编号:GD202612030001"));
		cards.getChildAt(0).performClick();

		Layout_SSSX_XX detail = follow(Layout_SSSX_XX.class);
		ViewGroup table = (ViewGroup) detail.findViewById(R.id.sssxxx_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		assertTrue(text(table).contains("受理中"));
	}

	/** Notices found, one read and shared by SMS, back to the results. */
	@Test
	public void noticeIsSharedBySms() throws Exception {
		// The result screen is started directly with the extras the search form would send, with
		// an empty keyword in gjz.
		Intent search = new Intent().putExtra("nsrdzdah", NSRDZDAH).putExtra("sbrq", "2026-9-1")
				.putExtra("jsrq", "2026-12-31").putExtra("gjz", "");
		Layout_TZGG_FindResult found = start(Layout_TZGG_FindResult.class, search);
		ViewGroup cards = (ViewGroup) found.findViewById(R.id.sbqk_linear);
		waitFor(() -> cards.getChildCount() > 0);
		assertTrue(text(cards.getChildAt(0)).contains("标题:关于2026年11月增值税申报的提醒"));
		cards.getChildAt(0).performClick();

		Layout_TZGG_XiangXi notice = follow(Layout_TZGG_XiangXi.class);
		ViewGroup table = (ViewGroup) notice.findViewById(R.id.tzgg_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		click(notice, R.id.tzgg_fxbtn);
		// The share button starts an SMS intent whose sms_body is the title followed directly by
		// the notice text.
		Intent sms = shadowOf(notice).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("关于2026年11月增值税申报的提醒贵单位2026年11月所属期增值税请于12月15日前申报缴纳。",
				sms.getStringExtra("sms_body"));

		// Leaving the notice restarts the result screen with the same search extras, so the
		// earlier query can run again. The empty keyword must come back as an empty string, not
		// null.
		click(notice, R.id.tzgg_resultlist_exit);
		Intent back = assertStarted(Layout_TZGG_FindResult.class);
		assertEquals("2026-9-1", back.getStringExtra("sbrq"));
		assertEquals("2026-12-31", back.getStringExtra("jsrq"));
		assertEquals("", back.getStringExtra("gjz"));
	}

	/** Prepaid tax and notices: a failed request is shown as failed, not as a blank page or a missing notice. */
	@Test
	public void failedDetailRequestsAreShown() throws Exception {
		withoutServer(() -> {
			start(Layout_YJSK_XX.class, signedIn().putExtra("yjskxh", "YJ202612010001"));
			waitFor(() -> "服务器连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			// Resetting the toast shadow keeps the second wait from being met by the first
			// screen's identical toast.
			ShadowToast.reset();
			start(Layout_TZGG_XiangXi.class, signedIn().putExtra("xh", "TZ202612020001"));
			waitFor(() -> "服务器连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
	}
}

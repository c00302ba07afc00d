/*
 * Robolectric tests of the private record screens for taxpayer A: registration details with a
 * change request, declarations, arrears, violations and payments. Each test starts a screen with
 * the extras from signedIn and waits for the background request to the local TaxServer to fill a
 * view. It then compares the shown text, follows a click to the detail screen and checks the key
 * passed in that intent. The last two tests cover a taxpayer with no rows and requests to a closed
 * port. search fills a date form and opens the list it asks for.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The private record screens, started as ClickItem's MyTask starts them (taxpayer A), clicked
 * through against the replacement's records.
 */
public class PrivateRecordsTest extends AppTestBase {

	/** 登记信息: the registration record, then a change request for one of its phone numbers. */
	@Test
	public void registrationRecordAndChangeRequest() throws Exception {
		Layout_Dwxx dwxx = start(Layout_Dwxx.class, signedIn());
		ViewGroup table = (ViewGroup) dwxx.findViewById(R.id.dwxx_xx_table);
		// Rows are added only after the request returns, so waitFor runs the main looper until the
		// table has children.
		waitFor(() -> table.getChildCount() > 0);
		// text joins a table row's cells with no separator, which is why labels and values run
		// together in the checks.
		String shown = text(dwxx.getWindow().getDecorView());
		assertTrue(shown, shown.contains("纳税人名称成都示例商贸有限公司"));
		// Both phone numbers share one cell, separated by a comma.
		assertTrue(shown, shown.contains("法定代表人电话(固定,移动)02885550003,13900000001"));
		assertTrue(shown, shown.contains("说明增值税按月申报,企业所得税按季预缴"));

		dwxx.findViewById(R.id.btn_dwxxfk).performClick();
		// The button starts the change-request form, which follow builds from that intent.
		Layout_DwxxFk form = follow(Layout_DwxxFk.class);
		form.findViewById(R.id.select_dwxx).performClick();
		// The pop-up may open from a later looper task, so the test waits for it instead of
		// reading it at once.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.pup_shizhou);
		// Eight fields can be changed.
		assertEquals(8, items.getCount());
		items.performItemClick(null, 2, 2); // 法定代表人移动电话 (3000)
		assertEquals("法定代表人移动电话", ((EditText) form.findViewById(R.id.select_dwxx)).getText().toString());
		// Picking a field fills in both its name and its current value.
		assertEquals("13900000001", ((EditText) form.findViewById(R.id.ghqdh)).getText().toString());
		((EditText) form.findViewById(R.id.ghhdh)).setText("13900000009");
		form.findViewById(R.id.submit_btn).performClick();
		// Saving also goes through the server, so the test waits for the toast.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 申报信息: date form → declarations in the range → one declaration's detail. */
	@Test
	public void declarationsByDateAndDetail() throws Exception {
		Layout_SBQK form = start(Layout_SBQK.class, signedIn());
		Activity list = search(form, R.id.sbqk_ks_date, R.id.sbqk_js_date, R.id.sbqk_btnfind,
				Layout_SBQK_FindResult.class);
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.sbqk_linear);
		waitFor(() -> cards.getChildCount() > 0);
		// Four declarations fall in the searched range; a record outside it must not appear.
		assertEquals(4, cards.getChildCount());
		String shown = text(cards);
		assertTrue(shown, shown.contains("日期:2026-12-05\n申报表名称:增值税\n税额:12500.00"));
		assertTrue(shown, shown.contains("申报表名称:企业所得税\n税额:30000.00"));
		assertFalse(shown, shown.contains("2026-08-14"));

		// The first card opens the detail screen and passes its key as pzxh.
		cards.getChildAt(0).performClick();
		Intent intent = assertStarted(Layout_SBQK_Result.class);
		assertEquals("SB202612050001", intent.getStringExtra("pzxh"));
		Layout_SBQK_Result detail = start(Layout_SBQK_Result.class, intent);
		ViewGroup second = (ViewGroup) detail.findViewById(R.id.sbqk_xx_table2);
		// Only the second table is waited for; the first is expected to be filled by then.
		waitFor(() -> second.getChildCount() > 0);
		assertTrue(text(detail.findViewById(R.id.sbqk_xx_table)).contains("申报方式网上申报"));
		assertTrue(text(second).contains("计税依据96153.85"));
	}

	/** 欠税信息: the taxpayer's arrears (payments left out) → one arrear's detail. */
	@Test
	public void arrearsAndDetail() throws Exception {
		Layout_QSQK list = start(Layout_QSQK.class, signedIn());
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.qsqk_linear);
		waitFor(() -> cards.getChildCount() > 0);
		// Two arrears are listed; the missing amount shows that a payment row of the same taxpayer
		// is left out.
		assertEquals(2, cards.getChildCount());
		String shown = text(cards);
		assertTrue(shown, shown.contains("凭证种类:税收通用缴款书\n税额:826.00\n税种:市区"));
		assertFalse(shown, shown.contains("12500.00"));

		cards.getChildAt(0).performClick();
		Intent intent = assertStarted(Layout_QSQK_XX.class);
		// The card passes its own zsxh to the detail screen.
		assertEquals("ZS202611140002", intent.getStringExtra("zsxh"));
		Layout_QSQK_XX detail = start(Layout_QSQK_XX.class, intent);
		ViewGroup table = (ViewGroup) detail.findViewById(R.id.qsqkxx_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		shown = text(table);
		assertTrue(shown, shown.contains("征收项目城市维护建设税"));
		assertTrue(shown, shown.contains("征收税务机关成都市锦江区国家税务局"));
	}

	/** 违法违章: date form → violations in the range → one violation's detail. */
	@Test
	public void violationsByDateAndDetail() throws Exception {
		Layout_WfWz form = start(Layout_WfWz.class, signedIn());
		Activity list = search(form, R.id.wfwz_ks_date, R.id.wfwz_js_date, R.id.wfwz_btnfind,
				Lyaout_WfWz_Result.class);
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.wfwz_result_linear);
		waitFor(() -> cards.getChildCount() > 0);
		// Two violations fall in the range; an earlier one outside it is left out.
		assertEquals(2, cards.getChildCount());
		String shown = text(cards);
		assertTrue(shown, shown.contains("违章类型:逾期申报\n登记日期:2026-11-10"));
		assertFalse(shown, shown.contains("2026-05-20"));

		cards.getChildAt(0).performClick();
		Intent intent = assertStarted(Layout_WFWZ_XX.class);
		assertEquals("WZ202611100001", intent.getStringExtra("wfwzxh"));
		Layout_WFWZ_XX detail = start(Layout_WFWZ_XX.class, intent);
		ViewGroup table = (ViewGroup) detail.findViewById(R.id.wfwzxx_xx_table);
		waitFor(() -> table.getChildCount() > 0);
		assertTrue(text(table).contains("处理结果罚款200.00元"));
	}

	/** 缴税情况: date form → payments in the range → one payment's detail. */
	@Test
	public void paymentsByDateAndDetail() throws Exception {
		Layout_JSQK form = start(Layout_JSQK.class, signedIn());
		Activity list = search(form, R.id.jsqk_ks_date, R.id.jsqk_js_date, R.id.jsqk_btnfind,
				Layout_JSQK_ResultList.class);
		ViewGroup cards = (ViewGroup) list.findViewById(R.id.jsqk_linear);
		waitFor(() -> cards.getChildCount() > 0);
		// Three payments fall in the range; the one outside it is excluded.
		assertEquals(3, cards.getChildCount());
		String shown = text(cards);
		assertTrue(shown, shown.contains("凭证种类名称:电子缴税付款凭证\n税种:企业所得税\n税目:应纳税所得额\n税额:30000.00\n产生日期:2026-10-15"));
		assertFalse(shown, shown.contains("2026-08-14"));

		cards.getChildAt(0).performClick();
		Intent intent = assertStarted(Layout_JSQK_Result_XiangXiNeiRong.class);
		assertEquals("ZS202612050001", intent.getStringExtra("zsxh"));
		Layout_JSQK_Result_XiangXiNeiRong detail = start(Layout_JSQK_Result_XiangXiNeiRong.class, intent);
		ViewGroup second = (ViewGroup) detail.findViewById(R.id.jsqk_xx_table2);
		waitFor(() -> second.getChildCount() > 0);
		assertTrue(text(detail.findViewById(R.id.jsqk_xx_table)).contains("凭证种类电子缴税付款凭证"));
		assertTrue(text(second).contains("缴款期限2026-12-15"));
	}

	/** A taxpayer with no rows: each list shows its own notice. */
	@Test
	public void emptyListsShowTheirNotices() throws Exception {
		// The only extra is nsrdzdah, here for a taxpayer the server has no records for.
		Intent other = new Intent().putExtra("nsrdzdah", "10115101000000002");
		start(Layout_QSQK.class, other);
		// Each empty list uses its own wording, so each toast is checked separately.
		waitFor(() -> "没有相关数据".equals(ShadowToast.getTextOfLatestToast()));
		// List screens that normally come from a date form get their dates directly as ksrq and
		// jsrq.
		start(Lyaout_WfWz_Result.class, new Intent(other).putExtra("ksrq", "2026-1-1").putExtra("jsrq", "2026-12-31"));
		waitFor(() -> "当前没有数据".equals(ShadowToast.getTextOfLatestToast()));
		start(Layout_JSQK_ResultList.class, new Intent(other).putExtra("ksrq", "2026-11-1").putExtra("jsrq", "2026-12-31"));
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Arrears and violations: a failed request is shown as failed, not as an empty list or a blank page. */
	@Test
	public void failedRequestsAreShown() throws Exception {
		// Every request inside goes to a closed port and fails.
		withoutServer(() -> {
			start(Layout_QSQK.class, signedIn());
			waitFor(() -> "服务器连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			// Clears the first toast so the second wait can pass only on the detail screen's own
			// message.
			ShadowToast.reset();
			start(Layout_WFWZ_XX.class, signedIn().putExtra("wfwzxh", "WZ202611100001"));
			waitFor(() -> "服务器连接失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
	}

	/** Fills a date form with 2026-9-1 … 2026-12-31, clicks 查询 and starts the list it asks for. */
	private static Activity search(Activity form, int from, int to, int find, Class<? extends Activity> screen) {
		((EditText) form.findViewById(from)).setText("2026-9-1");
		((EditText) form.findViewById(to)).setText("2026-12-31");
		// The click starts the list screen rather than querying itself, and the intent must carry
		// the signed-in taxpayer's nsrdzdah.
		form.findViewById(find).performClick();
		Intent intent = assertStarted(screen);
		assertEquals(NSRDZDAH, intent.getStringExtra("nsrdzdah"));
		return start(screen, intent);
	}
}

/*
 * Exercises the stand-alone tools: the tax calculator's tabs, invoice lookups, the paged FAQ,
 * policy sharing, the office assistant with its map and correction form, the filing calendar, the
 * charts and the quiz. The helpers find views by their shown text, pick rows from the most recent
 * popup list and set dates in the most recent date dialog, so each test works through a screen as
 * a user would. Charts are checked by drawing them onto a recording canvas and collecting the
 * strings they draw.
 */
package com.lanlario.cdgsapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tools, the charts and the quiz. */
public class ToolsTest extends AppTestBase {

	/** Every text shown in the view tree. */
	private static List<String> texts(View view, List<String> into) {
		// Collects depth first: a view's own text, then its children's texts in child order.
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the view that shows the text. */
	private static void click(Activity activity, String text) {
		// Only touchable views are searched, and the first whose text matches exactly is clicked.
		// If none matches, an AssertionError fails the test.
		for (View v : activity.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("nothing shows " + text);
	}

	/** Picks a row of the last popup list (the pickers of the calculator, the assistant, the calendar). */
	private static void pickInPopup(int position) {
		// pup_shizhou is the list inside each popup these screens show. idle() lets the click's
		// updates run before the test reads the result.
		ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.pup_shizhou);
		list.performItemClick(null, position, position);
		idle();
	}

	/** Sets a date in the picker the last tap opened and confirms it. */
	private static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero, so the month is lowered by one before the
		// dialog's confirm button is pressed.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void calculatorTabsComputeFromTheirFields() {
		Layout_Znjjs calc = Robolectric.buildActivity(Layout_Znjjs.class).setup().get();
		// 一般增值税 shows first: 17%, sales 1000, input tax 50, credit 30 → 170 - 50 - 30
		calc.findViewById(R.id.ybzzs_jksl).performClick();
		// Row 1 of the rate popup is the 17% rate.
		pickInPopup(1);
		assertEquals("基本税率17%", text(calc, R.id.ybzzs_jksl));
		int[] fields = { R.id.ybzzs_nwjk, R.id.ybzzs_jwfy, R.id.ybzzs_zyfpse, R.id.ybzzs_hgjf, R.id.ybzzs_kdkmj,
				R.id.ybzzs_kdkysf, R.id.ybzzs_kdkwhf, R.id.ybzzs_sqldse };
		String[] values = { "1000", "0", "50", "0", "0", "0", "0", "30" };
		for (int i = 0; i < fields.length; i++) {
			type(calc, fields[i], values[i]);
		}
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("90.00", text(calc, R.id.ybzzs_ynse));
		// When tax is due, the carried-on amount is shown as a plain 0, not 0.00; the same holds
		// for the amount due when nothing is due.
		assertEquals("0", text(calc, R.id.ybzzs_qmldse));
		// input 200 with credit 30 leaves 30 − (170 − 200) = 60 carried on; an empty amount gives the toast
		type(calc, R.id.ybzzs_zyfpse, "200");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("60.00", text(calc, R.id.ybzzs_qmldse));
		assertEquals("0", text(calc, R.id.ybzzs_ynse));
		type(calc, R.id.ybzzs_sqldse, "");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("您还未输入完成或输入有误", ShadowToast.getTextOfLatestToast());
		// 6%: output tax only, (1000 + 1000) × 6% = 120; 0%: credit 50 − (0 − input 100) = 150 carried on
		calc.findViewById(R.id.ybzzs_jksl).performClick();
		// Row 3 is 6% and row 4 below is 0%. Fields that are not retyped keep the values they were
		// given earlier.
		pickInPopup(3);
		type(calc, R.id.ybzzs_jwfy, "1000");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("120.00", text(calc, R.id.ybzzs_ynse));
		calc.findViewById(R.id.ybzzs_jksl).performClick();
		pickInPopup(4);
		type(calc, R.id.ybzzs_zyfpse, "100");
		type(calc, R.id.ybzzs_sqldse, "50");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("150.00", text(calc, R.id.ybzzs_qmldse));
		assertEquals("0", text(calc, R.id.ybzzs_ynse));

		// 小规模: 3% of each amount; an empty amount gives the toast
		calc.findViewById(R.id.index_guanyu).performClick();
		idle();
		type(calc, R.id.xgm_xse, "1000");
		type(calc, R.id.xgm_jenum, "200");
		calc.findViewById(R.id.btnjs).performClick();
		// 1000 × 3% + 200 × 3% = 30 + 6 = 36.00.
		assertEquals("36.00", text(calc, R.id.xgmjsje));
		type(calc, R.id.xgm_jenum, "");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("您还未输入完成或输入有误", ShadowToast.getTextOfLatestToast());

		// 滞纳金: 0.05% a day from the deadline to the payment date
		calc.findViewById(R.id.index_shezhi).performClick();
		idle();
		type(calc, R.id.yqjs_je, "10000");
		calc.findViewById(R.id.yqjs_jkqx).performClick();
		// The two picked dates are ten days apart, so 10000 × 0.05% × 10 = 50.00.
		pickDate(2026, 1, 15);
		calc.findViewById(R.id.yqjs_jnrq).performClick();
		pickDate(2026, 1, 25);
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("10", text(calc, R.id.yqjs_znts));
		assertEquals("50.00", text(calc, R.id.yqjs_znje));

		// 车购税: 10% of the price without VAT
		calc.findViewById(R.id.index_cgsjs).performClick();
		idle();
		// xgm_jenum is reused on this tab. With jwfyhs ticked, 1170 gives 100.00, which is 10% of
		// 1170 / 1.17 = 1000.
		type(calc, R.id.xgm_jenum, "1170");
		((CheckBox) calc.findViewById(R.id.jwfyhs)).setChecked(true);
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("100.00", text(calc, R.id.xgmjsje));
		type(calc, R.id.xgm_jenum, "");
		calc.findViewById(R.id.btnjs).performClick();
		assertEquals("您还未输入完成或输入有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invoiceLookupsShowTheServersRows() throws Exception {
		final Layout_FpQk fpqk = Robolectric.buildActivity(Layout_FpQk.class).setup().get();
		fpqk.findViewById(R.id.btn_fpchaxun).performClick();
		idle();
		type(fpqk, R.id.fpchaxun_daima, "151011620001");
		type(fpqk, R.id.fpchaxun_haoma, "00012345");
		fpqk.findViewById(R.id.btn_fapiao).performClick();
		// peek leaves the intent in place for follow to take; waiting on it means the lookup has
		// finished and opened its result screen.
		waitFor(() -> shadowOf(fpqk).peekNextStartedActivity() != null);
		FpCx_Result one = follow(FpCx_Result.class);
		assertTrue(texts(one).contains("成都第三示例科技有限公司"));
		assertTrue(texts(one).contains("1000.00"));
		// no server: the failure is shown
		withoutServer(() -> {
			fpqk.findViewById(R.id.btn_fapiao).performClick();
			waitFor(() -> shadowOf(fpqk).peekNextStartedActivity() != null);
			// Even without the server the result screen opens, and the failure shows as a toast.
			follow(FpCx_Result.class);
			assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
		});

		fpqk.findViewById(R.id.btn_wlfp).performClick();
		idle();
		type(fpqk, R.id.wl_nsrsbh, "510100000000001");
		type(fpqk, R.id.wl_fpdm, "151011620001");
		type(fpqk, R.id.wl_fphm, "00012345");
		type(fpqk, R.id.wl_fkdw, "成都第三示例科技有限公司");
		type(fpqk, R.id.wl_kpje, "1000.00");
		type(fpqk, R.id.wl_fwm, "12345678901234567890");
		fpqk.findViewById(R.id.btn_wlfapiao).performClick();
		waitFor(() -> shadowOf(fpqk).peekNextStartedActivity() != null);
		WlFpCX_Result machine = follow(WlFpCX_Result.class);
		assertTrue(texts(machine).contains("正常"));
		assertTrue(texts(machine).contains("12345678901234567890"));
		// a payer name with a space reaches the server, which answers that it doesn't match
		type(fpqk, R.id.wl_fkdw, "成都第三示例科技 有限公司");
		fpqk.findViewById(R.id.btn_wlfapiao).performClick();
		waitFor(() -> shadowOf(fpqk).peekNextStartedActivity() != null);
		follow(WlFpCX_Result.class);
		assertEquals("发票信息与税务机关的记录不符", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void faqSearchPagingAndAnswer() throws Exception {
		final Lyaout_Zsk zsk = Robolectric.buildActivity(Lyaout_Zsk.class).setup().get();
		final ListView list = (ListView) zsk.findViewById(R.id.zsk_list);
		// first page: 10 rows and the "load more" footer
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// scrolled to the footer: the next page is appended
		zsk.onScroll(list, 2, 9, 11);
		// onScroll with first 2, 9 visible and 11 in total puts index 10, the footer, in view. The
		// idle state then loads page 2, whose two rows make 12.
		zsk.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
		// a search lists the matching titles only, over one footer; its next page keeps to its title
		type(zsk, R.id.zsk_edtext, "发票");
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		assertEquals(1, list.getFooterViewsCount());
		// With 3 rows and the footer, all 4 entries are visible. The search's next page adds
		// nothing, so 3 rows and one footer remain.
		zsk.onScroll(list, 0, 4, 4);
		zsk.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getFooterViewsCount() == 1);
		assertEquals(3, list.getAdapter().getCount() - 1);
		// Position 1 is the second matching row; its intent must carry both its title and the
		// search term.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(zsk).peekNextStartedActivity();
		assertEquals("如何查验发票真伪?", intent.getStringExtra("title"));
		assertEquals("发票", intent.getStringExtra("search"));
		final Layout_Zsk_Xiangxi answer = follow(Layout_Zsk_Xiangxi.class);
		waitFor(() -> text(answer, R.id.zsk_xiangxi_text).length() > 0);
		assertEquals("如何查验发票真伪?", text(answer, R.id.zsk_xiangxi_title));
		assertTrue(text(answer, R.id.zsk_xiangxi_text).startsWith("可通过本App的发票查询"));

		// clear shows page 1 alone, and paging goes on from page 2
		zsk.findViewById(R.id.zsk_clearimg).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
		zsk.onScroll(list, 2, 9, 11);
		zsk.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);

		// typed before the first page has come
		Lyaout_Zsk early = Robolectric.buildActivity(Lyaout_Zsk.class).create().get();
		type(early, R.id.zsk_edtext, "发票");
		final ListView rows = (ListView) early.findViewById(R.id.zsk_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 3);
	}

	@Test
	public void policyDetailIsSharedBySms() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("title", "关于小规模纳税人按季申报的示例公告");
		extras.putString("search", "小规模");
		extras.putString("id", "2");
		extras.putInt("page", 1);
		final ZCFG_Xiangxi detail = Robolectric
				.buildActivity(ZCFG_Xiangxi.class, new Intent().putExtras(extras)).setup().get();
		// The text comes from the server, so the test waits for it before sharing.
		waitFor(() -> text(detail, R.id.zcfg_xiangxi_edtext).length() > 0);
		assertEquals("小规模纳税人可以选择按季申报,选定后一个年度内不得变更。", text(detail, R.id.zcfg_xiangxi_edtext));
		detail.findViewById(R.id.zcfg_fx).performClick();
		// The SMS body is the title, a newline, then the text.
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("关于小规模纳税人按季申报的示例公告\n小规模纳税人可以选择按季申报,选定后一个年度内不得变更。",
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void assistantFindsTheOfficeItsPlaceAndTakesACorrection() throws Exception {
		final Layout_Zhushou zhushou = Robolectric.buildActivity(Layout_Zhushou.class).setup().get();
		zhushou.findViewById(R.id.zs_zhoushi).performClick();
		// Keeping the first popup lets the next wait tell when the county popup has replaced it.
		waitFor(() -> latestPopup() != null);
		final PopupWindow cities = latestPopup();
		pickInPopup(0);
		assertEquals("成都市国家税务局", text(zhushou, R.id.zs_zhoushi));
		zhushou.findViewById(R.id.zs_zs_quxian).performClick();
		waitFor(() -> latestPopup() != cities);
		pickInPopup(0);
		assertEquals("锦江区局", text(zhushou, R.id.zs_zs_quxian));
		// Searching with a city and a county opens the office detail; the 地址: label appears once
		// its data is shown.
		zhushou.findViewById(R.id.zs_btn).performClick();
		final Layout_XZS_XiangXi office = follow(Layout_XZS_XiangXi.class);
		waitFor(() -> texts(office).contains("地址:"));

		office.findViewById(R.id.btn_xzs_location).performClick();
		Layout_XZS_Laction place = follow(Layout_XZS_Laction.class);
		assertEquals("经度:104.083", text(place, R.id.xzs_laction_jd));
		assertEquals("纬度:30.657", text(place, R.id.xzs_laction_wd));
		place.findViewById(R.id.xzs_laction_map).performClick();
		Intent map = shadowOf(place).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The geo URI puts latitude before longitude, so 30.657 comes first.
		assertEquals("geo:30.657,104.083", map.getDataString());

		signIn(office);
		office.findViewById(R.id.xzs_fk_tj).performClick();
		final Layout_Xzs_FK correction = follow(Layout_Xzs_FK.class);
		assertEquals("成都市锦江区示例路10号", text(correction, R.id.xzsfk_address));
		type(correction, R.id.xzsfk_phone, "02884449999");
		correction.findViewById(R.id.xzsfk_btntj).performClick();
		// The wait ends when the submit button turns disabled; the latest alert dialog then holds
		// the send result.
		waitFor(() -> !correction.findViewById(R.id.xzsfk_btntj).isEnabled());
		assertEquals("发送成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// an office without address, phone or hours: the prompts are not sent as its values
		Intent qingyang = new Intent().putExtra("swjgdm", "15101050000").putExtra("swjgmc", "青羊区局");
		// This office is submitted without typing. Its reopened detail must show no text starting
		// with 请输入, which would mean the input prompts had been saved as its values.
		final Layout_Xzs_FK blank = start(Layout_Xzs_FK.class, qingyang);
		blank.findViewById(R.id.xzsfk_btntj).performClick();
		waitFor(() -> !blank.findViewById(R.id.xzsfk_btntj).isEnabled());
		final Layout_XZS_XiangXi kept = start(Layout_XZS_XiangXi.class, qingyang);
		waitFor(() -> texts(kept).contains("地址:"));
		assertTrue(texts(kept).stream().noneMatch(t -> t.startsWith("请输入")));

		// another city picked after a county: the search is for that city
		final PopupWindow counties = latestPopup();
		zhushou.findViewById(R.id.zs_zhoushi).performClick();
		waitFor(() -> latestPopup() != counties);
		pickInPopup(1);
		zhushou.findViewById(R.id.zs_btn).performClick();
		Intent city = assertStarted(Layout_XZS_XiangXi.class);
		assertEquals("15101090000", city.getStringExtra("swjgdm"));
		assertEquals("成都高新技术产业开发区国家税务局", city.getStringExtra("swjgmc"));
	}

	@Test
	public void filingCalendarShowsTheChosenMonth() throws Exception {
		Layout_Zhushou zhushou = Robolectric.buildActivity(Layout_Zhushou.class).setup().get();
		zhushou.findViewById(R.id.btn_bsrili).performClick();
		final Layout_BanShuiDate rili = follow(Layout_BanShuiDate.class);
		final ListView list = (ListView) rili.findViewById(R.id.rili_list);
		waitFor(() -> list.getAdapter() != null);
		rili.findViewById(R.id.bsrl_editext).performClick();
		// Row 4 of the month popup is 五月(05), which must list three rows.
		pickInPopup(4);
		assertEquals("五月(05)", text(rili, R.id.bsrl_editext));
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(list.getAdapter().getItem(2).toString().contains("企业所得税(年度汇算清缴)"));
		assertTrue(list.getAdapter().getItem(2).toString().contains("申报期限:5月31日"));
		// a month typed in instead of picked
		type(rili, R.id.bsrl_editext, "4");
		waitFor(() -> list.getAdapter().getCount() == 4);
	}

	/** Records the texts a chart draws. */
	private static List<String> drawnTexts(Activity chartScreen) {
		// The Canvas subclass records every string passed to drawText while still drawing it onto
		// the 480 by 480 bitmap.
		final List<String> drawn = new ArrayList<String>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
				super.drawText(text, x, y, paint);
			}
		};
		// The screen's root layout holds the title TextView first and the chart view second.
		ViewGroup content = (ViewGroup) ((ViewGroup) chartScreen.findViewById(android.R.id.content)).getChildAt(0);
		View chart = content.getChildAt(1);
		// Laying the chart out at 480 by 480, the bitmap's size, gives it bounds to draw into.
		chart.layout(0, 0, 480, 480);
		chart.draw(canvas);
		// The title goes first in the list so that tests can check it at index 0.
		drawn.add(0, ((TextView) content.getChildAt(0)).getText().toString());
		return drawn;
	}

	@Test
	public void serviceHallAndChartsShowTheirRows() {
		Layout_FWDT fwdt = Robolectric.buildActivity(Layout_FWDT.class).setup().get();
		// Tapping the entry that shows 15 opens the line chart whose title and points are checked
		// below.
		click(fwdt, "15");
		List<String> line = drawnTexts(follow(Zhexian.class));
		assertEquals("人口数据", line.get(0));
		assertTrue(line.contains("9:00") && line.contains("159人") && line.contains("15:00") && line.contains("68人"));

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		click(main, "柱状图");
		List<String> bars = drawnTexts(follow(Stacked.class));
		assertTrue(bars.contains("福建") && bars.contains("159人") && bars.contains("香港") && bars.contains("68人"));
		click(main, "折线图");
		assertTrue(drawnTexts(follow(Zhexian.class)).contains("广东"));
	}

	@Test
	public void quizReturnsToItsParentAndCommunityPageLoads() {
		Layout_YysWenti quiz = Robolectric.buildActivity(Layout_YysWenti.class).setup().get();
		quiz.findViewById(R.id.yys_B).performClick();
		assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
		assertTrue(text(quiz, R.id.yys_wenti_biaoti).startsWith("第2题"));
		// time runs out; the next answer starts the countdown again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("时间已经到了", ShadowToast.getTextOfLatestToast());
		quiz.findViewById(R.id.yys_B).performClick();
		// A 9 one second after the answer shows that the countdown started over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("9", text(quiz, R.id.yys_date));
		// The return button finishes the quiz and starts Layout_TZW, whose start button opens the
		// quiz again.
		quiz.findViewById(R.id.yys_btn_fanhui).performClick();
		assertTrue(quiz.isFinishing());
		Layout_TZW parent = follow(Layout_TZW.class);
		parent.findViewById(R.id.tzw_btn_start).performClick();
		follow(Layout_YysWenti.class);

		// The community screen loads its fixed address into redian_webview.
		Layout_WDSQ community = Robolectric.buildActivity(Layout_WDSQ.class).setup().get();
		assertEquals("http://m.wsq.qq.com/YOUR_COMMUNITY_ID",
				shadowOf((WebView) community.findViewById(R.id.redian_webview)).getLastLoadedUrl());
	}
}

/*
 * Draws a month view entirely in code: a header with previous and next buttons around a year and
 * month title, a weekday row that starts on Sunday, and six rows of seven day cells. year and
 * month hold the month on display. changeMonth moves them through Calendar so year rollover is
 * handled, then showMonth refills the cells, and after that the date-changed listener is told.
 * Tapping a cell that shows a day reports its row, its column and a zero-padded year-month-day
 * string to the click listener.
 */
package com.lanlario.cdgsapps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 月历控件：显示当前月份，可翻到上月/下月，点击日期回调
 */
public class KCalendar extends LinearLayout {
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private int year;// 显示的年份
	private int month;// 显示的月份（1-12）
	private TextView title;// 年月标题
	private TextView[][] cells = new TextView[ROWS][COLS];
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	/**
	 * 点击日期监听
	 */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/**
	 * 月份改变监听
	 */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		// 标题栏：上月、年月、下月
		LinearLayout head = new LinearLayout(context);
		Button prev = new Button(context);
		prev.setText("上月");
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
		Button next = new Button(context);
		next.setText("下月");
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		head.addView(prev);
		// Zero width with weight 1 lets the title take all the space between the two buttons;
		// weekday labels and day cells use the same weights to split the width evenly.
		head.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		head.addView(next);
		addView(head);

		// 星期
		LinearLayout week = new LinearLayout(context);
		for (String w : WEEK) {
			TextView tv = new TextView(context);
			tv.setText(w);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week);

		// 6行7列的日期
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(Color.BLACK);
				final int r = row;
				final int c = col;
				cell.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Cells before day 1 and after the last day hold empty text and are
						// ignored; otherwise the day is parsed back from the cell, so a cell
						// showing "5" with month 3 formats as the four-digit year followed by
						// -03-05.
						String day = cells[r][c].getText().toString();
						if (day.length() > 0 && onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c,
									String.format("%04d-%02d-%02d", year, month, Integer.parseInt(day)));
						}
					}
				});
				cells[row][col] = cell;
				line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			// Each row gets zero height with weight 1, so the six rows share the remaining height
			// equally.
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}

		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		showMonth();
	}

	/**
	 * 翻月并通知监听器
	 */
	private void changeMonth(int step) {
		Calendar cal = Calendar.getInstance();
		// Calendar is lenient by default, so an out-of-range month index rolls into the
		// neighbouring year; month 1 with step -1 sets index -1, which reads back as month 12 of
		// the previous year.
		cal.set(year, month - 1 + step, 1);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		showMonth();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/**
	 * 填充当前月份的日期，其它格子留空
	 */
	private void showMonth() {
		title.setText(year + "年" + month + "月");
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so first is the count of blank cells before day 1, matching
		// the Sunday-first header.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < ROWS * COLS; i++) {
			// Cell i shows day i - first + 1 when that day is in range; with first 3 and 30 days,
			// cells 0 to 2 are blank, cell 3 shows 1, cell 32 shows 30, and the rest of the 42
			// cells are blank.
			int day = i - first + 1;
			cells[i / COLS][i % COLS].setText(day >= 1 && day <= days ? String.valueOf(day) : "");
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}
}

/*
 * Shows a bar chart of the Information list from the intent extra "informations", under the title
 * from extra "title". onCreate registers the activity with SysApplication, then chartLayout stacks
 * the title over a ChartView. ChartView.onDraw scales every value against the largest one and
 * hands each point to drawItem, which Zhexian overrides to draw a line instead of bars.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 直方图：informations的每一行画一根柱子，下面是名称，上面是数值和单位
 */
public class Stacked extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		ArrayList<Information> informations = (ArrayList<Information>) getIntent()
				.getSerializableExtra("informations");
		setContentView(chartLayout(this, getIntent().getStringExtra("title"),
				new ChartView(this, informations)));
	}

	/** 标题在上，图在下 */
	static LinearLayout chartLayout(Context context, String title, View chart) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView tx = new TextView(context);
		tx.setText(title);
		tx.setTextColor(Color.BLACK);
		tx.setTextSize(20);
		tx.setGravity(Gravity.CENTER);
		layout.addView(tx, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the chart take all the height the title leaves.
		layout.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return layout;
	}

	static class ChartView extends View {
		protected ArrayList<Information> informations;
		protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, ArrayList<Information> informations) {
			super(context);
			this.informations = informations;
			textPaint.setColor(Color.DKGRAY);
			textPaint.setTextSize(24);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The margins leave room for names under the axis (bottom minus 50) and for value
			// labels above the tallest item (top 60).
			float left = 40, right = getWidth() - 20, top = 60, bottom = getHeight() - 50;
			// 坐标轴
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			// max starts at 0, so negative values never raise it. If no value is positive it
			// becomes 1 to avoid dividing by zero. A dulian1 that is not a number makes
			// parseDouble throw while drawing.
			double max = 0;
			for (Information info : informations) {
				max = Math.max(max, Double.parseDouble(info.dulian1));
			}
			if (max <= 0) {
				max = 1;
			}
			float slot = (right - left) / informations.size();
			for (int i = 0; i < informations.size(); i++) {
				Information info = informations.get(i);
				// Each item gets an equal slot and sits at its centre. For example, a width of 480
				// gives right 460; with 4 items the slot is 105, and item 1 sits at 40 + 105 +
				// 52.5 = 197.5.
				float x = left + slot * i + slot / 2;
				// Linear scale: the largest value reaches top and 0 stays on the axis.
				float y = bottom - (float) (Double.parseDouble(info.dulian1) / max * (bottom - top));
				drawItem(canvas, i, x, y, slot, bottom);
				canvas.drawText(info.weidu, x, bottom + 30, textPaint);
				canvas.drawText(info.dulian1 + info.dw, x, y - 10, textPaint);
			}
		}

		/** 画一根柱子 */
		protected void drawItem(Canvas canvas, int i, float x, float y, float slot, float bottom) {
			paint.setColor(Color.rgb(63, 127, 191));
			canvas.drawRect(x - slot / 4, y, x + slot / 4, bottom, paint);
		}
	}
}

/*
 * Shows the same data as Stacked, but as a line chart. It reuses Stacked.chartLayout and
 * ChartView's axes, scaling and labels, and overrides only drawItem to draw a dot for each point
 * joined to the previous one.
 */
package com.lanlario.cdgsapps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 折线图：informations的每一行是一个点，依次连线，下面是名称，上面是数值和单位
 */
public class Zhexian extends Activity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		ArrayList<Information> informations = (ArrayList<Information>) getIntent()
				.getSerializableExtra("informations");
		setContentView(Stacked.chartLayout(this, getIntent().getStringExtra("title"),
				new LineView(this, informations)));
	}

	static class LineView extends Stacked.ChartView {
		/**
		 * The previous point. This works because onDraw calls drawItem in index order, and item 0
		 * sets these before any line is drawn.
		 */
		private float lastX, lastY;

		LineView(Context context, ArrayList<Information> informations) {
			super(context, informations);
		}

		/** 画一个点，并与上一个点连线 */
		@Override
		protected void drawItem(Canvas canvas, int i, float x, float y, float slot, float bottom) {
			paint.setColor(Color.rgb(191, 63, 63));
			paint.setStrokeWidth(4);
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 6, paint);
			lastX = x;
			lastY = y;
		}
	}
}

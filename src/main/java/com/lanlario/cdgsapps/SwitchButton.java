/*
 * Draws an on/off toggle as a rounded track with a white knob, and flips on each click.
 * performClick inverts the state through setChecked, which redraws, and then tells the listener.
 * Calling setChecked alone changes only the look, so a stored state can be shown without firing
 * the listener.
 */
package com.lanlario.cdgsapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知监听器
 */
public class SwitchButton extends View {
	private boolean checked;// 当前状态
	private OnCheckedChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	/**
	 * 开关状态改变监听
	 */
	public interface OnCheckedChangeListener {
		void ChenckChanged(boolean isChecked);
	}

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Needed so that a tap reaches performClick.
		setClickable(true);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置显示的状态，不通知监听器
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		if (listener != null) {
			listener.ChenckChanged(checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 28 dp; resolveSize yields to an exact or tighter limit from the parent.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float r = h / 2f;
		// 底色：开为绿色，关为灰色
		paint.setColor(checked ? 0xFF4CAF50 : 0xFFBDBDBD);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 滑块：开在右，关在左
		paint.setColor(0xFFFFFFFF);
		// The knob's centre is one radius in from the chosen end, and its radius is 3 px smaller,
		// leaving a rim of track around it.
		canvas.drawCircle(checked ? w - r : r, r, r - 3, paint);
	}
}

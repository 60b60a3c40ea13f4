/*
 * Draws a vertical on/off switch from three bitmaps: a fixed background and an on or off thumb
 * centred horizontally, with up meaning on and down meaning off. While pressed, the thumb follows
 * the finger's y within top and bottom margins. On release, the state becomes on when the last
 * touch y is above the background's middle, and changedListener hears only real changes. The
 * view's size is always the background bitmap's size.
 */
package com.jaltezo.flashlight.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import me.apptool.flashlight.R;

public class SimpleSwitchView extends View {
	private Bitmap backgroundBitmap, onBitmap, offBitmap;

	private int thumbLeft, thumbWidth, thumbHeight;
	private int backgroundWidth, backgroundHeight;

	private int touchY;

	private boolean toggleState;
	private boolean pressed;

	private ToggleChangeListener changedListener;

	private int bottomMarginDp = 3;
	private int topMarginDp = 8;

	public SimpleSwitchView(Context context) {
		this(context, null);
	}

	public SimpleSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleSwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pressed = false;
		init();
	}

	private void init() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_off);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_switch_bg);
		thumbWidth = onBitmap.getWidth();
		thumbHeight = onBitmap.getHeight();
		backgroundWidth = backgroundBitmap.getWidth();
		backgroundHeight = backgroundBitmap.getHeight();

		thumbLeft = (backgroundWidth - thumbWidth) / 2;
	}

	public int dpToPx(float value) {
		final Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, cast to 5.
		return (int) (value * metrics.density + 0.5f);
	}

	public boolean isToggleState() {
		return toggleState;
	}

	public void setToggleState(boolean toggleState) {
		this.toggleState = toggleState;
	}

	public ToggleChangeListener getChangedListener() {
		return changedListener;
	}

	public void setChangedListener(ToggleChangeListener changedListener) {
		this.changedListener = changedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap, 0, 0, null);

		if (pressed) {
			// While pressed, the on image follows the finger's centre, its top clamped between the
			// top margin and the point where its bottom meets the bottom margin.
			int top = touchY - thumbHeight / 2;
			if (top < dpToPx(topMarginDp)) {
				top = dpToPx(topMarginDp);
			} else if (top > backgroundHeight - thumbHeight
					- dpToPx(bottomMarginDp)) {
				top = backgroundHeight - thumbHeight - dpToPx(bottomMarginDp);
			}
			canvas.drawBitmap(onBitmap, thumbLeft, top, null);
		} else {
			if (toggleState) {
				canvas.drawBitmap(onBitmap, thumbLeft, dpToPx(topMarginDp),
						null);
			} else {
				int top = backgroundHeight - thumbHeight
						- dpToPx(bottomMarginDp);
				canvas.drawBitmap(offBitmap, thumbLeft, top, null);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always the background bitmap's size, whatever the parent asks.
		setMeasuredDimension(backgroundWidth, backgroundHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			touchY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			int center = backgroundHeight / 2;
			// Uses the last y from down or move: with a 120 px background, a release after y 40
			// turns on and a release after y 80 turns off.
			boolean newState = touchY < center;
			if (newState != toggleState) {
				// The listener runs before toggleState is stored, so isToggleState still returns
				// the old state during the callback.
				if (changedListener != null) {
					changedListener.onToggled(newState);
				}
			}
			toggleState = newState;
			break;

		case MotionEvent.ACTION_MOVE:
			touchY = (int) event.getY();
			break;

		}
		// Every handled action redraws, so the thumb tracks each move.
		invalidate();
		return true;
	}
}

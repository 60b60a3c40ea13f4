/*
 * Replaces CheckBox drawing and touch handling with a vertical switch whose thumb slides between a
 * top end (checked) and a bottom end (unchecked). Dragging moves the thumb directly; a tap reaches
 * animateToState through performClick, and a drag release reaches it directly. animateToState
 * starts an AnimationStepRunnable that calls stepAnimation each frame through RunnableScheduler
 * until the thumb hits an end, which posts a DelayedCheckRunnable. setChecked then snaps the
 * thumb, swaps its image and notifies both listeners. isChecked reads this class's own checked
 * field.
 */
package com.jaltezo.flashlight.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import me.apptool.flashlight.R;

public class SwitchButton1 extends CheckBox {
	private Paint paint;
	private Bitmap onBitmap;
	private Bitmap offBitmap;
	private Bitmap backgroundBitmap;
	private Bitmap thumbBitmap;
	private float backgroundWidth;
	private float backgroundHeight;
	private float thumbWidth;
	private float thumbHeight;
	private float thumbLeft;
	private float thumbY;
	private float downX;
	private float downY;
	private float touchStartPosition;
	/**
	 * Polled by AnimationStepRunnable each frame; clearing it ends the loop.
	 */
	boolean animating;
	private float thumbPosition;
	private float animPosition;
	private float animVelocity;
	/**
	 * True when the dragged thumb sits below the midpoint, so the release animates to unchecked.
	 */
	private boolean pendingChecked;
	private int touchSlop;
	private int pressTimeout;
	private ClickRunnable clickRunnable;
	private float maxPosition;
	private float minPosition;
	private boolean notifying;
	private OnCheckedChangeListener onCheckedChangeListener;
	private OnCheckedChangeListener widgetCheckedListener;

	private final int onAlpha = 255;
	private int alpha = onAlpha;
	private ViewParent parentView;
	private boolean checked = false;
	private float flingVelocity;
	private final float slideDistanceDp = 350f;

	private int bottomMarginDp = 3;
	private int topMarginDp = 8;

	public SwitchButton1(Context context) {
		this(context, null);
	}

	public SwitchButton1(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void disallowParentIntercept() {
		parentView = getParent();
		if (parentView != null)
			parentView.requestDisallowInterceptTouchEvent(true);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setColor(0xffffffff);
		Resources res = context.getResources();
		pressTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		backgroundBitmap = BitmapFactory.decodeResource(res,
				R.drawable.ic_switch_bg);
		onBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_switch_on);
		offBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_switch_off);
		this.thumbBitmap = offBitmap;

		thumbWidth = onBitmap.getWidth();
		thumbHeight = onBitmap.getHeight();
		backgroundWidth = backgroundBitmap.getWidth();
		backgroundHeight = backgroundBitmap.getHeight();
		// Thumb top in pixels: minPosition is the checked top end and maxPosition the unchecked
		// bottom end.
		maxPosition = backgroundHeight - thumbHeight - dpToPx(bottomMarginDp);
		minPosition = dpToPx(topMarginDp);
		thumbPosition = checked ? minPosition : maxPosition;
		thumbY = toThumbY(thumbPosition);

		// Pixels per second, 350 dp rounded: 700 at density 2, or 11.2 px per 16 ms step.
		flingVelocity = (int) (getResources().getDisplayMetrics().density
				* slideDistanceDp + 0.5f);
		thumbLeft = (backgroundWidth - thumbWidth) / 2;
	}

	private void animateToState(boolean checked) {
		animating = true;
		// Negative speed moves the thumb up toward minPosition, the checked end.
		animVelocity = checked ? -flingVelocity : flingVelocity;
		animPosition = thumbPosition;
		// The first step runs now on the calling thread; the runnable posts each later one.
		new AnimationStepRunnable(this).run();
	}

	private float toThumbY(float position) {
		return position;
	}

	private void stopAnimating() {
		animating = false;
	}

	final void stepAnimation() {
		// Always advances by one 16 ms frame's worth, not the measured elapsed time.
		animPosition += animVelocity * RunnableScheduler.FRAME_DELAY_MS / 1000f;
		if (animPosition <= minPosition) {
			stopAnimating();
			animPosition = minPosition;
			setCheckedDelayed(true);
		} else if (animPosition >= maxPosition) {
			stopAnimating();
			animPosition = maxPosition;
			setCheckedDelayed(false);
		}
		setPosition(animPosition);
	}

	private void setPosition(float position) {
		thumbPosition = position;
		thumbY = toThumbY(thumbPosition);
		invalidate();
	}

	private void setCheckedDelayed(final boolean checked) {
		postDelayed(new DelayedCheckRunnable(this, checked), 10);
	}

	public int dpToPx(float value) {
		final Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) (value * metrics.density + 0.5f);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas c) {
		paint.setAlpha(alpha);
		c.drawBitmap(backgroundBitmap, 0, 0, paint);
		c.drawBitmap(thumbBitmap, thumbLeft, thumbY, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the background bitmap's size whatever the measure specs.
		setMeasuredDimension((int) backgroundWidth, (int) backgroundHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			disallowParentIntercept();

			downX = x;
			downY = y;
			// Drags start from the resting end of the checked state, not from where an animation
			// left the thumb.
			touchStartPosition = checked ? minPosition : maxPosition;

			break;
		case MotionEvent.ACTION_MOVE:

			thumbPosition = touchStartPosition + ev.getY() - downY;
			thumbPosition = thumbPosition < maxPosition ? thumbPosition
					: maxPosition;
			thumbPosition = thumbPosition > minPosition ? thumbPosition
					: minPosition;
			// With min 16 and max 100 the midpoint is 58, so a thumb at 70 sets pendingChecked and
			// shows the off image.
			pendingChecked = thumbPosition > minPosition
					+ (maxPosition - minPosition) / 2;
			thumbBitmap = pendingChecked ? offBitmap : onBitmap;
			thumbY = toThumbY(thumbPosition);

			break;
		case MotionEvent.ACTION_UP:

			float time = ev.getEventTime() - ev.getDownTime();

			// A tap stays under touchSlop on both axes and ends before pressed-state duration plus
			// tap timeout; it shows the target image at once and posts the click.
			if (dy < touchSlop && dx < touchSlop && time < pressTimeout) {
				thumbBitmap = checked ? offBitmap : onBitmap;
				if (clickRunnable == null) {
					clickRunnable = new ClickRunnable(this);
				}
				// If post can't queue the runnable, the click runs right away.
				if (!post(clickRunnable))
					performClick();
			} else {
				thumbBitmap = pendingChecked ? offBitmap : onBitmap;
				animateToState(!pendingChecked);
			}
		}

		invalidate();
		// When disabled, returning false on ACTION_DOWN stops the rest of the gesture from
		// arriving, though that down still disallowed parent interception.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// Skips CheckBox's performClick, so checked changes only when the animation reaches an
		// end.
		animateToState(!checked);
		return true;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			thumbPosition = this.checked ? minPosition : maxPosition;
			thumbY = toThumbY(thumbPosition);
			thumbBitmap = this.checked ? onBitmap : offBitmap;
			invalidate();
			// Stops a listener that calls setChecked from starting nested notifications; the
			// nested call still updates the state.
			if (!notifying) {
				notifying = true;
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(this, this.checked);
				}
				if (widgetCheckedListener != null)
					widgetCheckedListener.onCheckedChanged(this, this.checked);
				notifying = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Disabled draws at 127 of 255 alpha, about half opacity.
		alpha = enabled ? onAlpha : 127;
		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		widgetCheckedListener = listener;
	}

	@Override
	public void toggle() {
		// Jumps straight to the other state without animating, unlike performClick.
		setChecked(!checked);
	}
}

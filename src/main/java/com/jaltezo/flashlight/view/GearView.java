/*
 * Draws a horizontally wrapping gear strip split into 11 equal segments under a mask, lets the
 * user drag it to choose a level, and settles it on a segment edge on release. Touch moves set
 * dragOffset, and onDraw combines currentLevel and dragOffset to choose the strip slice at the
 * view centre. On release animateToSegment runs a bounce animation whose update listener feeds
 * dragOffset and whose end listener folds the offset into currentLevel, notifies levelListener and
 * zeroes the offset. Drags near segment edges play a tick sound.
 */
package com.jaltezo.flashlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.nineoldandroids.animation.ValueAnimator;

import me.apptool.flashlight.R;

public class GearView extends View {
	private final static String TAG = "GearView";
	private Bitmap gearBitmap;
	private Bitmap maskBitmap;
	protected Context context;
	final int segmentCount = 11;
	int currentLevel = 1;
	float segmentWidth;
	int bitmapWidth;
	private SoundPool soundPool;
	private int soundId;
	private boolean soundEnabled = true;
	private float downX;
	private float downY;
	/**
	 * Finger travel in pixels since ACTION_DOWN, or the animated value while settling; a positive
	 * (rightward) value lowers the strip x shown at centre. It is zeroed after each settle.
	 */
	float dragOffset = 0;
	private final static int ANIMATION_DURATION = 450;

	LevelChangeListener levelListener;

	public GearView(Context context) {
		super(context);
		init(context);
	}

	public GearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private long lastSoundTime = 0;

	private AudioManager audioManager;
	private int maxVolume;
	private int savedVolume;

	private void init(Context context) {
		this.context = context;
		gearBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(
				R.drawable.gear)).getBitmap();
		maskBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(
				R.drawable.mask)).getBitmap();
		bitmapWidth = gearBitmap.getWidth();
		segmentWidth = bitmapWidth / (float) segmentCount;

		// Load the sound effects
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 当前
																				// 最大音量
		savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		// 指定SoundPool音频流类型为STREAM_MUSIC，指定总共能播放几路音乐流，指定了1表示只能有1路在播放；对于流的处理质量等级，此处指定了5。
		soundId = soundPool.load(context, R.raw.gear, 1); // 指定1表示优先级为1
	}

	/**
	 * Sets the music stream to its maximum on every call, even with sound off, then plays the tick
	 * once at full gain; the volume read in init comes back only on detach.
	 */
	public void playTick() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		if (soundEnabled) {
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Restores the volume read in init and frees the SoundPool.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		soundPool.release();
	}

	/**
	 * Ends at the segment multiple nearest zero: with 50 px segments 130 ends at 100 and -130 at
	 * -100, since Java's % keeps the sign of currentX.
	 */
	public void animateToSegment(float currentX) {
		float endX = currentX - (currentX % segmentWidth);

		ValueAnimator animator = ValueAnimator
				.ofFloat(currentX, endX);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new GearUpdateListener(this));
		animator.addListener(new GearAnimationListener(this));
		animator.setInterpolator(new BounceInterpolator());
		animator.start();
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	// only draws portion of gearBitmap at a time.
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int viewWidth = canvas.getWidth();
		int viewHeight = canvas.getHeight();
		bitmapWidth = gearBitmap.getWidth();
		int bitmapHeight = gearBitmap.getHeight();

		// Strip x shown at the view centre, wrapped into the strip however far the drag goes.
		int src_left = (int) (currentLevel * segmentWidth - dragOffset) % bitmapWidth;
		if (src_left < 0) {
			src_left += bitmapWidth;
		}

		// Right of centre the strip runs forward for half the view width; any part past the strip
		// end goes into dst_right_temp and is drawn from x 0.
		int src_right = src_left + viewWidth / 2;
		int dst_right_temp = 0;
		if (src_right > bitmapWidth) {
			dst_right_temp = src_right - bitmapWidth;
			src_right = bitmapWidth;
		}

		// Left of centre, a start before 0 wraps to the strip tail plus src_left pixels from the
		// head. With view 200, strip 550 and src_left 30, the strip draws 30..130 on the right,
		// 0..30 at 70..100 and 480..550 at 0..70.
		int src_left_temp = src_left - viewWidth / 2;
		int dst_left_temp = 0;
		int src_left_end;
		if (src_left_temp < 0) {
			src_left_temp += bitmapWidth;
			src_left_end = bitmapWidth + src_left;
			if (src_left_end > bitmapWidth) {
				src_left_end = bitmapWidth;
				dst_left_temp = src_left;
			}
		} else {
			src_left_end = src_left;
		}

		if (src_right > src_left) {
			Rect gearSrc = new Rect(src_left, 0, src_right, bitmapHeight);
			RectF gearDst = new RectF(viewWidth / 2.0F, 0, viewWidth / 2.0F
					+ src_right - src_left, bitmapHeight);
			canvas.drawBitmap(gearBitmap, gearSrc, gearDst, null);
		}
		if (dst_right_temp > 0) {
			Rect gearSrc = new Rect(0, 0, dst_right_temp, bitmapHeight);
			RectF gearDst = new RectF(viewWidth / 2.0F + src_right - src_left,
					0, src_right + viewWidth / 2.0F - src_left + dst_right_temp,
					bitmapHeight);
			canvas.drawBitmap(gearBitmap, gearSrc, gearDst, null);
		}
		if (dst_left_temp > 0) {
			Rect gearSrc = new Rect(0, 0, dst_left_temp, bitmapHeight);
			RectF gearDst = new RectF(
					viewWidth / 2.0F - dst_left_temp, 0, viewWidth / 2.0F,
					bitmapHeight);
			canvas.drawBitmap(gearBitmap, gearSrc, gearDst, null);
		}
		if (src_left_end > src_left_temp) {
			Rect gearSrc = new Rect(src_left_temp, 0, src_left_end, bitmapHeight);
			RectF gearDst = new RectF(
					viewWidth / 2.0F - dst_left_temp
							- (src_left_end - src_left_temp), 0, viewWidth / 2.0F
							- dst_left_temp, bitmapHeight);
			canvas.drawBitmap(gearBitmap, gearSrc, gearDst, null);
		}
		Rect dst = new Rect(0, 0, viewWidth, viewHeight);
		canvas.drawBitmap(maskBitmap, null, dst, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch landing while dragOffset is nonzero, such as mid-settle, zeroes it and
			// returns false, so this view gets no more events from that gesture.
			if (dragOffset != 0) {
				dragOffset = 0;
				return false;
			}
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset = event.getX() - downX;

			// Ticks when the offset is within a tenth of a segment of a boundary (with 50 px
			// segments, mod 0..5 or 45..50), at most once per 20 ms.
			float mod = Math.abs(dragOffset % segmentWidth);
			// only playTick if switching gear... just checking this is pretty
			// accurate
			if (mod <= (segmentWidth / 10)
					|| mod >= segmentWidth * 9 / 10) {
				if (System.currentTimeMillis() - lastSoundTime > 20) {
					lastSoundTime = System.currentTimeMillis();
					if (soundEnabled) {
						playTick();
					}
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel settles the same way as lift.
			animateToSegment(dragOffset);
			break;
		}
		return true;
	}

	public void setSoundEnabled(boolean sound) {
		soundEnabled = sound;
	}

	public void setLevelChangeListener(LevelChangeListener listener) {
		this.levelListener = listener;
	}
}

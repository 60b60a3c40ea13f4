/*
 * A banner slot that, while attached, asks AdManager for a pick every five seconds and animates
 * between an AdMob view and two inflated own-app views. Type 1 selects the AdMob view. Type 0
 * binds the app into whichever own view is hidden, so a new app slides in over the one leaving.
 * When no child is visible, the AdMob ad size sizes the slot instead, and every visible child is
 * centered.
 */
package me.melretix.opt.api;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import me.melretix.opt.model.App;
import me.melretix.opt.util.DisplayUtils;
import me.zsh.opt.R;

/**
 * Rotates one slot between the AdMob view and two inflated house-app views. The first visible child
 * sets the slot's size; every visible child is measured and laid out, so one that animates in has
 * its size.
 */
public class BannerLayout extends FrameLayout{

	private AdView adView;
	/**
	 * Used in turn so one can animate in while the other animates out.
	 */
	private View firstBannerView, secondBannerView;
	/**
	 * Runs refreshTask on the thread that created the layout.
	 */
	Handler handler = new Handler();

	public BannerLayout(Context context) {
		this(context, null);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupViews(context, attrs, defStyle);
	}
	
	// Fills whichever of the two banner views is currently hidden
	private View bindApp(App app) {
		View view = firstBannerView;
		// If neither view is visible, as on the first own pick, the first view is used.
		if (firstBannerView.getVisibility() == View.VISIBLE) {
			view = secondBannerView;
		}
		ImageView icon = view.findViewById(R.id.app_icon);
		TextView title = view.findViewById(R.id.app_title);
		TextView desc = view.findViewById(R.id.app_desc);
		AdSize adSize = getAdSize();
		// The icon is 38dp square by default; with an ad size it is the ad height minus 6dp, so
		// the 50dp BANNER gives 44dp.
		int iconWidth = DisplayUtils.dpToPx(getContext(), 38f);
		int iconHeight = DisplayUtils.dpToPx(getContext(), 38f);
		if (adSize != null) {
			iconWidth = adSize.getHeightInPixels(getContext()) - DisplayUtils.dpToPx(getContext(), 6f);
			iconHeight = adSize.getHeightInPixels(getContext()) - DisplayUtils.dpToPx(getContext(), 6f);
		}
		icon.setMinimumWidth(iconWidth);
		icon.setMinimumHeight(iconHeight);
		Picasso.with(getContext()).load(app.iconUrl).resize(iconWidth, iconHeight).into(icon);
		title.setText(app.title);
		desc.setText(app.descript);
		// A new listener on each bind, so a click launches the app last bound to this view.
		view.setOnClickListener(new BannerClickListener(this, app));
		return view;
	}
	
	private void setupViews(Context context, AttributeSet attrs, int defStyle) {
		adView = new AdView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;

		adView.setAdSize(AdSize.BANNER);
		String adUnitId = context.getString(R.string.banner_ad_unit_id);
		adView.setAdUnitId(adUnitId);
		// Child order matters: getCurrentBannerView returns the lowest-index visible child, so the
		// AdMob view wins whenever several are visible.
		addView(adView, 0, params);

		firstBannerView = View.inflate(getContext(), R.layout.banner_layout, null);
		// Hidden at first, so the AdMob view is the current view until an own app is picked.
		firstBannerView.setVisibility(View.GONE);
		addView(firstBannerView, 1, params);
		secondBannerView = View.inflate(getContext(), R.layout.banner_layout, null);
		secondBannerView.setVisibility(View.GONE);
		addView(secondBannerView, 2, params);
		
	}

	private void showBannerView(final View newView) {

		final View oldView = getCurrentBannerView();
		// When the current view is already the one requested, nothing is animated.
		if (oldView != newView) {
			Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.banner_out_animation);
			Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.banner_in_animation);
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The old view is hidden only when its out animation ends, so both views are
					// drawn during the swap.
					if (oldView != null) {
						oldView.setVisibility(View.GONE);
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});

			// Made visible before its animation starts so it is measured and laid out in the next
			// pass.
			newView.setVisibility(View.VISIBLE);


			if (oldView != null) {
				oldView.setAnimation(hideAnimation);
			}
			if (newView != null) {
				newView.setAnimation(showAnimation);
			}
		}
	}

	private View getCurrentBannerView() {

		View view = null;
		for(int i = 0, count = getChildCount(); i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				view = v;
				break;
			}
		}
		return view;
	}

	void refreshBanner() {

		App app = AdManager.pickBanner();
		// Type 1 means the AdMob view and type 0 an own app; any other type leaves the slot as it
		// is.
		if (app.type == 1) {
			if (getCurrentBannerView() != adView) {
				showBannerView(adView);
			}
		} else if (app.type == 0) {
			showBannerView(bindApp(app));
		}
	}
	
	public void destroyAd() {
		adView.destroy();
	}
	
	public void pauseAd() {
		adView.pause();
	}

	public void resumeAd() {
		adView.resume();
	}

	public AdListener getAdListener() {
		return adView.getAdListener();
	}

	public AdSize getAdSize() {
		return adView.getAdSize();
	}

	public String getAdUnitId() {
		return adView.getAdUnitId();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach requests a fresh AdMob banner and starts the rotation at once.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("090A7D67C53A40AAF47F1A76D0397963").build();
		adView.loadAd(adRequest);
		handler.post(refreshTask);
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Removed before detaching so the task stops reposting itself.
		handler.removeCallbacks(refreshTask);
		super.onDetachedFromWindow();
	}
	
	private Runnable refreshTask = new Runnable() {

		@Override
		public void run() {
			
			refreshBanner();
			// Reposts itself every 5000 ms until onDetachedFromWindow removes it.
			handler.postDelayed(refreshTask, 5000);
		}
		
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View view = getChildAt(i);
			if (view.getVisibility() == View.GONE) {
				continue;
			}
			final int width = view.getMeasuredWidth();
			final int height = view.getMeasuredHeight();
			// Centers each child: a 320px-wide child in a 400px-wide slot gets a left offset of
			// 40.
			final int childLeft = (r - l - width) / 2;
			final int childTop = (b - t - height) / 2;
			view.layout(childLeft, childTop, childLeft + width, childTop + height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int w = 0, h = 0;
		View view = getCurrentBannerView();

		if (view != null && view.getVisibility() != View.GONE) {
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
		} else {
			// With no visible child, the AdMob ad size is used; BANNER gives 320 by 50 dp,
			// converted to pixels.
			final AdSize adSize = getAdSize();

			if (adSize != null) {

				final Context context = getContext();

				w = adSize.getWidthInPixels(context);
				h = adSize.getHeightInPixels(context);
			}
		}
		w = Math.max(w, getSuggestedMinimumWidth());
		h = Math.max(h, getSuggestedMinimumHeight());
		// resolveSize clips the size to an AT_MOST limit and takes an EXACTLY size as given.
		w = resolveSize(w, widthMeasureSpec);
		h = resolveSize(h, heightMeasureSpec);
		setMeasuredDimension(w, h);

	}

	public void setAdListener(AdListener adListener) {
		adView.setAdListener(adListener);
	}


}

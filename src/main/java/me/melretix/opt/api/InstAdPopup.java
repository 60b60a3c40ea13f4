/*
 * Full-screen popup that shows an app's interstitial image over a translucent dark background. The
 * image comes from instUrl and is scaled down to fit the screen minus 20dp. Tapping the image
 * launches the app, and the close button dismisses the popup. Dismissal calls the AdCallback's
 * onClosed, and show anchors the popup to the activity's decor view.
 */
package me.melretix.opt.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

import me.melretix.opt.model.App;
import me.melretix.opt.util.DisplayUtils;
import me.zsh.opt.R;

public class InstAdPopup extends PopupWindow {
	
	private Intent intent;
	/**
	 * These fields are package-visible so the click and dismiss listeners can reach them.
	 */
	Activity activity;
	App app;
	AdCallback listener;
	
	public InstAdPopup(Activity activity, App app, AdCallback listener) {
		
		super(activity);
		this.activity = activity;
		this.app = app;
		this.listener = listener;
		setupPopup();
	}
	
	private void setupPopup() {
		
    	View view = LayoutInflater.from(activity).inflate(R.layout.instad_layout, null);
        ImageView imageView = view.findViewById(R.id.iv);
        int width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 20f);
        int height = DisplayUtils.getScreenHeight(activity) - DisplayUtils.dpToPx(activity, 20f);
        // preLoadData has already fetched this URL, because pickInterstitial only returns a type 0
        // app once it is marked loaded.
        Picasso.with(activity).load(app.instUrl).resize(width, height)
	        .centerInside()
	        .onlyScaleDown()
	        .into(imageView);

        view.findViewById(R.id.close_btn).setOnClickListener(new PopupCloseListener(this));
        imageView.setOnClickListener(new PopupClickListener(this));

        setContentView(view);
        // Focusable, with a background drawable set, so touches and the back key go to the popup.
        setFocusable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC333333")));
        update();
        
        setAnimationStyle(R.style.InstAdPopupAnimation);
        Animation popupEnterAnim = AnimationUtils.loadAnimation(activity, R.anim.inst_ad_popup_enter);
    	view.findViewById(R.id.content).setAnimation(popupEnterAnim);
        setOnDismissListener(new PopupDismissListener(this));
	}
	
	public void show() {
		// Origin 0,0 with a match-parent size covers the whole window.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}
}

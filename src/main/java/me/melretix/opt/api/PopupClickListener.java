/*
 * Launches the popup's app package when its interstitial image is tapped.
 */
package me.melretix.opt.api;

import android.view.View;

import me.melretix.opt.util.AppLauncher;

class PopupClickListener implements View.OnClickListener{
    final InstAdPopup popup;

    PopupClickListener(InstAdPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AppLauncher.launch(popup.activity, popup.app.pkgName);
    }
}

/*
 * Dismisses the popup from its close button, which in turn triggers onClosed.
 */
package me.melretix.opt.api;

import android.view.View;

class PopupCloseListener implements View.OnClickListener{
    final InstAdPopup popup;

    PopupCloseListener(InstAdPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}

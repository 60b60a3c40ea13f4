/*
 * Relays dismissal of the popup to the optional AdCallback as onClosed.
 */
package me.melretix.opt.api;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{
    final InstAdPopup popup;

    PopupDismissListener(InstAdPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        if (popup.listener != null) {
        	popup.listener.onClosed();
        }
    }
}

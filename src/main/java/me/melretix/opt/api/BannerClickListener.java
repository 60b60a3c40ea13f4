/*
 * Click handler that launches the banner's app package, using the layout's context.
 */
package me.melretix.opt.api;

import android.view.View;

import me.melretix.opt.model.App;
import me.melretix.opt.util.AppLauncher;

class BannerClickListener implements View.OnClickListener {
	final BannerLayout layout;
	final App app;

	BannerClickListener(BannerLayout layout, App app) {
		this.layout = layout;
		this.app = app;
	}

	@Override
	public void onClick(View v) {

		AppLauncher.launch(layout.getContext(), app.pkgName);
	}
}

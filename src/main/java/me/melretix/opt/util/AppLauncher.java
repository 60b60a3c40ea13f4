package me.melretix.opt.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an installed app, or else its store page.
 */
public class AppLauncher {

	public static void launch(Context context, String pkgName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
		// Null when the package is absent or has no launcher activity.
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
		}
		// NEW_TASK lets a non-activity context, such as the application, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

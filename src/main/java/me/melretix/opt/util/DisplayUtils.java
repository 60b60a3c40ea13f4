/*
 * Reads the display metrics from the context's resources to give screen size and dp-to-pixel
 * values.
 */
package me.melretix.opt.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}

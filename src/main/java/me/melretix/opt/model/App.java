package me.melretix.opt.model;

/**
 * One entry of the ad config, filled by Gson.
 */
public class App {

	/** 0: a house app; 1: the AdMob ad. */
	public int type;
	/** Set once the interstitial image is fetched. */
	public boolean isLoaded;
	public String pkgName;
	public String title;
	public String descript;
	public String iconUrl;
	public String instUrl;
	public int bannerWeight;
	public int instWeight;
}

/*
 * Tests the house-ad library. AdManager.initAds reads a Base64 config that is split across the
 * online-config prefs, preloads interstitial images, and fetches a replacement config from a
 * MockWebServer set as ConfigFetcher.configUrl. Strategy parsing and weighted picks, BannerLayout
 * and InstAdPopup are tested too. Fetches run on OkHttp threads, so await sleeps in real time and
 * also idles the main looper for callbacks posted back to it.
 */
package me.melretix.opt.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import me.melretix.opt.model.App;
import me.melretix.opt.util.ConfigFetcher;
import me.zsh.opt.R;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void storeConfig(String count, String... parts) {
        // Writes config_count when it is given, then config0, config1 and so on. commit is
        // synchronous, so the next initAds sees the values.
        SharedPreferences.Editor editor = app.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, 0).edit();
        if (count != null) {
            editor.putString("config_count", count);
        }
        for (int i = 0; i < parts.length; i++) {
            editor.putString("config" + i, parts[i]);
        }
        editor.commit();
    }

    private static String base64(String json) {
        // NO_WRAP keeps the Base64 on one line, so it can be split at any index.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about 5 s in total,
        // before the final assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initAdsDecodesJoinedConfigPreloadsAndFetchReplacesUnlessItFails() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_switch_on.png"));
        // An array cell lets the dispatcher serve whatever response the test puts there later. The
        // first config fetch is dropped after the request.
        final MockResponse[] config = {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)};
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // /inst.png serves a drawable's PNG bytes, and any other path gets the current
                // config response.
                return request.getPath().equals("/inst.png") ? new MockResponse().setBody(new Buffer().write(png)) : config[0];
            }
        });
        server.start();
        ConfigFetcher.configUrl = server.url("/config").toString();
        String encoded = base64("{\"apps\":[{\"type\":0,\"pkgName\":\"com.example.house\",\"instWeight\":1,\"instUrl\":\""
                + server.url("/inst.png") + "\"}]}");
        // The two parts carry stray spaces and a trailing newline, and the pkgName assertion below
        // shows that decoding still succeeds.
        storeConfig("2", " " + encoded.substring(0, 8) + " ", encoded.substring(8) + "\n");

        AdManager.initAds(app);
        // The stored config is parsed before initAds returns.
        final Strategy decoded = AdManager.strategy;
        assertEquals("com.example.house", decoded.apps[0].pkgName);
        // Waits until the image preload sets isLoaded and the server has seen both the image
        // request and the config request.
        await(() -> decoded.apps[0].isLoaded && server.getRequestCount() >= 2);
        Thread.sleep(300);
        // The extra 300 ms gives a late callback time to land. The dropped fetch leaves the
        // decoded strategy in place.
        assertSame(decoded, AdManager.strategy);

        // A 500 response with an HTML body must not replace the strategy either.
        config[0] = new MockResponse().setResponseCode(500).setBody("<html>Server error</html>");
        final int requests = server.getRequestCount();
        AdManager.initAds(app);
        final Strategy kept = AdManager.strategy;
        await(() -> server.getRequestCount() > requests);
        Thread.sleep(300);
        assertSame(kept, AdManager.strategy);

        // The fetched body is plain JSON, not Base64, and it replaces the stored config.
        config[0] = new MockResponse().setBody("{\"apps\":[{\"type\":1,\"pkgName\":\"com.example.fetched\"}]}");
        AdManager.initAds(app);
        await(() -> "com.example.fetched".equals(AdManager.strategy.apps[0].pkgName));
        server.shutdown();
    }

    @Test
    public void configCountDefaultsToOnePartAndANonNumericCountGivesAnEmptyStrategy() {
        // With no config_count, one part, config0, is read.
        storeConfig(null, base64("{\"apps\":[{\"type\":1}]}"));
        AdManager.initAds(app);
        assertEquals(1, AdManager.strategy.apps.length);

        // "two" is not a number, so the result is a strategy whose apps is null, even though
        // config0 is still stored.
        storeConfig("two");
        AdManager.initAds(app);
        assertNull(AdManager.strategy.apps);
    }

    @Test
    public void badConfigGivesAnEmptyStrategy() {
        // Invalid Base64, bad JSON and a JSON array each give a Strategy with null apps and no
        // exception.
        assertNull(Strategy.parse("%% not base64 %%").apps);
        assertNull(Strategy.parse(base64("{not json")).apps);
        assertNull(Strategy.parseJson("[1, 2]").apps);
    }

    @Test
    public void picksFollowWeightsAndFallBackToTheDefaultApp() {
        // Banner weights are a 2, zero 0 and c 3. Only a has an interstitial weight.
        Strategy strategy = Strategy.parseJson("{\"apps\":[{\"type\":0,\"pkgName\":\"a\",\"bannerWeight\":2,\"instWeight\":1},"
                + "{\"type\":0,\"pkgName\":\"zero\"},{\"type\":0,\"pkgName\":\"c\",\"bannerWeight\":3}]}");
        Map<String, Integer> picks = new HashMap<>();
        for (int i = 0; i < 500; i++) {
            picks.merge(strategy.getNextBanner().pkgName, 1, Integer::sum);
        }
        // "zero" is never picked in 500 banners. c, expected about 300 picks, beats a, expected
        // about 200.
        assertEquals(2, picks.size());
        assertTrue(picks.get("a") > 100 && picks.get("c") > picks.get("a"));
        assertEquals("a", strategy.getNextInterstitial().pkgName);

        AdManager.strategy = strategy;
        // With no house app loaded, the pick falls back to the type 1 AdMob entry.
        assertEquals(1, AdManager.pickInterstitial().type);
        strategy.apps[0].isLoaded = true;
        assertEquals("a", AdManager.pickInterstitial().pkgName);
        // An empty Strategy's banner is the same type 1 default.
        assertEquals(1, new Strategy().getNextBanner().type);
    }

    @Test
    public void bannerShowsPickedHouseAppAndItsClickOpensTheInstalledApp() throws Exception {
        ComponentName houseMain = new ComponentName("com.example.house", "com.example.house.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity lets getLaunchIntentForPackage resolve, so the click opens the app
        // instead of the store.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(houseMain);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(houseMain, launcher);
        AdManager.strategy = Strategy.parseJson("{\"apps\":[{\"type\":0,\"pkgName\":\"com.example.house\",\"title\":\"House\","
                + "\"descript\":\"A house app\",\"iconUrl\":\"http://img.invalid/icon.png\",\"bannerWeight\":1}]}");
        Activity activity = Robolectric.setupActivity(Activity.class);
        BannerLayout banner = new BannerLayout(activity);
        activity.setContentView(banner);
        // Runs the banner's posted work so the picked app's view is filled in.
        shadowOf(Looper.getMainLooper()).idle();

        View shown = banner.getChildAt(1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("House", ((TextView) shown.findViewById(R.id.app_title)).getText().toString());
        assertEquals("A house app", ((TextView) shown.findViewById(R.id.app_desc)).getText().toString());
        shown.performClick();
        assertEquals(houseMain, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void houseInterstitialImageOpensStorePageAndCloseReportsClosed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        App app = new App();
        app.pkgName = "com.example.absent";
        // The image host is .invalid, so no image loads, yet the popup still shows and takes
        // clicks.
        app.instUrl = "http://img.invalid/inst.png";
        final boolean[] closed = {false};
        InstAdPopup popup = new InstAdPopup(activity, app, new AdCallback() {
            @Override
            public void onClosed() {
                closed[0] = true;
            }
        });
        popup.show();

        popup.getContentView().findViewById(R.id.iv).performClick();
        // The package is not installed, so clicking the image opens its store page.
        assertEquals("market://details?id=com.example.absent", shadowOf(activity).getNextStartedActivity().getDataString());
        // The popup stays open after the image click, and only close dismisses it and calls
        // onClosed.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.close_btn).performClick();
        assertFalse(popup.isShowing());
        assertTrue(closed[0]);
    }
}

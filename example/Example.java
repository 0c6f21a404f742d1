/*
 * Runs the plug-in end to end in one Robolectric test, acting as a host app would. It starts the
 * local ad server on a free port and points the plug-in at it. It then goes step by step through
 * init, a banner, an image ad and a reward video. Each step waits on the main looper with runUntil
 * until a callback, recorded in init or in a Printer's loaded flag, lets it go on, so nothing is
 * shown before its OnLoad. Every callback becomes one printed line.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHBanner;
import io.dcloud.uniplugin.SHEventListener;
import io.dcloud.uniplugin.SHUserListener;
import io.dcloud.uniplugin.imageview.Exoplayer;
import io.dcloud.uniplugin.imageview.SHSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import uni.dcloud.io.uniplugin_component.R;

/**
 * Does the host app's part, under Robolectric: starts the ad server stand-in with the ads file
 * -Dexample.ads (default example/ads.json), inits the plug-in with its app key and -Dexample.code
 * (default the file's code), then shows a banner, an image ad and a reward video ad, printing
 * each callback. Run: mvn test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Null until an init callback fires; afterwards it holds the printed line, whose ending tells
     * success from failure.
     */
    private volatile String init;

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one.
        AdServer server = new AdServer(new File(System.getProperty("example.ads", "example/ads.json")), 0);
        // Must be set before init, since the address depends on the port chosen above.
        System.setProperty("uniplugin.server", server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // A code that differs from the file's makes the server answer 100001, and onInitFail fires
        // with that number.
        AdsMgr.getInstance().init(activity, server.ads.getString("appKey"),
                System.getProperty("example.code", server.ads.getString("code")), new SHEventListener() {
                    @Override public void onInit() { init = print("plug-in: onInit"); }
                    @Override public void onInitFail(int errorCode) { init = print("plug-in: onInitFail " + errorCode); }
                });
        runUntil(() -> init != null, 10);
        // "plug-in: onInitFail 100001" does not end with onInit, so after a failed init nothing
        // else is tried.
        if (!init.endsWith("onInit")) return;

        Printer bannerEvents = new Printer("banner");
        // The banner's container becomes parent's first child, which the tap below relies on.
        new SHBanner(activity, parent).init(Gravity.BOTTOM, 320, 50, bannerEvents);
        runUntil(() -> bannerEvents.loaded, 10);
        print("banner: tap");
        ((ViewGroup) parent.getChildAt(0)).getChildAt(0).performClick();

        Printer imageEvents = new Printer("image ad");
        SHSplashAd image = new SHSplashAd(AdsData.ADS_SPLASH, activity, parent, imageEvents);
        image.loadAds();
        runUntil(() -> imageEvents.loaded, 10);
        // Called only after OnLoad, because show refuses while the image is not yet loaded.
        image.show(true);
        View skip = parent.findViewById(R.id.backBtn);
        // Skip stays GONE while the countdown runs and turns VISIBLE when it ends, so the wait is
        // the ad's countdown plus 3 seconds of slack.
        runUntil(() -> skip.getVisibility() == View.VISIBLE, image.getConfig().getAdvTime() + 3);
        print("image ad: countdown ended, skip");
        skip.performClick();

        Printer videoEvents = new Printer("video ad");
        SHSplashAd video = new SHSplashAd(AdsData.ADS_REWARD, activity, parent, videoEvents);
        video.loadAds();
        runUntil(() -> videoEvents.loaded, 10);
        video.show(true);
        // Robolectric records the Intent that the video's show started instead of opening it, so
        // the player activity is built from that Intent here.
        Exoplayer player = Robolectric.buildActivity(Exoplayer.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Moves the main looper's clock advTime + 1 seconds ahead, so the countdown's scheduled
        // ticks run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(video.getConfig().getAdvTime() + 1));
        print("video ad: countdown ended, close");
        player.findViewById(R.id.backPage).performClick();
        // runUntil never fails on timeout, so a condition of false just keeps the looper running
        // for the whole second.
        runUntil(() -> false, 1); // lets the last reports arrive
    }

    /** Runs the main looper until done holds or the seconds have passed. */
    private static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // Deadline in wall-clock time; seconds * 1000L is computed in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // done is checked before the first pass, so a condition that already holds returns at
        // once; a timeout returns quietly and the run goes on.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs what is queued on the main looper, and the sleep gives the server's
            // threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String print(String line) {
        System.out.println(line);
        return line;
    }

    /**
     * Listener for one ad that prefixes each callback with the ad's name; loaded, set on OnLoad,
     * is the flag the waits above poll.
     */
    private static class Printer implements SHUserListener {
        private final String name;
        volatile boolean loaded;

        Printer(String name) {
            this.name = name;
        }

        @Override public void OnShow() { print(name + ": OnShow"); }
        @Override public void OnLoad() { loaded = true; print(name + ": OnLoad"); }
        @Override public void OnLoadFailed() { print(name + ": OnLoadFailed"); }
        @Override public void OnClick() { print(name + ": OnClick"); }
        @Override public void OnClose() { print(name + ": OnClose"); }
        @Override public void OnReward() { print(name + ": OnReward"); }
    }
}

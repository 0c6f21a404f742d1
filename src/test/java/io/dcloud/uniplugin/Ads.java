/*
 * Shared fixture for the plug-in tests. It serves as both the init listener and the ad listener,
 * writing each callback's name into events. One server starts when the class is first used, and
 * its address is set as uniplugin.server before any test calls init. Tests call init, act, then
 * wait with waitFor, waitForEvent or waitForReport; these drive the main looper while polling
 * events or the server's kept reports.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Test helper: the ad server stand-in with example/ads.json, an app Activity, and the callbacks. */
class Ads implements SHEventListener, SHUserListener {
    /**
     * Static, so the server starts once when the class is first used, and its reports list keeps
     * growing across tests.
     */
    static final AdServer server = startServer();
    /**
     * Copy-on-write, so the list can be read while callbacks add to it, even from another thread.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    FrameLayout parent;

    private static AdServer startServer() {
        try {
            AdServer server = new AdServer(new File("example/ads.json"), 0);
            System.setProperty("uniplugin.server", server.getUrl());
            return server;
        } catch (IOException e) {
            // The IOException is made unchecked so it can be thrown from a static initializer; an
            // unreadable file or a busy port fails the class load.
            throw new IllegalStateException(e);
        }
    }

    /** An Activity holding a FrameLayout, and AdsMgr.init with the given code, up to its answer. */
    static Ads init(String code) {
        Ads ads = new Ads();
        ads.activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads.parent = new FrameLayout(ads.activity);
        ads.activity.setContentView(ads.parent);
        AdsMgr.getInstance().init(ads.activity, server.ads.getString("appKey"), code, ads);
        // Waits for the first callback of either kind, success or failure.
        ads.waitFor(() -> !ads.events.isEmpty());
        return ads;
    }

    static Ads init() {
        Ads ads = init(server.ads.getString("code"));
        // Drops the onInit entry so tests see only the ad callbacks that follow.
        ads.events.clear();
        return ads;
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Checked before each pass, so a timeout fails the test and lists the events seen so
            // far.
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the server's threads time to answer between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the server to get a report on the ad whose counter is 1, and returns it. */
    JSONObject waitForReport(int advId, String counter) {
        waitFor(() -> report(advId, counter) != null);
        return report(advId, counter);
    }

    /**
     * Returns the first kept report on advId whose named counter is exactly 1, for example advId 3
     * with pollNum 1. getIntValue gives 0 for a missing counter, so reports without that counter
     * are skipped.
     */
    private static JSONObject report(int advId, String counter) {
        return server.reports.stream().filter(r -> r.getIntValue("advId") == advId && r.getIntValue(counter) == 1)
                .findFirst().orElse(null);
    }

    void waitForEvent(String event) {
        waitFor(() -> events.contains(event));
    }

    private void add(String event) {
        events.add(event);
    }

    @Override public void onInit() { add("onInit"); }
    @Override public void onInitFail(int errorCode) { add("onInitFail " + errorCode); }
    @Override public void OnShow() { add("OnShow"); }
    @Override public void OnLoad() { add("OnLoad"); }
    @Override public void OnLoadFailed() { add("OnLoadFailed"); }
    @Override public void OnClick() { add("OnClick"); }
    @Override public void OnClose() { add("OnClose"); }
    @Override public void OnReward() { add("OnReward"); }
}

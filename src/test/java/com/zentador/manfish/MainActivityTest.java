/*
 * Robolectric tests that start the app's launcher activity against a local HTTP server serving
 * trip data from a folder, with the JVM's proxy properties sending the app's requests there.
 * launch starts both, and await polls by alternating real sleeps, which let Volley's background
 * threads work, with runs of the main looper, which deliver their responses. The server is stopped
 * after each test.
 */
package com.zentador.manfish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.zentador.manfish.activity.MainActivity;
import com.zentador.manfish.activity.TripInfoActivity;
import com.zentador.manfish.application.ManFishApplication;
import com.zentador.manfish.fragment.ListFragment;
import com.zentador.manfish.fragment.WebFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tripservice.TripService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; it holds hand-made trip
     * data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private static final File DATA = new File("stubs/server/data");
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    /** Serves data through the trip service stand-in and starts the manifest's launcher activity. */
    private MainActivity launch(File data) throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        server = TripService.start(0, data);
        // HttpURLConnection honours these properties, so the app keeps its real host names while
        // the requests reach the local server.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zentador.manfish");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the activity is fully
        // shown on return.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each sleeping 50 ms of real time and then running main-looper tasks
        // due within 100 ms, so a condition that is never met fails after about five seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static ListView rows(MainActivity activity, int count) throws InterruptedException {
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // The list is filled from an asynchronous response, so both the adapter and its count must
        // be waited for.
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == count);
        return listView;
    }

    private static View row(ListView listView, int position) {
        // Builds a fresh row from the adapter instead of reading laid-out children.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static long dispatchers() {
        // Counts live Volley network threads; a second request queue would start its own and raise
        // the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @After
    public void stop() {
        // launch must have run, otherwise server is null here.
        server.stop(0);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch(DATA);
        assertTrue(activity.getApplication() instanceof ManFishApplication);
        assertTrue(ManFishApplication.getHttpQueue() != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ListFragment);
        assertEquals("ManFish", activity.getTitle().toString());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.startsWith("DeviceID:"));
        assertTrue(ShadowLog.getLogsForTag("MiStatInterface").get(0).msg.startsWith("page start"));
        // a recreated activity keeps the one restored list
        activity = controller.recreate().get();
        // Runs pending fragment transactions, so a second list added on recreation would show up
        // as a second child.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragmentLayout)).getChildCount());
    }

    @Test
    public void tripListShowsEachTrip() throws Exception {
        View row = row(rows(launch(DATA), 3), 1);
        assertEquals("Sea angling at Zhoushan", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("A night boat trip", ((TextView) row.findViewById(R.id.txtShortDescr)).getText().toString());
        assertEquals("¥680", ((TextView) row.findViewById(R.id.marketPrice)).getText().toString());
    }

    @Test
    public void coverIsDownloadedIntoTheRow() throws Exception {
        ListView listView = rows(launch(DATA), 3);
        // Counted once the list has loaded, so the queue's threads already exist and the cover
        // load must add none.
        long dispatchers = dispatchers();
        ImageView cover = (ImageView) row(listView, 0).findViewById(R.id.imgCover);
        // The top-left pixel's colour tells the downloaded cover apart from the placeholder.
        await(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == Color.rgb(230, 120, 30));
        // the covers go through the app's one request queue
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void rowOpensTripDetail() throws Exception {
        MainActivity activity = launch(DATA);
        ListView listView = rows(activity, 3);
        listView.performItemClick(row(listView, 2), 2, 2);
        // Robolectric records started intents instead of opening them, so the detail activity is
        // built by hand from the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = "http://wx.tripservice.example/trip/103?sfm=app_android";
        assertEquals(url, intent.getStringExtra("com.zentador.manfish.activity.TripInfoActivity.url"));
        TripInfoActivity info = Robolectric.buildActivity(TripInfoActivity.class, intent).setup().get();
        WebView webView = (WebView) info.findViewById(R.id.infoWebView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the finished-page callback is made by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void tabsSwapTheFragments() throws Exception {
        MainActivity activity = launch(DATA);
        rows(activity, 3);
        activity.findViewById(R.id.btnHeart).performClick();
        // Runs the fragment transaction the click queued.
        shadowOf(getMainLooper()).idle();
        WebFragment web = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        assertEquals("http://wx.tripservice.example/", shadowOf((WebView) web.getView()).getLastLoadedUrl());
        assertEquals(Color.LTGRAY, ((ColorDrawable) activity.findViewById(R.id.btnTrip).getBackground()).getColor());

        activity.findViewById(R.id.btnTrip).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ListFragment);
        assertEquals(Color.LTGRAY, ((ColorDrawable) activity.findViewById(R.id.btnHeart).getBackground()).getColor());
        // The list must fill again after returning to its tab.
        rows(activity, 3);
    }

    @Test
    public void failuresLeaveWhatWasShown() throws Exception {
        // The app requests trip/triplist, which the server maps onto this file.
        File list = new File(folder.newFolder("trip"), "triplist");
        // the second entry has no title; the first one's cover is not on the service
        Files.write(list.toPath(), ("{\"tripList\":[{\"id\":\"1\",\"title\":\"Lake\",\"marketPrice\":\"9\","
                + "\"shortDescr\":\"Day\",\"listCover\":\"http://wx.tripservice.example/none.png\"},{\"id\":\"2\"}]}").getBytes());
        // Only one row is expected, so the entry without a title must be left out.
        ImageView cover = (ImageView) row(rows(launch(folder.getRoot()), 1), 0).findViewById(R.id.imgCover);
        // There is no condition to wait for, so a fixed sleep gives the failed cover request time
        // to finish.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.loading, shadowOf(cover.getDrawable()).getCreatedFromResId());
        // Stopped so that the next launch can start a fresh server, which the @After method then
        // stops.
        server.stop(0);

        // a list the service does not have: no rows, no crash
        list.delete();
        MainActivity activity = launch(folder.getRoot());
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // A failed list request leaves the adapter unset, not empty.
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }
}

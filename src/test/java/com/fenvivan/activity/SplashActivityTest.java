/*
 * Robolectric tests of the splash screen's start-up. Most of them serve a vendor file from a local
 * HTTP server on port 8080, launch the splash with or without intent extras and run the main
 * looper until the activity finishes or a toast appears. The cases cover the logo animation, the
 * choice between location selection and landing by outlet count and saved selection, and the
 * minimum-version prompt. They also cover a missing network, an error status and an unreachable
 * server. The server is stopped after each test so the next one can bind the same port.
 */
package com.fenvivan.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.fenvivan.R;
import com.fenvivan.asyntask.AsyncPostDataResponseNoProgress;
import com.fenvivan.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Each test gets a fresh folder to hold the vendor file the server returns, so edits never
     * touch the copy in stubs/data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set only by tests that start a server and left null otherwise, which stopServer checks.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay stops the server at once and frees port 8080 for the next test.
            server.stop(0);
        }
    }

    /** The shipped vendor file of the stand-in. */
    static JSONObject vendor() throws Exception {
        // The file is read again on each call, so every test gets its own copy to edit.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/101.json"))));
    }

    /** Serves the vendor file (none when null), launches the splash and runs it until it moves on or toasts. */
    SplashActivity runSplash(JSONObject vendor, Intent intent) throws Exception {
        if (vendor != null) {
            // The vendor is written under the same file name as the one in stubs/data, so the
            // server answers with the edited copy.
            Files.write(new File(folder.getRoot(), "101.json").toPath(), vendor.toString().getBytes());
            server = ShopServer.start(8080, folder.getRoot());
        }
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // 2500 ms of looper time lets the splash's timed steps run before the loop waits for the
        // server's answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        return waitForAnswer(activity);
    }

    static SplashActivity waitForAnswer(SplashActivity activity) throws InterruptedException {
        // Each round sleeps 50 ms of real time so the background request can progress, then runs
        // 500 ms of looper time so onPostExecute is delivered. The loop ends early once the splash
        // finishes or shows a toast, and at most 200 rounds give about 10 s of real waiting.
        for (int i = 0; i < 200 && !activity.isFinishing() && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return activity;
    }

    @Test
    public void logoSlidesInOnFocusAndTagFadesInLater() {
        // Focus is delivered explicitly because the test expects the logo parts to show once the
        // window has focus.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgText1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgText2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgTag).getVisibility());
        // The test expects the tag to be visible after 1700 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgTag).getVisibility());
    }

    @Test
    public void manyOutletsAndNoneSelectedOpenLocationSelection() throws Exception {
        // The chatId and senderId extras are expected to be passed on to the next screen
        // unchanged.
        SplashActivity activity = runSplash(vendor(), new Intent().putExtra("chatId", "7").putExtra("senderId", "3"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fenvivan Fresh", new JSONObject(next.getStringExtra("vendorInfo")).getString("vendor_name"));
        // The vendor file carries two sliders, and the test expects both to be handed on as JSON
        // text.
        assertEquals(2, new JSONArray(next.getStringExtra("merchantSliders")).length());
        assertEquals("Fenvivan", next.getStringExtra("name"));
        assertEquals("7", next.getStringExtra("chatId"));
        assertEquals("3", next.getStringExtra("senderId"));
        // The test expects the answer's "data" to be stored as master data, here with its three
        // outlets.
        assertEquals(3, new JSONObject(AppUtils.getMasterData(activity)).getJSONArray("outletFilterTree").length());
    }

    @Test
    public void oneOutletBecomesTheSelectedOutletAndOpensLanding() throws Exception {
        JSONObject vendor = vendor();
        JSONArray outlets = vendor.getJSONObject("data").getJSONArray("outletFilterTree");
        // Removing index 2 before index 1 keeps the indices valid and leaves only the first
        // outlet.
        outlets.remove(2);
        outlets.remove(1);
        SplashActivity activity = runSplash(vendor, new Intent());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fenvivan", next.getStringExtra("name"));
        assertEquals(null, next.getStringExtra("chatId"));
        // The test expects the single outlet, with id "11", to be stored as the selected outlet
        // without a tap.
        assertEquals("11", new JSONObject(AppUtils.getSelectedOutlet(activity)).getString("outlet_id"));
    }

    @Test
    public void savedOutletIsRefreshedFromTheNewTreeAndOpensLanding() throws Exception {
        // A saved selection with id "21" and an outdated name should be replaced by the tree's
        // outlet with the same id, as the name check below shows.
        AppUtils.setSelectedOutlet(RuntimeEnvironment.getApplication(), "{\"outlet_id\": \"21\", \"shop_name\": \"Old name\"}");
        SplashActivity activity = runSplash(vendor(), new Intent());
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Fenvivan Andheri", new JSONObject(AppUtils.getSelectedOutlet(activity)).getString("shop_name"));
    }

    @Test
    public void oldVersionGetsTheMessageAndTheUpdatePrompt() throws Exception {
        // minVersionCode 11 is set on the vendor's top level; the test expects this build to fall
        // below it and get the unsupported message.
        SplashActivity activity = runSplash(vendor().put("minVersionCode", 11), new Intent());
        assertEquals("This version is no longer supported, please update the app", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button is expected to send a logout broadcast and then start a view intent
        // for the app's store page.
        assertEquals("com.package.ACTION_LOGOUT", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("market://details?id=com.fenvivan", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The negative button is expected to close the splash.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANetworkNothingIsSent() throws Exception {
        // With null active network info, isNetworkAvailable returns false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity activity = runSplash(vendor(), new Intent());
        // With no network the splash neither moves on nor toasts, so waitForAnswer runs all 200
        // rounds, about 10 s.
        assertFalse(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void anErrorStatusShowsTheReason() throws Exception {
        server = ShopServer.start(8080, folder.getRoot());
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        // The request is made directly with an empty pair list to a path the server does not have;
        // the splash acts as the ListenerPostData that receives the failure.
        new AsyncPostDataResponseNoProgress(activity, 1, new ArrayList<NameValuePair>(), "http://localhost:8080/missing");
        waitForAnswer(activity);
        // The 404 status reaches onPostRequestFailed as "Server error 404", and the splash is
        // expected to show it as a toast.
        assertEquals("Server error 404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerShowsTheReason() throws Exception {
        // A null vendor starts no server, so the connection is refused; the test expects the
        // exception text, which contains "Connect", to be toasted.
        runSplash(null, new Intent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
    }
}

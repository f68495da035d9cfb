/*
 * Checks what MainActivity shows and stores as its views are clicked. Every test starts from
 * startApp, which resets the static connection flag and builds a fresh, resumed activity. Tests
 * then read back view texts, the static shared preferences and Robolectric's queues of started
 * activities, notifications and log lines. Ad and tunnel work reaches the screen through the main
 * looper, so effects appear only after that looper is idled. waitForTunnelState is used for tunnel
 * states, which arrive after the click has returned.
 */
package com.dravenex.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import de.blinkt.openvpn.DisconnectVPNActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced in resumeShowsSavedRegionAndState, so text() always reads from the activity that
     * was built last.
     */
    private MainActivity activity;

    @Before
    public void startApp() {
        // connected is static, so without this reset a connection left by an earlier test in the
        // same JVM would carry into this one.
        MainActivity.connected = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the ad callbacks and other work that start-up posted to the main looper; every
        // test's expectations assume this has already happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast limits this to TextViews and their subclasses; btn_circle is read this way too, so
     * it has to be one.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForTunnelState() {
        // idleFor moves the paused looper's clock two seconds ahead and runs every message due by
        // then, including messages posted with a delay that a plain idle() would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private NotificationManager notifications() {
        return activity.getSystemService(NotificationManager.class);
    }

    /**
     * Counts exact message matches under MainActivity.logTag. Robolectric clears the captured log
     * between tests, so each test counts from zero.
     */
    private long logged(String message) {
        return ShadowLog.getLogsForTag(MainActivity.logTag).stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void startShowsDefaultRegionConnectAndAds() {
        assertEquals("United States East", text(R.id.txtRegionName));
        assertEquals("Connect", text(R.id.btn_circle));
        // Masks only the title bit, so other display options may be set; a result of 0 means the
        // title is hidden.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertNotNull(notifications().getNotificationChannel("com.dravenex.vpn"));
        // The app events logger writes the package name, a colon and the event under AppEvents, so
        // a suffix match ignores the package prefix.
        assertTrue(ShadowLog.getLogsForTag("AppEvents").stream().anyMatch(l -> l.msg.endsWith("app_open")));
        // a_2.start() installs a_2 itself as the default handler, so this shows that start-up
        // started it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof com.crashlytics.android.a_2);

        // The native banner: the unit in its container, AdChoices first, the ad's texts.
        NativeAdLayout container = activity.findViewById(R.id.native_banner_ad_container);
        // Exactly one child, the inflated ad unit; anotherNativeAdIsIgnored relies on this count
        // staying at one.
        assertEquals(1, container.getChildCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_choices_container)).getChildAt(0)
                instanceof com.facebook.ads.AdOptionsView);
        // Compared against the ad's own getters rather than literals, so the check holds whatever
        // texts the ad returns.
        assertEquals(activity.nativeBannerAd.getAdvertiserName(), text(R.id.native_ad_title));
        assertEquals(activity.nativeBannerAd.getAdSocialContext(), text(R.id.native_ad_social_context));
        assertEquals(activity.nativeBannerAd.getSponsoredTranslation(), text(R.id.native_ad_sponsored_label));
        assertEquals(activity.nativeBannerAd.getAdCallToAction(), text(R.id.native_ad_call_to_action));

        // The interstitial was shown as soon as it loaded.
        assertEquals(1, logged("interstitial ad opened"));
    }

    @Test
    public void anotherNativeAdIsIgnored() {
        NativeAdLayout container = activity.findViewById(R.id.native_banner_ad_container);
        // A different ad object reaches a listener built on the same activity; the container
        // keeping one child shows that only the activity's own nativeBannerAd is bound.
        new NativeBannerAdListener(activity).onAdLoaded(new NativeBannerAd(activity, "other"));
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void connectShowsConnectedAndNotification() {
        activity.findViewById(R.id.btn_circle).performClick();
        // Checked before the looper runs: the click alone sets Starting..., disables the button
        // and writes is_connected and the region name into the preferences.
        assertEquals("Starting...", text(R.id.btn_circle));
        assertFalse(activity.findViewById(R.id.btn_circle).isEnabled());
        assertTrue(MainActivity.prefs.getBoolean("is_connected", false));
        assertEquals("United States East", MainActivity.prefs.getString("region_name", null));

        waitForTunnelState();
        assertEquals("Disconnect", text(R.id.btn_circle));
        assertTrue(activity.findViewById(R.id.btn_circle).isEnabled());
        assertEquals("CONNECTED", text(R.id.txtStatus));
        // Notification 1 is posted on the channel that start-up created.
        assertEquals("com.dravenex.vpn", shadowOf(notifications()).getNotification(1).getChannelId());
        // The tap issued a new interstitial load, shown once loaded.
        assertEquals(2, logged("interstitial ad opened"));
    }

    @Test
    public void disconnectShowsDisconnectedAndCancelsNotification() {
        activity.findViewById(R.id.btn_circle).performClick();
        waitForTunnelState();

        activity.findViewById(R.id.btn_circle).performClick();
        // Stopping... appears at once, but the tunnel is only stopped by the activity that the
        // click starts.
        assertEquals("Stopping...", text(R.id.btn_circle));
        // getNextStartedActivity also removes the returned intent from the queue.
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisconnectVPNActivity.class.getName(), stop.getComponent().getClassName());
        assertEquals("de.blinkt.openvpn.DISCONNECT_VPN", stop.getAction());
        // is_connected is cleared at the click, before the disconnect has happened.
        assertFalse(MainActivity.prefs.getBoolean("is_connected", true));

        // Robolectric does not run started activities on its own, so the stop takes effect only
        // once DisconnectVPNActivity is built with that intent here.
        Robolectric.buildActivity(DisconnectVPNActivity.class, stop).setup();
        waitForTunnelState();
        assertEquals("Connect", text(R.id.btn_circle));
        assertEquals("DISCONNECTED", text(R.id.txtStatus));
        // Null shows that notification 1 was cancelled.
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void resumeShowsSavedRegionAndState() {
        // prefs is static and apply() updates the in-memory values at once, so the activity built
        // next reads them while it is being created.
        MainActivity.prefs.edit().putString("region_name", "Canada")
                .putString("region_config_file_name", "client_northamerica_northeast.ovpn")
                .putInt("region_flag_res_id", R.drawable.ic_canada)
                .putBoolean("is_connected", true).apply();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Canada", text(R.id.txtRegionName));
        // getCreatedFromResId tells which resource the drawable was loaded from, since the
        // drawable itself carries no id to compare.
        assertEquals(R.drawable.ic_canada,
                shadowOf(((ImageView) activity.findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
        waitForTunnelState();
        // is_connected being true is enough to reach CONNECTED after the wait, with no click.
        assertEquals("CONNECTED", text(R.id.txtStatus));
    }

    @Test
    public void aboutOpensAboutScreen() {
        activity.findViewById(R.id.item_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so one
        // match means the about text appears in exactly one view.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.about_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    /** Installs an app whose activity views links of the given scheme. */
    private static void installViewer(String packageName, String scheme) {
        // The component is registered first, because an intent filter can only be added for an
        // activity the package manager already knows.
        ComponentName viewer = new ComponentName(packageName, "Viewer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        // CATEGORY_DEFAULT is needed because startActivity adds it to implicit intents, and a
        // filter without it would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void linkOpensAppLinkElseWebAddress() {
        // With checking on, startActivity throws when nothing resolves the intent, so the link's
        // fallback path is exercised as it would be on a device.
        shadowOf(activity.getApplication()).checkActivities(true);
        installViewer("org.example.browser", "https");
        // Only a web viewer exists here, so the app-scheme intent finds no handler and the web
        // address is opened instead.
        activity.findViewById(R.id.item_twitter).performClick();
        assertEquals(Uri.parse("https://microblog.example/SampleApp"), shadowOf(activity).getNextStartedActivity().getData());

        installViewer("org.example.twitter", "twitter");
        // Once a viewer for the app scheme is installed, the app link itself is opened.
        activity.findViewById(R.id.item_twitter).performClick();
        assertEquals(Uri.parse("twitter://user?user_id=SampleApp"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void pickedRegionComesBackAndConnects() {
        activity.findViewById(R.id.txtChangeRegion).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Results are later delivered back with this same request intent, and its code of 1 is
        // checked here.
        assertEquals(1, request.requestCode);
        assertEquals(SelectRegionActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectRegionActivity picker = Robolectric.buildActivity(SelectRegionActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewSelectRegion);
        // Measuring and laying out by hand makes the list create and bind its row views before
        // they are inspected; 0 is an UNSPECIFIED spec for both axes.
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        String[] names = {"United States East", "Australia South East", "Canada", "United Kingdom"};
        int[] flags = {R.drawable.ic_united_states, R.drawable.ic_australia, R.drawable.ic_canada, R.drawable.ic_united_kingdom};
        // Four rows, in the same order and with the same flags as the arrays above.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtRegionItemName)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.imgRegionFlag)).getDrawable()).getCreatedFromResId());
        }

        // Index 2 is the Canada row; the tap finishes the picker with RESULT_OK and the region as
        // three extras.
        list.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Canada", result.getStringExtra("region_name"));
        assertEquals("client_northamerica_northeast.ovpn", result.getStringExtra("region_config_file_name"));
        assertEquals(R.drawable.ic_canada, result.getIntExtra("region_flag_res_id", 0));

        // Going back from the picker changes nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("United States East", text(R.id.txtRegionName));

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Canada", text(R.id.txtRegionName));
        assertEquals(R.drawable.ic_canada,
                shadowOf(((ImageView) activity.findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
        // Accepting a region starts a connection at once, so the button reads Connecting... and
        // the region name is stored.
        assertEquals("Connecting...", text(R.id.btn_circle));
        assertEquals("Canada", MainActivity.prefs.getString("region_name", null));

        // Each picked region connects with its own config, not another region's.
        for (Region region : SelectRegionActivity.getRegions()) {
            // These results carry no flag extra. Each one overwrites the stored config, so each
            // check sees only the region just picked.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("region_name", region.getName())
                    .putExtra("region_config_file_name", region.getConfigFileName()));
            assertEquals(region.getConfigFileName(), MainActivity.prefs.getString("region_config_file_name", null));
        }
    }

    @Test
    public void changeRegionRefusedWhileConnected() {
        activity.findViewById(R.id.btn_circle).performClick();
        waitForTunnelState();

        activity.findViewById(R.id.txtChangeRegion).performClick();
        // Lets a posted message appear before the window is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the picker was not started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                "Disconnect the current vpn connection first", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}

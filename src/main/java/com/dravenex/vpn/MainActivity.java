/*
 * Runs the main VPN screen: initViews wires the connect button and region picker, startVpn reads
 * the chosen region's .ovpn asset and passes its text to de.blinkt.openvpn.b_2.a, and stopVpn
 * launches DisconnectVPNActivity. A region picked in SelectRegionActivity comes back through
 * onActivityResult and starts a connection at once. Connection state lives in static fields and in
 * SharedPreferences under is_connected. onResume reads it back, and postConnectionState schedules
 * ConnectedRunnable or DisconnectedRunnable, which redraw the shared static views. onCreate must
 * run first, because it assigns prefs and the views that the runnables and onResume use.
 */
package com.dravenex.vpn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.facebook.appevents.p;

import de.blinkt.openvpn.DisconnectVPNActivity;
import de.blinkt.openvpn.core.v;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and read without a null check by onResume, startVpn, stopVpn and
     * DisconnectedRunnable, so none of them may run before onCreate.
     */
    public static SharedPreferences prefs;
    static String logTag = "[Main Activity]";
    /**
     * Keys for the last region startVpn saved; onResume restores from them only when regionNameKey
     * is present.
     */
    private final String regionNameKey = "region_name";
    private final String regionConfigKey = "region_config_file_name";
    private final String regionFlagKey = "region_flag_res_id";
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    NativeBannerAd nativeBannerAd;
    com.google.android.gms.ads.i interstitialAd;
    private ImageView flagImage;
    /**
     * The defaults match the first entry of SelectRegionActivity.getRegions and hold until a
     * region result or saved preferences replace them.
     */
    private String regionName = "United States East";
    private TextView regionNameText;
    /**
     * statusText and connectButton are static so ConnectedRunnable and DisconnectedRunnable can
     * redraw them; they point at the views of the latest initViews call.
     */
    static TextView statusText;
    private String regionConfigFileName = "clientUSEast.ovpn";
    static Button connectButton;
    /**
     * Set in this document only by the Connected and Disconnected runnables; onClick and
     * RegionChangeClickListener branch on it.
     */
    public static boolean connected = false;
    private int regionFlagResId = R.drawable.ic_united_states;

    private static TextView changeRegionText;

    /**
     * Must run after setContentView, since every lookup here assumes content_main is inflated; it
     * also shows the current region fields.
     */
    private void initViews() {

        findViewById(R.id.fab_options).setOnClickListener(this);
        connectButton = findViewById(R.id.btn_circle);
        statusText = findViewById(R.id.txtStatus);
        connectButton.setOnClickListener(this);
        changeRegionText = findViewById(R.id.txtChangeRegion);
        changeRegionText.setOnClickListener(new RegionChangeClickListener(this));

        v.a(getApplicationContext().getCacheDir());
        flagImage = findViewById(R.id.imgFlag);
        regionNameText = findViewById(R.id.txtRegionName);
        flagImage.setImageResource(regionFlagResId);
        regionNameText.setText(regionName);
    }

    private void startVpn() {
        Log.d(logTag, "Starting VPN");
        // Disabling the button stops a second tap from starting another attempt; only a Connected
        // or Disconnected runnable enables it again.
        connectButton.setEnabled(false);

        String vpnConfigString = "";

        // The shown region's config is used; a random region's only when a result brought none.
        if (regionConfigFileName == null) {
            ArrayList<Region> regions = SelectRegionActivity.getRegions();
            // nextInt(size) yields 0 to size-1; with the four regions of getRegions, a 2 picks the
            // Canada config. The pick is stored in regionConfigFileName, so it is also what gets
            // saved below.
            int randomNo = new Random().nextInt(regions.size());
            regionConfigFileName = regions.get(randomNo).getConfigFileName();
            Log.d(logTag, "random_number:" + randomNo + " regionConfigFileName:" + regionConfigFileName);
        }

        try (InputStream vpnConfig = getAssets().open(regionConfigFileName)) {
            InputStreamReader inputStreamReader = new InputStreamReader(vpnConfig);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line terminators, so each line gets a newline back to keep the
                // config's line structure.
                vpnConfigString += line + "\n";
            }
        } catch (IOException ex) {
            Toast.makeText(this, "An error has occurred, please contact the developer", Toast.LENGTH_LONG).show();
        }
        try {
            de.blinkt.openvpn.b_2.a(this, vpnConfigString, null, null);
            // Saved only if the call above didn't throw RemoteException, so onResume later
            // restores this region and reports connected.
            prefs.edit().putString(regionNameKey, regionName).
                    putString(regionConfigKey, regionConfigFileName).
                    putInt(regionFlagKey, regionFlagResId).
                    putBoolean("is_connected", true).apply();
        } catch (RemoteException e) {
            Toast.makeText(this, "Default certificate file parsing error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the disconnect to DisconnectVPNActivity through its DISCONNECT_VPN action and clears
     * is_connected at once, without waiting for the tunnel to go down; the button keeps its
     * Stopping... text until a DisconnectedRunnable runs.
     */
    private void stopVpn() {
        Log.d(logTag, "Stopping VPN");

        Intent intent = new Intent(this, DisconnectVPNActivity.class);
        intent.setAction("de.blinkt.openvpn.DISCONNECT_VPN");
        startActivity(intent);
        prefs.edit().putBoolean("is_connected", false).apply();

    }

    /**
     * Request code 1 is the one RegionChangeClickListener uses, and the extra keys match those
     * RegionSelectedListener puts; a cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(logTag, "onActivityResult -> requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            regionName = data.getStringExtra("region_name");
            regionNameText.setText(regionName);

            regionFlagResId = data.getIntExtra("region_flag_res_id", R.drawable.ic_united_states);
            flagImage.setImageResource(regionFlagResId);

            regionConfigFileName = data.getStringExtra("region_config_file_name");

            Log.d(logTag, "activity result -> regionName: " + regionName +
                    " regionFlagResId:" + regionFlagResId + " regionConfigFileName:" + regionConfigFileName);
            connectButton.setEnabled(false);
            connectButton.setText("Connecting...");
            // Choosing a region connects right away; RegionChangeClickListener opens the picker
            // only while disconnected, so no stop is needed first.
            startVpn();
        }
    }

    /**
     * Each social or store case tries the app-specific URI first and falls back to a web URL when
     * no app handles it (ActivityNotFoundException).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;

            case R.id.item_facebook:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://page.example/sample-app")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://page.example/sample-app")));
                }
                break;

            case R.id.item_twitter:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=SampleApp")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://microblog.example/SampleApp")));
                }
                break;

            case R.id.item_rate_app:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;

            case R.id.btn_circle:
                connectButton.setEnabled(false);
                // admob interstitial ad
                com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                interstitialAd.a(adRequest);


                // Branches on the static connected flag: false, as at first launch, starts a
                // connection; true stops it. The flag changes only when a runnable runs, two
                // seconds after postConnectionState is called.
                if (!connected) {
                    connectButton.setText("Starting...");
                    startVpn();
                } else {
                    connectButton.setText("Stopping...");
                    stopVpn();
                }
                break;
        }
    }

    /**
     * Order matters: setContentView precedes initViews, whose lookups need the layout, and prefs
     * and the notification channel are ready before onResume or any ConnectedRunnable uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "Main Activity onCreate");

        // crash reporting
        e.a.a.a.f_2.a(this, new com.crashlytics.android.a_2());

        // log the app open event
        p.b(this).a("app_open");

        // facebook audience network ads
        AudienceNetworkAds.initialize(this);

        //admob
        com.google.android.gms.ads.j.a(this);

        //admob interstitial ad
        interstitialAd = new com.google.android.gms.ads.i(MainActivity.this);
        interstitialAd.a(getResources().getString(R.string.admob_inter_ad_id));
        com.google.android.gms.ads.d_2 adRequest = new com.google.android.gms.ads.d_2.a_2().a();
        interstitialAd.a(adRequest);
        // InterstitialAdListener.d calls interstitialAd.b() back on this field, so the field must
        // already be assigned when the listener fires.
        interstitialAd.a(new InterstitialAdListener(this));

        setContentView(R.layout.content_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initViews();

        prefs = getSharedPreferences("com.dravenex.vpn", MODE_PRIVATE);

        createNotificationChannel("com.dravenex.vpn", "vpn_notification", "Shows connection status of vpn connection");

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner_ad_id));
        // NativeBannerAdListener calls showNativeAd once this ad, and not an older one, has
        // loaded.
        nativeBannerAd.setAdListener(new NativeBannerAdListener(this));
        nativeBannerAd.loadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs after onCreate and again on each return to the screen. Nothing is restored until
     * startVpn has saved a region; after that the saved region is shown and the matching runnable
     * is posted, so the UI reflects is_connected two seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "Main Activity onResume");

        if (prefs.contains(regionNameKey)) {
            regionName = prefs.getString(regionNameKey, "");
            regionConfigFileName = prefs.getString(regionConfigKey, "");
            regionFlagResId = prefs.getInt(regionFlagKey, 0);

            flagImage.setImageResource(regionFlagResId);
            regionNameText.setText(regionName);

            if (prefs.getBoolean("is_connected", false)) {
                Log.d(logTag, "[on Resume] connected");
                postConnectionState(getApplicationContext(), true);

            } else {
                Log.d(logTag, "[onResume] not connected");
                postConnectionState(getApplicationContext(), false);
            }
        }
    }

    /**
     * Called from NativeBannerAdListener.onAdLoaded with the current ad. unregisterView comes
     * first so that any earlier registration of this ad is dropped before the new views are
     * registered.
     */
    void showNativeAd(NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // removeAllViews before addView at index 0 leaves the AdChoices container holding only
        // this AdOptionsView.
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * Channels exist only from API 26 (O); on older versions this does nothing. onCreate calls it
     * on every launch, and creating a channel whose id already exists leaves that channel in
     * place.
     */
    private void createNotificationChannel(String id, String name, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * A Handler on the main looper runs the runnable on the UI thread, whatever thread calls this,
     * after 2000 ms: a call at time t redraws at t+2s. Each call posts a new runnable and none is
     * cancelled, so two quick calls both run, in posting order.
     */
    public static void postConnectionState(Context context, boolean connected) {
        if (connected) {
            new Handler(Looper.getMainLooper()).postDelayed(new ConnectedRunnable(context), 2000);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DisconnectedRunnable(context), 2000);
        }
    }
}

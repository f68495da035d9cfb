package com.dravenex.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {
    private MainActivity activity;

    @Before
    public void startApp() {
        MainActivity.connected = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String regionName() {
        return ((TextView) activity.findViewById(R.id.txtRegionName)).getText().toString();
    }

    @Test
    public void pickedRegionComesBackAndConnects() {
        activity.findViewById(R.id.txtChangeRegion).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(SelectRegionActivity.class.getName(), request.intent.getComponent().getClassName());

        SelectRegionActivity picker = Robolectric.buildActivity(SelectRegionActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerViewSelectRegion);
        list.measure(0, 0);
        list.layout(0, 0, 360, 640);
        String[] names = {"United States East", "Australia South East", "Canada", "United Kingdom"};
        int[] flags = {R.drawable.ic_united_states, R.drawable.ic_australia, R.drawable.ic_canada, R.drawable.ic_united_kingdom};
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtRegionItemName)).getText().toString());
            assertEquals(flags[i], shadowOf(((ImageView) row.findViewById(R.id.imgRegionFlag)).getDrawable()).getCreatedFromResId());
        }

        list.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Canada", result.getStringExtra("region_name"));
        assertEquals("client_northamerica_northeast.ovpn", result.getStringExtra("region_config_file_name"));
        assertEquals(R.drawable.ic_canada, result.getIntExtra("region_flag_res_id", 0));

        // Going back from the picker changes nothing.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("United States East", regionName());

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("Canada", regionName());
        assertEquals(R.drawable.ic_canada,
                shadowOf(((ImageView) activity.findViewById(R.id.imgFlag)).getDrawable()).getCreatedFromResId());
        assertEquals("Connecting...", ((TextView) activity.findViewById(R.id.btn_circle)).getText().toString());
        assertEquals("Canada", MainActivity.prefs.getString("region_name", null));
    }

    @Test
    public void changeRegionRefusedWhileConnected() {
        activity.findViewById(R.id.btn_circle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        activity.findViewById(R.id.txtChangeRegion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                "Disconnect the current vpn connection first", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}

/*
 * Shows a two-tab screen, a trip list and a web page, by swapping fragments into one container
 * from two image buttons. Both fragments are created once as fields and handed to the fragment
 * manager again on each tab click. Page views are reported to the statistics SDK: onResume and
 * each tab click record a page start, and onPause records the end. Each creation also logs the
 * statistics device ID and runs the update agent's check.
 */
package com.zentador.manfish.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.zentador.manfish.R;
import com.zentador.manfish.fragment.ListFragment;
import com.zentador.manfish.fragment.WebFragment;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Built with an empty argument when the activity object is constructed; every tab switch
     * reuses these same instances rather than making new ones.
     */
    ListFragment listFragment = ListFragment.newInstance("");
    WebFragment webFragment = WebFragment.newInstance("");
    ImageView btnTrip;
    ImageView btnHeart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity_fragment);

        btnTrip = (ImageView) findViewById(R.id.btnTrip);
        btnTrip.setOnClickListener(this);
        btnHeart = (ImageView) findViewById(R.id.btnHeart);
        btnHeart.setOnClickListener(this);
        // Only the list is added at start; a recreated activity gets its fragment back from the
        // saved state. Tab clicks use replace, so exactly one fragment occupies fragmentLayout.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, listFragment).commit();

        // The device ID is read only so that it can be logged.
        String uuId = MiStatInterface.getDeviceID(this);
        Log.d("MainActivity", "DeviceID:" + uuId);
        // Runs on every onCreate, including when the activity is recreated after a configuration
        // change.
        XiaomiUpdateAgent.update(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTrip:
                // Records a page start for this tab; the matching recordPageEnd comes only from
                // onPause.
                MiStatInterface.recordPageStart(this, "\ufffd\uedaf\ufffd\u0431\ufffd");
                // fully transparent white for the selected tab
                btnTrip.setBackgroundColor(0x00FFFFFF);
                // Each branch sets both buttons, so only the clicked tab looks selected and the
                // other turns light gray.
                btnHeart.setBackgroundColor(Color.LTGRAY);
                // No back-stack entry is added, so Back leaves the activity rather than returning
                // to the previous tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, listFragment).commit();
                break;
            case R.id.btnHeart:
                MiStatInterface.recordPageStart(this, "\ufffd\ufffd\ufffd\ufffd\u05a7\ufffd\ufffd");
                btnHeart.setBackgroundColor(0x00FFFFFF);
                btnTrip.setBackgroundColor(Color.LTGRAY);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, webFragment).commit();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause, so every resume/pause cycle opens and closes one
        // page record.
        MiStatInterface.recordPageStart(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}

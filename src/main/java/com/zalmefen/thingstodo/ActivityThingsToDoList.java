/*
 * Hosts a things-to-do list screen. The static start method packs a deal type, a category id and a
 * map of request parameters into the launch intent and starts the screen for a result. onCreate
 * reads those values back, using defaults when any are missing, and places one
 * ThingsToDoListFragment in a container view built in code. Pressing back reports a cancelled
 * result.
 */
package com.zalmefen.thingstodo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import app.util.AppUtils;
import app.thingstodo.ThingsToDoListFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalmefen.skywards.R;

import java.util.HashMap;

public class ActivityThingsToDoList extends AppCompatActivity {

    /**
     * The request code is used as the startActivityForResult code and is also sent as an extra.
     * carouselData travels as a Serializable extra, which works because HashMap is serializable.
     */
    public static void start(Activity context, int requestCode, String dealType, int categoryId, HashMap<String, String> carouselData) {
        Intent intent = new Intent(context, ActivityThingsToDoList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("DEAL_TYPE", dealType);
        intent.putExtra("CATEGORY_ID", categoryId);
        intent.putExtra("API_PARAMS", carouselData);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        AppUtils.applyStatusBarColor(this);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        // -1 is MATCH_PARENT, so the container fills the window. The id set just above is what the
        // fragment transaction below uses to find it.
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        setContentView(frameLayout);
        String dealType = getIntent() != null && getIntent().hasExtra("DEAL_TYPE") ? getIntent().getStringExtra("DEAL_TYPE") : "all";
        // Missing extras fall back to "all", -1 and null. The category id is passed to the
        // fragment as text, so the default arrives as "-1".
        int categoryId = getIntent() != null && getIntent().hasExtra("CATEGORY_ID") ? getIntent().getIntExtra("CATEGORY_ID", -1) : -1;
        HashMap hashMap = getIntent() != null && getIntent().hasExtra("API_PARAMS") ?  (HashMap) getIntent().getSerializableExtra("API_PARAMS") : null;

        // Add the fragment with operation code 1 (add)
        if (bundle == null) {
            // This runs only on a fresh start. After recreation the fragment manager restores the
            // fragment itself, so adding it again would stack a second copy.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.zalmefen.skywards.R.id.fragment_container, ThingsToDoListFragment.newInstance(dealType, categoryId + "", hashMap, false, true), ThingsToDoListFragment.class.getName());
            transaction.commit();
        }
    }
}

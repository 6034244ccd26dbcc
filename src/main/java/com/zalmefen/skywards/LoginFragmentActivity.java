/*
 * Hosts LoginFragment in a full-screen FrameLayout built in code, and reports the outcome to the
 * caller as an activity result. Callers launch it through start, which stores the request code in
 * the intent as REQUEST_CODE. onActivityResult compares incoming results against that stored value
 * to decide when to finish with RESULT_OK. Back always returns RESULT_CANCELED.
 */
package com.zalmefen.skywards;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.signin.LoginFragment;

public class LoginFragmentActivity extends AppCompatActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Block screenshots and screen recording
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        AppUtils.applyStatusBarColor(this);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container needs this id so that the transaction below can target it, and so that a
        // fragment restored after recreation finds its container again.
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(frameLayout);

        // Create the login fragment, passing the email if one was given
        LoginFragment fragment = new LoginFragment();
        // Any extras give the fragment an argument bundle, even one with no email, in which case
        // the bundle is empty. Both start methods always put REQUEST_CODE, so the extras are
        // non-null whenever the activity is launched through them.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = new Bundle();
            if(getIntent().getExtras().containsKey("email"))
                bundle.putString("email", getIntent().getExtras().getString("email"));
            fragment.setArguments(bundle);
        }
        // After recreation the fragment manager restores the earlier fragment itself, and adding
        // another would stack a second copy. In that case the fragment built above goes unused.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, LoginFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    public static void start(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, LoginFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE",requestCode);
        activity.startActivityForResult(intent,requestCode);
    }
    public static void start(Activity activity, int requestCode, String email) {
        final Intent intent = new Intent(activity, LoginFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE",requestCode);
        intent.putExtra("email", email);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Finishes only on an OK result whose request code equals the stored REQUEST_CODE. For
     * example, if the activity was started with 7, an OK result for 7 finishes it with RESULT_OK,
     * while one for 8 is ignored. A missing key reads as 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode!=Activity.RESULT_OK) return;
        if(getIntent() == null || getIntent().getExtras()==null) return;
        if(requestCode == getIntent().getExtras().getInt("REQUEST_CODE")){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}

/*
 * Hosts SignUpFragment in a full-screen FrameLayout built in code. It forwards optional email,
 * password and Facebook login JSON from the intent as fragment arguments. Each launcher stores the
 * request code as REQUEST_CODE and starts the activity for a result. onActivityResult finishes
 * with RESULT_OK only when a returning OK result carries that same code. Back returns
 * RESULT_CANCELED.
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

import androidx.fragment.app.Fragment;

import app.signin.SignUpFragment;

public class SignUpFragmentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Block screenshots and screen recording
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        AppUtils.applyStatusBarColor(this);
        FrameLayout frameLayout = new FrameLayout(this);
        // The container needs this id so that the transaction targets it, and so that a restored
        // fragment finds it again after recreation.
        frameLayout.setId(R.id.fragment_container);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setContentView(frameLayout);

        // Create the sign-up fragment, passing along any given extras
        SignUpFragment fragment = new SignUpFragment();
        // Only keys that are present are copied, so the fragment sees exactly the subset the
        // caller supplied. The bundle is still attached when none of the three keys are present.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = new Bundle();
            if(getIntent().getExtras().containsKey("userFBLoginJsonInfo"))
                bundle.putString("userFBLoginJsonInfo", getIntent().getExtras().getString("userFBLoginJsonInfo"));
            if(getIntent().getExtras().containsKey("email"))
                bundle.putString("email", getIntent().getExtras().getString("email"));
            if(getIntent().getExtras().containsKey("password"))
                bundle.putString("password", getIntent().getExtras().getString("password"));
            fragment.setArguments(bundle);
        }
        // A recreated activity keeps its restored fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, SignUpFragment.class.getName());
            fragmentTransaction.commit();
        }
    }

    public static void start(Activity activity, int requestCode) {
        final Intent intent = new Intent(activity, SignUpFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE",requestCode);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Prefills the form. The email and password travel as plain intent extras.
     */
    public static void start(Activity activity, int requestCode, String email, String password) {
        final Intent intent = new Intent(activity, SignUpFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE",requestCode);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Launching through the fragment sends the result to that fragment's onActivityResult rather
     * than to the hosting activity's.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        final Intent intent = new Intent(fragment.getContext(), SignUpFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("REQUEST_CODE",requestCode);
        fragment.startActivityForResult(intent,requestCode);
    }
    /**
     * For example, if the activity was started with code 5, an OK result for 5 finishes it with
     * RESULT_OK, while any other code or result is ignored. Without REQUEST_CODE the comparison
     * uses 0.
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

    /**
     * Sets RESULT_CANCELED before the default handling finishes the activity, so the caller sees a
     * cancel.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

}

/*
 * Base for fragments that inflate the layout named by getLayoutId and pass the inflated view to
 * onContentViewCreated once onViewCreated runs. It keeps the host as an OnTrackingListener from
 * onAttach to onDetach, but only when the context implements that interface, so notifyHostListener
 * reaches the host only while attached. It also offers helpers for child fragment transactions, a
 * delayed Google Maps fragment load, and status bar insets read from a system dimension.
 */
package app.signin;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.listeners.OnTrackingListener;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public abstract class BaseFragment extends Fragment {


    public OnTrackingListener listener;

    /**
     * Adds the fragment to the child FragmentManager, tagged with its class name; that name is
     * also used as the back stack entry name, so two instances of one class share a tag. Failures,
     * such as committing after state has been saved, are only printed.
     */
    public void addChildFragment(Fragment fragment, int container, boolean addToBackStack) {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(container, fragment, fragment.getClass().getName());
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().getName());
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayoutId();
    public abstract void onContentViewCreated(View contentView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view);
    }

    public void loadMapFragment(final RelativeLayout container, final Fragment parentFragment, final int container_id, final OnMapReadyCallback callback) {

        // The Handler binds to the looper of the calling thread, so this method must be called on
        // a thread that has a looper, normally the main thread.
        Handler handler = new Handler();
        // After 300 ms the map is placed only if parentFragment is still added, container is
        // attached to a window and the parent view still contains container_id. Below API 19,
        // where isAttachedToWindow is unavailable, the container is assumed attached. If any check
        // fails, nothing happens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (parentFragment.isAdded()) {
                    boolean loadFragment = true;
                    try {
                        if (container != null) {
                            loadFragment = Build.VERSION.SDK_INT >= 19 ? container.isAttachedToWindow() : true;
                        } else {
                            loadFragment = false;
                        }
                        if (loadFragment && parentFragment.getView() != null && parentFragment.getView().findViewById(container_id) != null) {
                            FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
                            SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions());

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(container_id, mapFragment, null);
                            fragmentTransaction.addToBackStack(SupportMapFragment.class.getName());
                            // commitAllowingStateLoss lets this delayed commit run even after
                            // state was saved, a point at which commit would throw.
                            fragmentTransaction.commitAllowingStateLoss();
                            mapFragment.getMapAsync(callback);
                        }

                    } catch (IllegalArgumentException illegal) {
                        illegal.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 300);


    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension status_bar_height; a resource id of 0 means it is
        // absent, and then 0 px is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void applyStatusBarMargin(View container) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && container != null) {
            int statusBarHeight = getStatusBarHeight();
            // The layout params must be MarginLayoutParams or this cast throws, and the top margin
            // is changed on that params object in place.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            params.topMargin = statusBarHeight;
        }
    }

    public void applyStatusBarPadding(View container) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && container != null) {
            int statusBarHeight = getStatusBarHeight();
            // All other padding is set to 0, which replaces any left, right or bottom padding from
            // the layout.
            container.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    public void replaceChildFragment(Fragment fragment, int container, boolean addToBackStack){
        try{
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(container, fragment, fragment.getClass().getName());
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().getName());
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void notifyHostListener(){
        if(listener != null){
            listener.onFinish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof OnTrackingListener){
            listener = (OnTrackingListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}

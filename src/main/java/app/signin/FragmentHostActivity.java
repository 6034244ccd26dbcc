/*
 * Activity base offering addFragment. It adds a fragment to a container through the support
 * FragmentManager, tags it with its class name, and optionally pushes it on the back stack under
 * that name. Any exception from the transaction is only printed.
 */
package app.signin;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHostActivity extends AppCompatActivity {

    public void addFragment(Fragment fragment, int container, boolean addToBackStack) {
        try {
            FragmentManager manager = getSupportFragmentManager();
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

}

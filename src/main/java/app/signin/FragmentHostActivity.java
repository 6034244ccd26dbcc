package app.signin;

import a.b.k.l;
import a.m.d.a0;
import a.m.d.q;

import androidx.fragment.app.Fragment;

public class FragmentHostActivity extends l {

    /**
     * Tag and back-stack name are the fragment's class name; any exception is printed and
     * swallowed, so the caller sees no failure.
     */
    public void addFragment(Fragment fragment, int container, boolean addToBackStack) {
        try {
            q manager = getSupportFragmentManager();
            a0 transaction = manager.a();
            transaction.a(container, fragment, fragment.getClass().getName(), 1);
            if (addToBackStack) {
                transaction.a(fragment.getClass().getName());
            }
            transaction.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

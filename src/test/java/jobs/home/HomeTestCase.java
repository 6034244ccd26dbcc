package jobs.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.skywards.MainContainerActivity;

import org.junit.Before;

import app.home.HomeFragment;
import support.AppTestCase;

/** The home screens need a destination: the first is chosen before each test. */
abstract class HomeTestCase extends AppTestCase {
    @Before
    public void destination() {
        chooseDestination();
    }

    /** The main screen as the app opens it with a stored destination, its home tab loaded. */
    static MainContainerActivity main() {
        MainContainerActivity main = launch(MainContainerActivity.class, null);
        settle(2000);
        return main;
    }

    static HomeFragment home(FragmentActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
    }

    /** The row of a list at a position, scrolled into view and laid out. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(200);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }
}

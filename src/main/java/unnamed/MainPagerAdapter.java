package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Pages of MainActivity's ViewPager2: one per bottom tab, in the tabs' order.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    private List<? extends Fragment> fragments;

    public MainPagerAdapter(@NonNull FragmentActivity activity, @NonNull List<? extends Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /** Drops the pages when Main is destroyed, so that the adapter holds no fragment. */
    public void release() {
        fragments = Collections.emptyList();
    }
}

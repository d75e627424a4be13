/*
 * Backs a ViewPager2 with a fixed list of prebuilt fragments: the page count is the list size, and
 * each position returns the fragment stored at that index.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * One page per order-list tab, each the fragment given for it.
 */
public class OrderPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public OrderPagerAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, so positions must stay below the list size.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

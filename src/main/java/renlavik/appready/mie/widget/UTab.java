/*
 * Shows fragment pages in a ViewPager with a matching tab in a TabLayout. The constructor wires a
 * FragmentPagerAdapter over three parallel lists (fragment classes, titles and icons) and links
 * the tab layout to the pager. add() appends one entry to each list, so they keep the same length
 * and index i is both page i and tab i. A page's fragment is made by reflection from its class
 * when the adapter's getItem is called for that position.
 */
package renlavik.appready.mie.widget;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Pages of fragments in a ViewPager, with a tab each in a TabLayout showing its title and icon.
 */
public class UTab {

    private final ArrayList<Class<? extends Fragment>> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Integer> icons = new ArrayList<>();
    private final ViewPager viewPager;
    private final TabLayout tabLayout;
    private final FragmentPagerAdapter adapter;

    public UTab(AppCompatActivity activity, int viewPagerId, int tabLayoutId) {
        viewPager = activity.findViewById(viewPagerId);
        tabLayout = activity.findViewById(tabLayoutId);
        adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    // The class needs a public no-argument constructor; otherwise the reflective
                    // error is rethrown unchecked.
                    return fragments.get(position).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void add(Class<? extends Fragment> fragmentClass, String title, int icon) {
        fragments.add(fragmentClass);
        titles.add(title);
        icons.add(icon);
        // The tab layout makes its tabs anew from the adapter, without icons.
        adapter.notifyDataSetChanged();
        // All tabs get their icon again by index, not only the one just added.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabLayout.getTabAt(i).setIcon(icons.get(i));
    }

    public void setCurrentTab(int index) {
        viewPager.setCurrentItem(index);
    }
}

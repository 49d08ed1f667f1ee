/*
 * Supplies a pager with one AmenityListFragment per booking status, in the fixed order pending,
 * confirm, reject, and gives each tab a localized title. The position passed in by the pager
 * indexes the sections list in both getItem and getPageTitle, so a tab's content and its title
 * always match.
 */
package com.melrerex.eastbourne.Activity.Amenity.AmenityList.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.Fragment.AmenityListFragment;
import com.melrerex.eastbourne.R;

import java.util.Arrays;
import java.util.List;

public class AmenityListPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * These keys are also the section argument each fragment sends with its query, so reordering
     * them reorders the tabs.
     */
    private List<String> sections = Arrays.asList(
            "pending", "confirm", "reject"
    );

    public AmenityListPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return AmenityListFragment.createInstance(sections.get(position));
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = sections.get(position);

        if (title.equals("pending")) {
            return context.getString(R.string.amenity_list_top_tab_bar_pending);

        } else if (title.equals("confirm")) {
            return context.getString(R.string.amenity_list_top_tab_bar_confirm);

        } else if (title.equals("reject")) {
            return context.getString(R.string.amenity_list_top_tab_bar_reject);

        }

        // Reached only if a key other than the three above is added to sections.
        return super.getPageTitle(position);
    }
}

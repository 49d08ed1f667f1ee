/*
 * Supplies three pages, one list fragment per section key, each with a localized tab title. The
 * same sections list sets the page count, the section given to each fragment and each tab's title,
 * so its keys must match the strings compared in getPageTitle.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Fragment.MaintenanceListFragment;
import com.melrerex.eastbourne.R;

import java.util.Arrays;
import java.util.List;

public class MaintenanceListPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * Order here sets tab order, and each key is passed unchanged to its fragment as the section
     * filter.
     */
    private List<String> sections = Arrays.asList("pending", "anything else", "completed");

    public MaintenanceListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and the state pager adapter decides when to call
        // it.
        return MaintenanceListFragment.createInstance(sections.get(position));
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String currentSection = sections.get(position);

        if (currentSection.equals("pending"))
        {
            return context.getString(R.string.maintenance_list_top_tab_bar_pending);
        }

        else if (currentSection.equals("anything else"))
        {
            return context.getString(R.string.maintenance_list_top_tab_bar_current);
        }

        else if (currentSection.equals("completed"))
        {
            return context.getString(R.string.maintenance_list_top_tab_bar_completed);
        }

        // Any key not matched above falls back to the base class title.
        return super.getPageTitle(position);
    }
}

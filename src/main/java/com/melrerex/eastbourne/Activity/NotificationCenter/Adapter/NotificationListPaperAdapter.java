package com.melrerex.eastbourne.Activity.NotificationCenter.Adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationTabFragment;
import com.melrerex.eastbourne.R;

/**
 * Tab 0 lists broadcast notifications and tab 1 maintenance ones, in step with the unread markers
 * tvUnreadNoti1 and tvUnreadNoti2.
 */
public class NotificationListPaperAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public NotificationListPaperAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return NotificationTabFragment.createInstance(String.valueOf(position));
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.notification_title_tab_broadcast);
        }
        return context.getString(R.string.notification_title_tab_maintenance);
    }
}

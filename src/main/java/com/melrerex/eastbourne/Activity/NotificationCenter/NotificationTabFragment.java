package com.melrerex.eastbourne.Activity.NotificationCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseFragment;
import com.melrerex.eastbourne.Activity.NotificationCenter.Adapter.NotificationItemAdapter;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;

/**
 * Lists the notifications NotificationActivity last loaded into Notification's static lists.
 */
public class NotificationTabFragment extends BaseFragment {
    private static final String SECTION_KEY = "NotificationTab.SECTION_KEY";

    RecyclerView rclNotificationList;

    public static NotificationTabFragment createInstance(String section) {
        NotificationTabFragment fragment = new NotificationTabFragment();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_notification, container, false);
        rclNotificationList = v.findViewById(R.id.rclNotifications);
        // The section key holds the tab position: "0" for broadcast, "1" for maintenance.
        if ("0".equals(getArguments().getString(SECTION_KEY)))
            setupRecyclerView(Notification.getListNotificationB());
        else
            setupRecyclerView(Notification.getListNotificationM());
        return v;
    }

    public void setupRecyclerView(ArrayList<Notification> notifications) {
        rclNotificationList.setLayoutManager(new LinearLayoutManager(getContext()));

        NotificationItemAdapter adapter = new NotificationItemAdapter();
        rclNotificationList.setAdapter(adapter);
        adapter.setMaximum(notifications.size());
        adapter.updateModel(notifications);
        adapter.notifyDataSetChanged();
    }
}

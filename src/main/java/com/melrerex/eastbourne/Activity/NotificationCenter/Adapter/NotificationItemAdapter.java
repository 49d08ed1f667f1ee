package com.melrerex.eastbourne.Activity.NotificationCenter.Adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.NotificationCenter.NotificationDetailActivity;
import com.melrerex.eastbourne.Component.RecyclerAdapter.AbstractScrollToLoadMoreRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;

/**
 * A row shows the text and its time, with a marker while unread; a tap opens the detail.
 */
public class NotificationItemAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<Notification> {

    public int getItemLayout() {
        return R.layout.r_a_notification_item;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder notificationHolder = (NotificationViewHolder) holder;
            Notification notification = sourceList.get(position);
            notificationHolder.tvNotiText.setText(Html.fromHtml(notification.getText()));
            notificationHolder.tvNotiTime.setText(DateUtils.getDaysFDateNToday(notification.getAdded()));
            // An unread notification's view time arrives as the text "null".
            notificationHolder.viewUnread.setVisibility("null".equals(notification.getViewTime()) ? View.VISIBLE : View.INVISIBLE);
            notificationHolder.itemView.setOnClickListener(v -> {
                NotificationDetailActivity.setNotiSelected(notification);
                v.getContext().startActivity(new Intent(v.getContext(), NotificationDetailActivity.class));
            });
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotiText;
        TextView tvNotiTime;
        View viewUnread;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNotiText = itemView.findViewById(R.id.tvNotiText);
            tvNotiTime = itemView.findViewById(R.id.tvNotiTime);
            viewUnread = itemView.findViewById(R.id.viewUnread);
        }
    }
}

/*
 * Binds maintenance requests from the base adapter's sourceList into card rows and turns a tap on
 * a card into that request's id for an outside listener. Each view holder forwards clicks on its
 * card view to a callback set at bind time. That callback looks up the request at the bound
 * position and passes its id to the DidSelectMaintenance listener that the owning screen sets.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceList.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Component.RecyclerAdapter.AbstractScrollToLoadMoreRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;

public class MaintenanceListRecyclerAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<MaintenanceRequest> {
    private DidSelectMaintenance listener;

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MaintenanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MaintenanceViewHolder){
            MaintenanceViewHolder mHolder = (MaintenanceViewHolder) holder;

            // Service, date text and status text fill the title, date and subtitle labels in that
            // order.
            mHolder.lblTitle.setText(sourceList.get(position).getService());
            mHolder.lblDate.setText(sourceList.get(position).getDateString());
            mHolder.lblSubTitle.setText(sourceList.get(position).getStatusText());

            // A fresh callback is set on every bind and replaces the one left from the holder's
            // previous row, so a recycled holder reports the row it now shows.
            mHolder.setListener(() -> {
                MaintenanceRequest request = sourceList.get(position);

                // Taps made before setListener has been called are ignored.
                if (listener != null){
                    listener.selectMaintenance(request.getId());
                }
            });
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.r_maintenance_list_item_a_maintenance_list;
    }

    public void setListener(DidSelectMaintenance listener) {
        this.listener = listener;
    }

    public class MaintenanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView lblTitle, lblSubTitle, lblDate;

        OnItemClickListener listener;

        public MaintenanceViewHolder(View view){
            super(view);

            lblTitle = view.findViewById(R.id.lblTitle);
            lblSubTitle = view.findViewById(R.id.lblSubTitle);
            lblDate = view.findViewById(R.id.lblDate);

            // Only the card view takes clicks, not the rest of the item view.
            view.findViewById(R.id.cardView).setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                listener.onClick();
            }
        }
    }

    /**
     * Lets a holder report a tap without knowing which request it shows, since the adapter
     * supplies that in the callback.
     */
    interface OnItemClickListener {
        void onClick();
    }

    /**
     * The list fragment implements this and opens the detail screen for the given id.
     */
    public interface DidSelectMaintenance{
        public void selectMaintenance(int id);
    }
}

/*
 * Shows parcels in a RecyclerView in reverse order, so the last element of the supplied list is
 * drawn at the top. Each bind sets the received date, and picks the icon and status text from the
 * delivered flag. It also installs a callback that opens the detail screen with that parcel as an
 * extra. The view holder forwards clicks on its background view to whichever callback was bound
 * last.
 */
package com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.MyParcel.MyParcelsDetail.MyParcelsDetailActivity;
import com.melrerex.eastbourne.Data.Model.MyParcels.MyParcels;
import com.melrerex.eastbourne.R;

import java.util.List;

public class MyParcelListRecyclerAdapter extends RecyclerView.Adapter<MyParcelListRecyclerAdapter.MyParcelViewHolder> {

    /**
     * Kept by reference; getItemCount and every bind read its current size, so it must not change
     * without notifying the adapter.
     */
    private List<MyParcels> source;

    interface OnRowClickListener {
        void onClick();
    }

    public MyParcelListRecyclerAdapter(List<MyParcels> source) {
        this.source = source;
    }

    @Override
    public MyParcelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.r_my_parcels_item_a_my_parcels_list, viewGroup, false);
        return new MyParcelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyParcelViewHolder holder, int position) {
        // Maps the row position to a list index from the end: with 5 parcels, position 0 reads
        // index 4 and position 4 reads index 0.
        int reverse_position = source.size() - 1 - position;
        holder.txtReceived.setText(source.get(reverse_position).getReceiveDateString());
        if (source.get(reverse_position).isDilivered()) {
            holder.imgParcel.setImageDrawable(holder.imgParcel.getResources().getDrawable(R.drawable.ic_parcel_diliver));
            holder.txtStatus.setText(holder.txtStatus.getContext().getString(R.string.my_parcels_status_delivered));
        } else {
            holder.imgParcel.setImageDrawable(holder.imgParcel.getResources().getDrawable(R.drawable.ic_parcel_not_diliver));
            holder.txtStatus.setText(holder.txtStatus.getContext().getString(R.string.my_parcels_status_incoming));
        }
        // The callback is replaced on every bind, so a recycled holder opens the parcel it
        // currently shows, captured through reverse_position.
        holder.setListener(() -> {
            Intent intent = new Intent(holder.txtReceived.getContext(), MyParcelsDetailActivity.class);
            intent.putExtra(MyParcelsDetailActivity.PARCEL_KEY, source.get(reverse_position));
            holder.txtReceived.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    class MyParcelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtReceived;
        TextView txtStatus;
        ImageView imgParcel;

        /**
         * Stays null until the first bind; onClick ignores clicks until then.
         */
        OnRowClickListener listener;

        public MyParcelViewHolder(View itemView) {
            super(itemView);

            txtReceived = itemView.findViewById(R.id.txtReceived);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            imgParcel = itemView.findViewById(R.id.imgParcel);

            // Clicks are taken from the view with id background, not from the item root.
            View row = itemView.findViewById(R.id.background);
            row.setOnClickListener(this);
        }

        public void setListener(OnRowClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                this.listener.onClick();
            }
        }

    }

}

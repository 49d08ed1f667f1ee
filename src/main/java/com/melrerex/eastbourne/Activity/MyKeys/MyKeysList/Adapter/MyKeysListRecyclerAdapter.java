/*
 * Shows a list of MyKeys records in a RecyclerView and opens MyKeysDetailActivity for the tapped
 * row. onCreateViewHolder inflates one row layout, and the holder looks up that row's views once.
 * onBindViewHolder fills the text views from the item at the given position and installs a row
 * listener. A tap on the row's background view reaches the holder's onClick, which forwards to
 * that listener, and the listener starts the detail screen with the record as an Intent extra.
 */
package com.melrerex.eastbourne.Activity.MyKeys.MyKeysList.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.MyKeys.MyKeysDetail.MyKeysDetailActivity;
import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeys;
import com.melrerex.eastbourne.R;

import java.util.List;

public class MyKeysListRecyclerAdapter extends RecyclerView.Adapter<MyKeysListRecyclerAdapter.MyKeysViewHolder> {

    //********************************************************************************************//
    // Initialization
    //********************************************************************************************//

    interface OnRowClickListener
    {
        void onClick();
    }

    /**
     * Caches the row's views so that binding does not repeat findViewById for each row.
     */
    class MyKeysViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtKey;
        TextView txtType;
        TextView txtLocation;
        ImageView imgKey;
        OnRowClickListener listener;

        public MyKeysViewHolder(View itemView)
        {
            super(itemView);
            this.txtKey = itemView.findViewById(R.id.txtKey);
            // The type text is shown in the view whose id is txtReceived.
            this.txtType = itemView.findViewById(R.id.txtReceived);
            this.txtLocation = itemView.findViewById(R.id.txtLocation);
            this.imgKey = itemView.findViewById(R.id.imgKey);

            View viewBackground = itemView.findViewById(R.id.viewBackground);
            // Only viewBackground is wired to this holder's onClick.
            viewBackground.setOnClickListener(this);
        }

        public void setListener(OnRowClickListener listener)
        {
            // Replaced on every bind, so a recycled holder drops the previous row's callback.
            this.listener = listener;
        }

        @Override public void onClick(View view)
        {
            // Before the first bind the listener is null, and a tap does nothing.
            if (listener != null) listener.onClick();
        }
    }

    /**
     * Holds the caller's list reference itself, so getItemCount and every bind read that same
     * list.
     */
    private List<MyKeys> source;

    public MyKeysListRecyclerAdapter(List<MyKeys> sourceList)
    {
        this.source = sourceList;
    }

    //********************************************************************************************//
    // Recycler View Override Methods - MARK: - Recycler Override Methods //
    //********************************************************************************************//

    @NonNull @Override
    public MyKeysListRecyclerAdapter.MyKeysViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_my_keys_item_a_my_keys_list,parent,false);
        return new MyKeysViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyKeysListRecyclerAdapter.MyKeysViewHolder holder, final int position) {
        holder.txtKey.setText(source.get(position).getKey());
        holder.txtType.setText(source.get(position).getTypeText());
        holder.txtLocation.setText(source.get(position).getLocationText());

        // Each bind installs a new lambda that reads source at the bound position when tapped and
        // uses the row's context to start the activity.
        holder.setListener(() -> {
            MyKeys key = source.get(position);
            Intent intent = new Intent(holder.txtKey.getContext(), MyKeysDetailActivity.class);
            // MyKeys must be storable in an Intent extra.
            intent.putExtra(MyKeysDetailActivity.MY_KEYS_KEY, key);
            holder.txtKey.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return source.size();
    }

}

/*
 * Shows a key's sign-out and sign-in history, one row for each entry in the list it is given. The
 * list's order and size set the rows. Each row shows the reason, company, contact and the sign-out
 * and sign-in dates and times as the model returns them, with no formatting here.
 */
package com.melrerex.eastbourne.Activity.MyKeys.MyKeysDetail.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeysHistory;
import com.melrerex.eastbourne.R;

import java.util.List;

public class MyKeysHistoryRecyclerAdapter extends RecyclerView.Adapter<MyKeysHistoryRecyclerAdapter.MyKeysHistoryViewHolder> {
    private List<MyKeysHistory> historyList;

    /**
     * The list reference is stored as given, so later changes to it appear only after the adapter
     * is notified.
     */
    public MyKeysHistoryRecyclerAdapter(List<MyKeysHistory> historyList){
        this.historyList = historyList;
    }

    @Override
    public MyKeysHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the row is not attached here because RecyclerView
        // attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_my_keys_history_item_a_my_keys_detail, parent,false);

        return new MyKeysHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyKeysHistoryViewHolder holder, int position) {
        // A reason of the text "null" is shown as empty
        holder.txtReason.setText(historyList.get(position).getReason().equals("null") ? "" : historyList.get(position).getReason());
        holder.txtCompany.setText(historyList.get(position).getCompany());
        holder.txtContact.setText(historyList.get(position).getContact());
        holder.txtSignOutDate.setText(historyList.get(position).getSignOutDate());
        holder.txtSignOutTime.setText(historyList.get(position).getSignOutTime());
        holder.txtSignInDate.setText(historyList.get(position).getSignInDate());
        holder.txtSignInTime.setText(historyList.get(position).getSignInTime());
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return historyList.size();
    }

    /**
     * Each text view is looked up once when the holder is created, so binding only sets text.
     */
    class MyKeysHistoryViewHolder extends RecyclerView.ViewHolder{
        TextView txtSignOutDate,txtSignOutTime, txtSignInDate, txtSignInTime, txtContact, txtCompany, txtReason;

        public MyKeysHistoryViewHolder(View itemView){
            super(itemView);

            txtSignOutDate = itemView.findViewById(R.id.txtSignOutDate);
            txtSignOutTime = itemView.findViewById(R.id.txtSignOutTime);
            txtSignInDate = itemView.findViewById(R.id.txtSignInDate);
            txtSignInTime = itemView.findViewById(R.id.txtSignInTime);
            txtContact = itemView.findViewById(R.id.txtContact);
            txtCompany = itemView.findViewById(R.id.txtCompany);
            txtReason = itemView.findViewById(R.id.txtReason);
        }
    }
}

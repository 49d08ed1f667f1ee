package com.melrerex.eastbourne.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Model.BusinessDirectory.BusinessDirectory;
import com.melrerex.eastbourne.R;

import java.util.List;

/**
 * This class is using to make an adapter for recycler view of businesslist
 */
public class BusinesssListRecyclerAdapter extends RecyclerView.Adapter<BusinesssListRecyclerAdapter.BusinessListViewHolder> {
    private List<BusinessDirectory> source;

    private BusinessRecyclerAdapterListener listener;

    /**
     * constructor of the recycler adapter
     *
     * @param businessDirectories the list that you want to assign to source property
     */
    public BusinesssListRecyclerAdapter(List<BusinessDirectory> businessDirectories) {
        // The list is kept by reference, not copied, so any later change by the caller must be
        // followed by a notify call.
        this.source = businessDirectories;
    }


    @NonNull
    @Override
    public BusinessListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.r_business_item_a_business_category_detail, parent, false);

        return new BusinessListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessListViewHolder holder, int position) {
        holder.txtName.setText(source.get(position).getName());
        holder.txtAddress.setText(source.get(position).getFullAddress());
        holder.txtPhone.setText(source.get(position).getPhone());
        holder.txtEmail.setText(source.get(position).getEmail());

        // The click lambdas capture the bind-time position, so they would go stale if items moved
        // without rebinding; this is fine here because the list is replaced by a new adapter
        // instead of being changed in place.
        holder.setCallClickListener(() -> {
            String phone = source.get(position).getPhone();

            // The listener can still be null when a click happens, because setListener is called
            // after construction.
            if (listener != null) {
                listener.callPhone(phone);
            }
        });

        holder.setMapClickListener(() -> {
            String address = source.get(position).getFullAddress();

            if (listener != null) {
                listener.openMap(address);
            }
        });
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    /**
     * it sets listener variable
     *
     * @param listener listener needs to be set
     */
    public void setListener(BusinessRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Holder of this adapter
     */
    class BusinessListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName;
        TextView txtAddress;
        TextView txtPhone;
        TextView txtEmail;

        OnCallClickListener callClickListener;
        OnMapClickListener mapClickListener;

        public BusinessListViewHolder(@NonNull View itemView) {
            super(itemView);

            // These view ids come from the item layout, even though their names suggest a drawer;
            // they must exist in r_business_item_a_business_category_detail.
            txtName = itemView.findViewById(R.id.txtDrawerUserName);
            txtAddress = itemView.findViewById(R.id.txtDrawerAddress);
            txtPhone = itemView.findViewById(R.id.txtPhone);
            txtEmail = itemView.findViewById(R.id.txtEmail);

            itemView.findViewById(R.id.btnCall).setOnClickListener(this);
            itemView.findViewById(R.id.btnMap).setOnClickListener(this);
        }

        /**
         * it sets call click listener
         *
         * @param listener listener needs to be set
         */
        public void setCallClickListener(OnCallClickListener listener) {
            this.callClickListener = listener;
        }

        /**
         * it sets map click listener
         *
         * @param listener listener needs to be set
         */
        public void setMapClickListener(OnMapClickListener listener) {
            this.mapClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCall) {
                if (callClickListener != null) {
                    callClickListener.onCallClick();
                }
            }

            if (v.getId() == R.id.btnMap) {
                if (mapClickListener != null) {
                    mapClickListener.onMapClick();
                }
            }
        }
    }

    public interface BusinessRecyclerAdapterListener {
        /**
         * it makes call
         *
         * @param phone phone number needs to be called
         */
        void callPhone(String phone);

        /**
         * It opens map at place "address"
         *
         * @param address place to open map
         */
        void openMap(String address);
    }

    interface OnCallClickListener {
        void onCallClick();
    }

    interface OnMapClickListener {
        void onMapClick();
    }
}

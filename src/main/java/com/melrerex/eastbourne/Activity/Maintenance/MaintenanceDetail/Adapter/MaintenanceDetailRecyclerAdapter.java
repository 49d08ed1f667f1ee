/*
 * Shows one maintenance request as a list with a single detail row followed by one row per photo.
 * getItemCount sizes the list from the photo list plus the detail row. getItemViewType marks
 * position 0 as the detail row and every later position as a photo. onCreateViewHolder inflates
 * the layout and holder that match the view type.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;

public class MaintenanceDetailRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Only its photo list is read, through getPhotoList().size(), so a null list would make
     * getItemCount throw a NullPointerException.
     */
    private MaintenanceRequest maintenanceRequest;
    final private int VIEW_DETAIL = 0;
    final private int VIEW_PHOTO = 1;

    public MaintenanceDetailRecyclerAdapter(MaintenanceRequest maintenanceRequest) {
        this.maintenanceRequest = maintenanceRequest;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than VIEW_DETAIL falls through to the photo layout.
        if (viewType == VIEW_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_5_detail_view, parent, false);
            return new DetailViewHolder(view);
        } else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_5_photo_item, parent, false);
            return new PhotoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The extra 1 is the detail row; for example, three photos give four rows, with the detail
        // at 0 and the photos at 1 to 3.
        return maintenanceRequest.getPhotoList().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Because only position 0 is the detail row, photo i of the list sits at adapter position
        // i + 1.
        if (position == 0) {
            return VIEW_DETAIL;
        } else {
            return VIEW_PHOTO;
        }
    }


    public class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView txtDate, txtType, txtDescription;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDate);
            // The type text is bound to the view whose id is txtReceived.
            txtType = itemView.findViewById(R.id.txtReceived);
            txtDescription = itemView.findViewById(R.id.txtDescription);

        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            imgPhoto = itemView.findViewById(R.id.imgPhoto);

        }
    }
}

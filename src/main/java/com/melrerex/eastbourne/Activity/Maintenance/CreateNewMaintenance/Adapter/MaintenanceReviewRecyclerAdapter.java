/*
 * Builds the review screen of a new maintenance request: row 0 shows the request's date, service
 * and detail text, and each later row shows one picture. Pictures come from the request's uploaded
 * files, loaded from their URLs with Glide, when there are any; otherwise they come from the local
 * photo list, scaled to maxWidth if it is set. getItemCount and onBindViewHolder pick the source
 * by the same files-first test, and both offset pictures by one for the detail row.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Model.Attachment.AttachmentFile;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;

public class MaintenanceReviewRecyclerAdapter extends RecyclerView.Adapter {
    // region Attributes
    private final int VIEW_DETAIL = 0;
    private final int VIEW_PHOTO = 1;

    private MaintenanceRequest maintenanceRequest;
    /**
     * Target width in pixels for local photos; null leaves them at their own size.
     */
    private Integer maxWidth;
    // endregion

    // region Constructor
    public MaintenanceReviewRecyclerAdapter(MaintenanceRequest maintenanceRequest) {
        this.maintenanceRequest = maintenanceRequest;
    }
    // endregion

    // region Override
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_5_detail_view, parent, false);

            return new DetailViewHolder(view);
        }

        // Any type other than VIEW_DETAIL gets a photo cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_5_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailViewHolder = (DetailViewHolder)holder;
            detailViewHolder.txtDate.setText(DateUtils.getDateString(maintenanceRequest.getTempDate()));
            detailViewHolder.txtType.setText(maintenanceRequest.getService());
            detailViewHolder.txtDescription.setText(maintenanceRequest.getDetail());
        } else if (holder instanceof PhotoViewHolder){
            // Files take precedence over local photos: when both lists have entries, only the
            // files are shown.
            if(maintenanceRequest.getFiles().size() > 0) {
                // Position 1 is the first picture, so the index is position minus one; with three
                // files, position 2 loads file index 1.
                AttachmentFile file = maintenanceRequest.getFiles().get(position - 1);

                PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;
                Glide.with(photoViewHolder.imgPhoto.getContext())
                        .load(file.getUrl())
                        .into(photoViewHolder.imgPhoto);
            } else {
                PhotoModel photoModel = maintenanceRequest.getPhotoList().get(position - 1);
                if (maxWidth != null) {
                    Bitmap original = photoModel.getData();
                    // Height follows the width ratio: a 1000x800 bitmap with maxWidth 500 gives
                    // ratio 0.5 and a 500x400 copy.
                    double ratio = (double)maxWidth / (double) original.getWidth();
                    double dHeight = ratio * original.getHeight();

                    ((PhotoViewHolder) holder).imgPhoto.setImageBitmap(Bitmap.createScaledBitmap(original, maxWidth, (int)dHeight, false));
                } else {
                    ((PhotoViewHolder) holder).imgPhoto.setImageBitmap(photoModel.getData());
                }
            }
        }
    }

    public void setMaxWidth(Integer maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(maintenanceRequest.getFiles().size() > 0) {
            count = maintenanceRequest.getFiles().size();
        } else {
            count = maintenanceRequest.getPhotoList().size();
        }
        // One extra row holds the detail cell, so a request with no pictures still shows it; three
        // files give four rows.
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_DETAIL;
        }
        return VIEW_PHOTO;
    }
    // endregion

    // region ViewHolders
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate;
        TextView txtType;
        TextView txtDescription;

        public DetailViewHolder(View view) {
            super(view);

            txtDate = view.findViewById(R.id.txtDate);
            txtType = view.findViewById(R.id.txtReceived);
            txtDescription = view.findViewById(R.id.txtDescription);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;

        public PhotoViewHolder(View view) {
            super(view);

            imgPhoto = view.findViewById(R.id.imgPhoto);
        }
    }

    // endregion
}

/*
 * Holds the photos picked for a new maintenance request and shows them as image cells, scaled to a
 * fixed height when one is set. addPhoto and removePhoto edit the list and redraw every row, and
 * getSource hands callers the same list object. A tap on a photo goes from the holder's
 * OnImageClick, set once in onCreateViewHolder, to the adapter's DeleteListener together with the
 * PhotoModel at that position; the listener decides whether to call removePhoto.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;
import java.util.List;

public class MaintenancePhotoListRecyclerAdapter extends RecyclerView.Adapter<MaintenancePhotoListRecyclerAdapter.MaintenancePhotoListViewHolder> {
    // region Interfaces
    public interface OnImageClick {
        void click(int position);
    }

    public interface DeleteListener {
        void remove(int pos, PhotoModel photoModel);
    }
    // endregion

    // region Attributes
    private Integer maxHeight;
    private List<PhotoModel> source = new ArrayList<>();
    private DeleteListener listener;
    // endregion

    // region Override
    @NonNull
    @Override
    public MaintenancePhotoListViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_4_photo_item, parent, false);

        MaintenancePhotoListViewHolder holder = new MaintenancePhotoListViewHolder(view);

        // The photo is looked up when the tap happens, so the guard drops a position that no
        // longer exists after a removal.
        holder.setListener(pos -> {
            if (listener != null && pos < source.size()) {
                listener.remove(pos, source.get(pos));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MaintenancePhotoListViewHolder holder, int position) {
        if (maxHeight != null) {
            Bitmap original = source.get(position).getData();

            // Width follows the height ratio to keep the aspect: a 600x400 bitmap with maxHeight
            // 300 gives ratio 0.75 and a 450x300 copy.
            double ratio = (double)maxHeight / (double) original.getHeight();
            double dWidth = ratio * original.getWidth();

            holder.imageView.setImageBitmap(Bitmap.createScaledBitmap(original, (int)dWidth, maxHeight, false));
            // The holder keeps the bound position for its tap handler.
            holder.position = position;
        } else {
            holder.imageView.setImageBitmap(source.get(position).getData());
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.position = position;
        }
    }

    @Override
    public int getItemCount() {
        return source.size();
    }
    // endregion

    // region Public Methods
    public void addPhoto(PhotoModel photoModel) {
        source.add(photoModel);
        // Redraws every row rather than inserting one.
        notifyDataSetChanged();
    }

    public void setMaxHeight(Integer height) {
        maxHeight = height;
    }

    public void removePhoto(int pos) {
        // A position past the end is ignored instead of throwing.
        if (pos >= source.size()) {
            return;
        }
        source.remove(pos);
        // Every later position shifts down by one, so all rows are redrawn to refresh the
        // positions kept on holders.
        notifyDataSetChanged();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public List<PhotoModel> getSource() {
        return source;
    }
    // endregion

    // region MaintenancePhotoListViewHolder
    public class MaintenancePhotoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        /**
         * Null until the first bind; onClick ignores taps before then.
         */
        Integer position;
        OnImageClick listener;

        public MaintenancePhotoListViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgPhoto);
            imageView.setOnClickListener(this);
            imageView.setBackgroundColor(imageView.getContext().getResources().getColor(R.color.colorPrimary));
        }

        public void setListener(OnImageClick listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null && position != null) {
                listener.click(position);
            }
        }


    }
    // endregion
}

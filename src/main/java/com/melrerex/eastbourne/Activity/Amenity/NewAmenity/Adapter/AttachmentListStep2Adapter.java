/*
 * Lists the attachments of an amenity by name. Tapping a row opens
 * DocumentsAndFormsDisplayActivity with that attachment's URL and name, and the type fixed to
 * "web". The adapter keeps a reference to the caller's list rather than a copy. Rows are driven
 * only by that list and by the click listener set in onBindViewHolder.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.eastbourne.Data.Model.Amenity.AttachmentAmenity;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;

public class AttachmentListStep2Adapter extends RecyclerView.Adapter<AttachmentListStep2Adapter.AttachmentListViewHolder>{

    private DeleteListener listener;
    private ArrayList<AttachmentAmenity> source = new ArrayList<>();

    public AttachmentListStep2Adapter(ArrayList<AttachmentAmenity> source) {
        // Stores the caller's list itself, so later changes made by the caller show up only after
        // that caller notifies the adapter.
        this.source = source;
        notifyDataSetChanged();
    }

    @Override
    public AttachmentListStep2Adapter.AttachmentListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.attachment_list_step2_item, viewGroup, false);
        AttachmentListViewHolder viewHolder = new AttachmentListViewHolder(v);
        // Gives each new holder an image-click callback whose body is empty.
        viewHolder.setListener((index)->{

        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AttachmentListViewHolder holder, int position) {
        holder.textFileName.setText(source.get(position).getName());
        // Set again on each bind, so a reused holder opens the attachment of the row it is now
        // showing.
        holder.attachmentFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the row view's context to build the intent and, later, to start the
                // activity.
                Intent intent = new Intent(holder.attachmentFile.getContext(), DocumentsAndFormsDisplayActivity.class);
                // Reads source at tap time through the captured position, so the list must still
                // hold that index.
                intent.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY,
                        source.get(position).getUrl());

                // ONLY DISPLAY BY WEB
                intent.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY, "web");
                intent.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY,
                        source.get(position).getName());

                // open activity
                holder.attachmentFile.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    /**
     * Holds the clickable container and the name label for one row.
     */
    public class AttachmentListViewHolder extends RecyclerView.ViewHolder  implements  View.OnClickListener {
        ConstraintLayout attachmentFile;
        TextView textFileName;
        OnImageClick listener;
       public AttachmentListViewHolder(View itemView) {
            super(itemView);

            this.textFileName = itemView.findViewById(R.id.textFileName);
            this.attachmentFile = itemView.findViewById(R.id.attachmentFile);

        }

        public void setListener(OnImageClick listener){
            this.listener = listener;
        }
       @Override
       public void onClick(View v) {

       }
    }

    /**
     * Callback that receives the index of a tapped image.
     */
    public interface OnImageClick {
        public void click(int index);
    }

    /**
     * Callback that receives a row position and the attachment at that position.
     */
    public interface DeleteListener{
        void remove(int position, AttachmentAmenity object);
    }
}

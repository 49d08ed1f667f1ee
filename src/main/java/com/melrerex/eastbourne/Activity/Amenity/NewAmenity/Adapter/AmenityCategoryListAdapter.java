/*
 * Shows amenity categories in a list and keeps track of one chosen row. Each time a row is bound,
 * it gets a click callback. The callback stores that row's position and rebinds every row, so only
 * the chosen row shows its check icon. The host screen reads the choice back through
 * getSelectedCategory. The choice is kept as an index into the list given to the constructor, so
 * that list must not be reordered or shortened while a category is selected.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.R;

import java.util.List;

public class AmenityCategoryListAdapter extends RecyclerView.Adapter<AmenityCategoryListAdapter.AmenityCategoryViewHolder> {
    private List<AmenityCategory> source;
    /**
     * Null until the first tap, then the index in source of the chosen row.
     */
    private Integer selectedPosition;

    public AmenityCategoryListAdapter(List<AmenityCategory> source) {
        this.source = source;
    }

    @Override
    public AmenityCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.r_a_new_amenity_step_1_amenity_category_list, viewGroup, false);
        return new AmenityCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AmenityCategoryViewHolder viewHolder, int position) {

        // ============ UPDATE SELECTED VIEW - START ========== //
        if(selectedPosition != null &&  selectedPosition == position){
            viewHolder.icCheck.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // a row is checked.
            viewHolder.icCheck.setVisibility(View.INVISIBLE);
        }
        // ============ UPDATE SELECTED VIEW - END ========== //

        // ============ ASSIGN LISTENER - START ========== //
        viewHolder.setListener(()->{
            // Captures the position from bind time, then rebinds every row so the row checked
            // before clears its icon.
            selectedPosition = position;
            notifyDataSetChanged();
        });

        // ============ ASSIGN LISTENER - END ========== //


        viewHolder.txtTitle.setText(source.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return source.size();
    }

    /**
     * @return the selected category, or null if nothing is selected
     */
    public AmenityCategory getSelectedCategory(){
        if(selectedPosition == null)
            return null;
        // Throws if the list has shrunk below the stored index since the tap.
        return source.get(selectedPosition);
    }



    /**
     * Holders are reused, so each bind replaces the listener and a click always reports the row
     * most recently bound to this holder.
     */
    class AmenityCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtTitle;
        View cardView;
        ImageView icCheck;

        OnItemClickListener listener;

        public AmenityCategoryViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.txtEmail);
            this.cardView = itemView.findViewById(R.id.background);
            this.icCheck = itemView.findViewById(R.id.icCheck);
            cardView.setOnClickListener(this);
        }

        public void setListener(OnItemClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The listener is null only until the first bind.
            if(listener != null){
                listener.onClick();
            }
        }
    }

    public interface OnItemClickListener {
        public void onClick();
    }

}

/*
 * Shows time-slot strings and keeps the chosen slots as a set of row positions. In single-select
 * mode a tap replaces the set; in multi-select mode a tap adds to it. No tap removes a slot.
 * Chosen rows get the selected background and white text. getSelectedItems maps the stored
 * positions back to their strings.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AmenityTimeListRecyclerAdapter extends RecyclerView.Adapter<AmenityTimeListRecyclerAdapter.AmenityTimeViewHolder> {
    /**
     * Positions of chosen rows; a repeated add of the same position has no effect.
     */
    private HashSet<Integer> selectedIndexs = new HashSet<>();
    private List<String> source;
    private boolean allowMultiSelect = false;

    public AmenityTimeListRecyclerAdapter(List<String> source, boolean allowMultiSelect){
        this.source = source;
        this.allowMultiSelect = allowMultiSelect;
    }
    @Override
    public AmenityTimeListRecyclerAdapter.AmenityTimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.r_a_new_amenity_stap_4_time_list_item, viewGroup, false);
        return new AmenityTimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AmenityTimeListRecyclerAdapter.AmenityTimeViewHolder holder, int position) {
        // getItemCount reports 0 for a null source, so this guard only matters if a bind still
        // happens.
        if(source == null)
            return;
        holder.txtTitle.setText(source.get(position));

        holder.setListener(()->{
            if(allowMultiSelect){
                // A second tap on a row that is already chosen adds nothing, so it stays chosen.
                selectedIndexs.add(position);
            }
            else{
                // Clearing before adding keeps at most one entry; for example, with {2} chosen, a
                // tap on row 5 leaves {5}.
                selectedIndexs.clear();
                selectedIndexs.add(position);
            }

            // Rebinds every row so rows that were highlighted before pick up their new styling.
            notifyDataSetChanged();
        });


        // Both branches set the background and the text colour, because a reused holder would
        // otherwise keep the styling of the row it showed last.
        if(selectedIndexs.contains(position)){
            holder.cardView.setBackground(holder.cardView.getResources().getDrawable(R.drawable.bg_selected_time_item));
            holder.txtTitle.setTextColor(holder.txtTitle.getResources().getColor(R.color.white));
        }
        else{
            holder.cardView.setBackground(holder.cardView.getResources().getDrawable(R.drawable.bg_unselected_time_item));
            holder.txtTitle.setTextColor(holder.txtTitle.getResources().getColor(R.color.text_title_dark));
        }
    }

    @Override
    public int getItemCount() {
        return source == null ? 0 : source.size();
    }

    /**
     * Returns strings in HashSet iteration order, not tap order; for example, {1,3} over
     * ["9:00","10:00","11:00","12:00"] gives "10:00" and "12:00".
     */
    public List<String> getSelectedItems(){
        List<String> selectedList = new ArrayList<>();
        Iterator<Integer> selectedItemsIter = selectedIndexs.iterator();
        while(selectedItemsIter.hasNext()){
            // Each stored position must still be valid in source, or get throws.
            selectedList.add(source.get(selectedItemsIter.next()));
        }

        return selectedList;
    }

    interface OnItemClickListener {
        public void onClick();
    }

    public class AmenityTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CardView cardView;
        TextView txtTitle;

        OnItemClickListener listener;


        AmenityTimeViewHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cardView);
            this.txtTitle = itemView.findViewById(R.id.txtEmail);
            cardView.setOnClickListener(this);
        }


        public void setListener(OnItemClickListener listener){
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onClick();
            }
        }
    }

}

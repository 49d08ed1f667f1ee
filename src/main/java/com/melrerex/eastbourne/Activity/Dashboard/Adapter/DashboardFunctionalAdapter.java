/*
 * Supplies a fixed grid of nine dashboard function tiles to a RecyclerView. The items come from a
 * DashboardFunctionalList built from the context. Each cell is inflated at a third of the parent's
 * measured size and bound to an item's icon and title. A click reports that item's id through
 * OnItemClickListener. Positions for which the list returns null are neither bound nor reported on
 * click.
 */
package com.melrerex.eastbourne.Activity.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Menu.DashboardFunctionalList;
import com.melrerex.eastbourne.R;

public class DashboardFunctionalAdapter extends RecyclerView.Adapter<DashboardFunctionalAdapter.FunctionalViewHolder> {
    private DashboardFunctionalList list;
    private OnItemClickListener listener;

    public DashboardFunctionalAdapter(Context context, DashboardFunctionalAdapter.OnItemClickListener onClickListener) {
        list = new DashboardFunctionalList(context);
        this.listener = onClickListener;
    }

    @Override
    public FunctionalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_dashboard_functional_box_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Dividing the parent's measured size by three fits the nine cells three across and three
        // down; e.g. a 900 by 1200 px parent gives 300 by 400 px cells.
        layoutParams.width = parent.getMeasuredWidth() / 3;
        layoutParams.height = parent.getMeasuredHeight() / 3;
        view.setLayoutParams(layoutParams);
        return new DashboardFunctionalAdapter.FunctionalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionalViewHolder holder, int position) {
        DashboardFunctionalList.Item item = list.getItem(position);

        if (item != null) {
            holder.iconFunctional.setImageDrawable(item.getIcon());
            holder.tvTitle.setText(item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at nine whatever the list holds, which is why both binding and
        // clicking check for a null item.
        return 9;
    }

    class FunctionalViewHolder extends RecyclerView.ViewHolder {
        ImageView iconFunctional;
        TextView tvTitle;
        ConstraintLayout layout;

        FunctionalViewHolder(View itemView) {
            super(itemView);
            iconFunctional  = itemView.findViewById(R.id.iconFunctional);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            layout  = itemView.findViewById(R.id.layoutItem);
            // The item is looked up by the holder's adapter position at click time rather than at
            // bind time, so the click follows the holder through recycling.
            itemView.setOnClickListener(v -> {
                DashboardFunctionalList.Item item = list.getItem(getAdapterPosition());
                if (item != null) {
                    listener.didSelectItemId(item.getId());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void didSelectItemId(int id);
    }
}

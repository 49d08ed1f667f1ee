/*
 * Lists maintenance categories sorted by name, lets the user tick one of them, and lets each row
 * unfold a description panel with that category's file attachments. Each bind sorts the shared
 * list, fills a holder from the item at that position and gives the holder a selection callback. A
 * tap on the row background runs that callback, which records the position in selectedPosition and
 * moves the tick from oldHolder to the tapped holder. Unfolding a row asks
 * NewMaintenanceController for the category's attachments in the current Building and hands them
 * to a MaintenanceFileAttachmentAdapter. getSelectedCategory reads the same list at the recorded
 * position.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceController;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategory;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequestCategoryList;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;

public class MaintenanceCategoryRecyclerAdapter extends RecyclerView.Adapter<MaintenanceCategoryRecyclerAdapter.CategoryViewHolder> {
    // region Attributes
    private MaintenanceRequestCategoryList list;
    /**
     * Position of the ticked row, or null until the first tap; getSelectedCategory returns null
     * while it is null.
     */
    private Integer selectedPosition;
    /**
     * Holder that last showed the tick, so the next selection can hide it without a rebind;
     * binding the selected row moves it to whichever holder now shows that row.
     */
    private CategoryViewHolder oldHolder;
    /**
     * One controller per adapter, used for every attachment request made by its rows.
     */
    private NewMaintenanceController controller = new NewMaintenanceController();

    // endregion

    // region Constructors
    public MaintenanceCategoryRecyclerAdapter(MaintenanceRequestCategoryList list) {
        this.list = list;
    }
    // endregion

    // region Override
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.r_a_new_maintenance_step_2_category_cell, parent, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        // Sorting before the lookup makes position index the name-sorted order, the same order
        // getSelectedCategory reads by position.
        list.sortListByName();
        // Screen metrics come from the default display of the holder's context cast to Activity,
        // so this adapter must be shown inside an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)holder.txtTitle.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        final MaintenanceRequestCategory item = list.getItem(position);

        if (item != null) {

            // The title may use the screen width less 400 pixels; on a 1080-pixel-wide screen that
            // caps it at 680.
            holder.txtTitle.setMaxWidth(width - 400);
            holder.txtTitle.setText(item.getName());

            // Position and id are kept on the holder for the tap handler and the attachment
            // request, which both run after bind returns.
            holder.position = position;
            holder.id = item.getId();
            holder.description = item.getDescription();
            // A reused holder shows the tick only for the selected row, and starts folded with no
            // files from the row it showed before.
            boolean selected = Integer.valueOf(position).equals(selectedPosition);
            holder.icCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            if (selected) {
                oldHolder = holder;
            }
            holder.icArrow.setVisibility(View.VISIBLE);
            holder.icArrowUp.setVisibility(View.GONE);
            holder.txtDescription.setVisibility(View.GONE);
            holder.txtContent.setVisibility(View.GONE);
            holder.icDes.setVisibility(View.GONE);
            holder.listFile.setVisibility(View.GONE);
            holder.listFile.setAdapter(null);
            // Each bind replaces the callback, so a tap reports the position this holder was last
            // bound to.
            holder.setListener(selectedPosition -> {
                this.selectedPosition = selectedPosition;

                if (oldHolder != null) {
                    oldHolder.icCheck.setVisibility(View.INVISIBLE);
                }

                holder.icCheck.setVisibility(View.VISIBLE);
                oldHolder = holder;
            });

            // A description that is empty or the text "null" hides the expand button, leaving the
            // row with no panel to open.
            if (holder.description.equals("null") || holder.description.equals("")){
                holder.btnShowDes.setVisibility(View.GONE);
            } else {
                // The panel heading repeats the category name, and its body shows the description
                // parsed as HTML.
                holder.txtDescription.setText(item.getName());

                // From API 24 the flag form of Html.fromHtml is used; older versions only offer
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    holder.txtContent.setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_COMPACT));

                } else {

                    holder.txtContent.setText(Html.fromHtml(item.getDescription()));
                }
                holder.btnShowDes.setVisibility(View.VISIBLE);
                holder.btnShowDes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both arrows flip together, and bind starts them as down shown and up
                        // hidden, so one of the two shows at a time.
                        holder.icArrow.setVisibility(holder.icArrow.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        holder.icArrowUp.setVisibility(holder.icArrowUp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                        // The visibility of txtDescription stands for the panel state: hidden
                        // means this tap opens the panel.
                        if (holder.txtDescription.getVisibility() != View.VISIBLE){
                            holder.txtDescription.setVisibility(View.VISIBLE);
                            holder.txtContent.setVisibility(View.VISIBLE);
                            holder.icDes.setVisibility(View.VISIBLE);
                            holder.listFile.setVisibility(View.VISIBLE);

                            //get api file attachment
                            Building building = Building.get();
                            // Attachments are fetched again each time the panel opens; an empty
                            // result leaves the list without an adapter, and a failure only shows
                            // a toast.
                            controller.getMaintenanceAttachment(holder.txtTitle.getContext(), building.getId(), String.valueOf(holder.id), result -> {
                                if (result.size() > 0) {
                                    holder.listFile.setAdapter(new MaintenanceFileAttachmentAdapter(result));
                                    holder.listFile.setLayoutManager(new LinearLayoutManager(holder.listFile.getContext()));
                                }
                            }, error -> {
                                Toast.makeText(holder.txtTitle.getContext(), "Can't get the file attachment!", Toast.LENGTH_SHORT).show();
                            });


                        } else {
                            holder.txtDescription.setVisibility(View.GONE);
                            holder.txtContent.setVisibility(View.GONE);
                            holder.icDes.setVisibility(View.GONE);
                            holder.listFile.setVisibility(View.GONE);
                        }
                    }
                });
            }



        }
    }
    // endregion

    // region Interface OnCategorySelect
    interface OnCategorySelect {
        /**
         * Callback from a holder to the adapter carrying the tapped row's position.
         */
        void selectPosition(int position);
    }
    // endregion

    // region CategoryViewHolder
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtTitle;

        TextView txtDescription;

        TextView txtContent;

        ConstraintLayout btnShowDes;
        ImageView icArrow;
        ImageView icArrowUp;
        ImageView icDes;
        ImageView icCheck;
        View background;

        RecyclerView listFile;

        int position;

        int id;

        OnCategorySelect listener;

        String description;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtEmail);
            txtDescription = itemView.findViewById(R.id.txtDescription);
            listFile = itemView.findViewById(R.id.listFile);
            txtContent = itemView.findViewById(R.id.txtContent);
            btnShowDes = itemView.findViewById(R.id.btnShowDes);
            background = itemView.findViewById(R.id.background);
            icCheck = itemView.findViewById(R.id.icCheck);
            icArrow = itemView.findViewById(R.id.icArrow);
            icArrowUp = itemView.findViewById(R.id.icArrowUp);
            icDes = itemView.findViewById(R.id.icDes);

            // The tick starts hidden on every new holder; a selection tap, or binding the selected row,
            // shows it.
            icCheck.setVisibility(View.INVISIBLE);
            // Only taps on the background view select the row; btnShowDes has its own listener for
            // folding.
            background.setOnClickListener(this);
            background.setClipToOutline(true);

            itemView.findViewById(R.id.innerContent).setClipToOutline(true);
        }

        public void setListener(OnCategorySelect listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // With no listener a tap does nothing; bind sets one for every non-null item.
            if (listener != null) {
                listener.selectPosition(position);
            }
        }


    }
    // endregion

    public MaintenanceRequestCategory getSelectedCategory() {
        // The stored position is read against the current list order, which bind keeps sorted by
        // name.
        if (selectedPosition != null) {
            return list.getItem(selectedPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return list.count();
    }
}

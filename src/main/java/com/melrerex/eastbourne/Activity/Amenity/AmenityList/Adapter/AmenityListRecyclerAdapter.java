/*
 * Shows each amenity booking as a card with name, date, status text and time, and turns a tap on a
 * card into a dialog asking to cancel it. Rows come from sourceList in the scroll-to-load-more
 * base class; this adapter only supplies the holder, the row layout and the binding. A confirmed
 * cancel goes through NewAmenityController and, on success, asks the hosting AmenityListActivity
 * to rebuild its pages so the lists reload; a failed one is shown in an alert.
 */
package com.melrerex.eastbourne.Activity.Amenity.AmenityList.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.NewAmenityController;
import com.melrerex.eastbourne.Component.RecyclerAdapter.AbstractScrollToLoadMoreRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityBooking;
import com.melrerex.eastbourne.R;

public class AmenityListRecyclerAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<AmenityBooking> {
    /**
     * Caches the row's views once, so binding does no repeated findViewById lookups.
     */
    class AmenityViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtSubTitle;
        TextView txtTime;
        TextView txtDate;
        CardView cardView;

        public AmenityViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.lblTitle);
            txtSubTitle = itemView.findViewById(R.id.lblSubTitle);
            txtTime = itemView.findViewById(R.id.lblTime);
            txtDate = itemView.findViewById(R.id.lblDate);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    private NewAmenityController controller = new NewAmenityController();

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View rootView) {
        return new AmenityViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders not built by getItemViewHolder are left untouched.
        if(holder instanceof AmenityViewHolder) {
            String amenityName = sourceList.get(position).getName();

            AmenityViewHolder viewHolder = (AmenityViewHolder) holder;
            viewHolder.txtTitle.setText(amenityName);
            viewHolder.txtDate.setText(sourceList.get(position).getDateString());
            viewHolder.txtSubTitle.setText(sourceList.get(position).getStatusText());
            viewHolder.txtTime.setText(sourceList.get(position).getTime());

            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the booking's token and id, the two values the cancel request takes.
                    showDialogCancel(view.getContext(),sourceList.get(position).getToken(), sourceList.get(position).getId());
                }
            });
        }
    }

    /**
     * The context must be an AmenityListActivity, because the Yes handler casts it to show and
     * hide the loading screen and to reload the pages.
     */
    public void showDialogCancel(Context context, String token, String bookingId){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.DialogTheme);

        alertDialog.setTitle("Would you like to cancel your booking?");
        alertDialog.setMessage("This action cannot be undone.");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Yes, cancel my booking        ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                ((AmenityListActivity) context).displayLoadingScreen();

                controller.cancelBookingStatus(context, token, bookingId, response -> {

                    ((AmenityListActivity) context).dismissLoadingScreen();
                    Toast.makeText(context, "The booking has been canceled!", Toast.LENGTH_SHORT).show();
                    ((AmenityListActivity) context).setupViewPage();

                }, e -> {
                    ((AmenityListActivity) context).dismissLoadingScreen();
                    ((AmenityListActivity) context).displayAlert(context.getString(R.string.Error), e, null);
                });

                // The dialog closes as soon as the request is sent, without waiting for the
                // response; the loading screen covers the wait.
                dialog.dismiss();

            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = alertDialog.create();
        // show() has to come before the button changes below, because AlertDialog creates its
        // buttons only when shown and getButton returns null before that.
        dialog.show();

        // Button
        Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        // Param
        LinearLayout.LayoutParams paramsYes = (LinearLayout.LayoutParams) yes.getLayoutParams();
        // The cast relies on the dialog's button bar laying out its buttons in a LinearLayout.
        LinearLayout.LayoutParams paramsNo = (LinearLayout.LayoutParams) no.getLayoutParams();
        paramsYes.gravity = Gravity.LEFT;
        paramsNo.gravity = Gravity.LEFT;
        // setMarginStart takes pixels, so this gap of 30 changes in apparent size with screen
        // density.
        paramsYes.setMarginStart(30);

        // Style
        yes.setAllCaps(false);
        // A size of 16 is read as scaled pixels (sp), the unit setTextSize uses by default.
        yes.setTextSize(16);
        no.setTextSize(16);
        no.setAllCaps(false);

        // Layout
        yes.setLayoutParams(paramsYes);
        // Setting the params again makes the changed gravity and margin take effect.
        no.setLayoutParams(paramsNo);
    }


    @Override
    public int getItemLayout() {
        // Row layout; it must contain the lblTitle, lblSubTitle, lblTime, lblDate and cardView ids
        // that AmenityViewHolder looks up.
        return R.layout.r_amenity_list_a_amenity_list_f_amenity_list;
    }


}

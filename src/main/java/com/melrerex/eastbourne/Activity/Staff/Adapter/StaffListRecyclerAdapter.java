/*
 * Binds a list of StaffDetail objects to rows that show a name, position, phone, email and
 * circle-cropped photo, and lets each row start a phone call or an email. The buttons read the
 * number or address back from the row's own text views, so whatever is shown is what gets dialled
 * or mailed. Calls and emails go through CurrentActivity, which the owner must set before any
 * button is pressed. When CALL_PHONE is not granted, the number is kept in savedNumber and a
 * permission request is made; onRequestPermissionsResult then dials it if the grant succeeds.
 */
package com.melrerex.eastbourne.Activity.Staff.Adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melrerex.eastbourne.Data.Model.Staff.StaffDetail;
import com.melrerex.eastbourne.R;

import java.util.List;

public class StaffListRecyclerAdapter extends RecyclerView.Adapter<StaffListRecyclerAdapter.StaffListViewHolder> {
    /**
     * The list is held exactly as passed in, and both binding and getItemCount read it directly.
     */
    private List<StaffDetail> source;
    public Activity CurrentActivity;
    /** The row whose Call is waiting for the CALL_PHONE answer. */
    private StaffListViewHolder askingHolder;

    //region Constructor
    public StaffListRecyclerAdapter(List<StaffDetail> source) {
        this.source = source;
    }

    //endregion

    //region Override Methods
    @Override
    public StaffListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r_staff_item_a_staff_list, parent, false);
        return new StaffListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StaffListViewHolder holder, int position) {
        holder.txtName.setText(this.source.get(position).getName());
        holder.txtPosition.setText(this.source.get(position).getPosition());

        // The mobile number is preferred; the landline is used only when the mobile is empty after
        // trimming. For example, a mobile of " " and a phone of "02 1234" shows "02 1234".
        String phone = this.source.get(position).getMobile().trim();
        if(phone.length() == 0) {
            phone = this.source.get(position).getPhone().trim() ;
        }
        holder.txtPhone.setText(phone);
        holder.txtEmail.setText(this.source.get(position).getEmail());
        // Glide loads the value of getPhoto() into the avatar with a circle crop, using the
        // avatar's own context.
        Glide.with(holder.avatar.getContext())
                .load(this.source.get(position).getPhoto())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.avatar);
    }

    @Override
    public int getItemCount() {
        return this.source.size();
    }

    /** Hands a permission result on to the row that asked for it, once. */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        StaffListViewHolder holder = askingHolder;
        askingHolder = null;
        if (holder != null) {
            holder.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //endregion
    class StaffListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Request code that marks CALL_PHONE permission results, so onRequestPermissionsResult can
         * tell them apart from other requests.
         */
        private final int CALL_PHONE_PERMISSION = 1000;

        //region Variables
        TextView txtName;
        TextView txtPosition;
        TextView txtPhone;
        TextView txtEmail;
        ImageView avatar;
        Button btnPhone;
        Button btnEmail;

        /**
         * Number remembered while the CALL_PHONE permission request is pending, so it can be
         * dialled once the grant arrives.
         */
        private String savedNumber;
        //endregion

        //region Constructor
        public StaffListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.txtName = itemView.findViewById(R.id.txtDrawerUserName);
            this.txtPosition = itemView.findViewById(R.id.txtPosition);
            this.txtPhone = itemView.findViewById(R.id.txtPhone);
            this.txtEmail = itemView.findViewById(R.id.txtEmail);
            this.avatar = itemView.findViewById(R.id.imgAvatar);

            // Buttons
            this.btnPhone = itemView.findViewById(R.id.btnStaffPhone);
            this.btnPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read from the displayed text and trimmed. A staff member with
                    // neither a mobile nor a phone therefore leaves this button doing nothing.
                    String number = txtPhone.getText().toString().trim();
                    if(number.length() > 0) {
                        callNumber(number);
                    }
                }
            });

            this.btnEmail = itemView.findViewById(R.id.btnStaffEmail);
            this.btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String email = txtEmail.getText().toString().trim();
                    if(email.length() > 0) {
                        sendEmail(email);
                    }
                }
            });

        }
        //endregion

        /**
         * Call to number using phone.
         * @param number
         */
        private void callNumber(String number) {
            if(number == null) {
                return;
            }

            // All whitespace is stripped before the tel: URI is built, so "0412 345 678" becomes
            // "tel:0412345678".
            String uri = "tel:" + number.replaceAll("\\s+", "");
            Intent intent = new Intent(Intent.ACTION_CALL);

            // Call phone.
            intent.setData(Uri.parse(uri));
            // ACTION_CALL dials immediately and needs CALL_PHONE. Without that permission, the
            // number is saved and the permission is requested instead of starting the call.
            if (ContextCompat.checkSelfPermission(
                    CurrentActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                savedNumber = number;
                askingHolder = this;
                ActivityCompat.requestPermissions(CurrentActivity,
                        new String[]{Manifest.permission.CALL_PHONE},
                        CALL_PHONE_PERMISSION);
            } else {
                CurrentActivity.startActivity(intent);
            }

        }

        public void sendEmail(String email) {

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A bare mailto: URI means only email apps match ACTION_SENDTO. The recipient is
            // carried in EXTRA_EMAIL as a one-element array.
            intent.setData(Uri.parse("mailto:"));

            String[] to = {email};
            intent.putExtra(Intent.EXTRA_EMAIL, to);

            // resolveActivity returns null when no app can handle the intent; in that case a toast
            // is shown rather than letting startActivity throw.
            if (intent.resolveActivity(CurrentActivity.getPackageManager()) != null) {
                CurrentActivity.startActivity(intent);
            } else {
                Toast.makeText(
                        CurrentActivity, CurrentActivity.getString(R.string.ALertNoEmailApp), Toast.LENGTH_LONG)
                        .show();
            }
        }

        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // The result is first forwarded to CurrentActivity and then checked. An empty
            // grantResults array counts as a denial and shows the failure toast.
            CurrentActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);

            if (requestCode == CALL_PHONE_PERMISSION) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callNumber(savedNumber);
                } else {
                    Toast.makeText(
                            CurrentActivity, CurrentActivity.getString(R.string.AlertPermissionGrantFailure), Toast.LENGTH_LONG)
                            .show();
                }
            }

        }
    }
}

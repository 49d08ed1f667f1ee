/*
 * Lists the messages held in the static Message.getMessages() list, styles each row by who wrote
 * it and its state, and lets the current user edit or delete their own messages. onBindViewHolder
 * reads the message at the position and reformats its time. It then greys rows by other writers,
 * resets the plain style and adds an edit dialog on the user's own rows, and last strikes through
 * rows in state 2. The dialog's buttons call MaintenanceDetailController. On success they close
 * the dialog and ask the hosting MaintenanceMessageActivity to reload through getMessages(). The
 * context saved in onCreateViewHolder builds the dialog and is cast to that activity, so the
 * adapter has to sit inside it.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MaintenanceDetailController;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MaintenanceMessageActivity;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.Message;
import com.melrerex.eastbourne.Data.Model.UserInfo.User;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.Date;

public class MessageMaintenanceAdapter extends RecyclerView.Adapter<MessageMaintenanceAdapter.MessageViewHolder> {

    /**
     * Taken from the parent on every onCreateViewHolder call. A context that is not a
     * MaintenanceMessageActivity would throw a ClassCastException in the success callbacks.
     */
    Context parentContext;

    /**
     * One controller serves the update and delete calls of every row.
     */
    MaintenanceDetailController controller = new MaintenanceDetailController();

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        parentContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_message_maintenance, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {

        // Both this and getItemCount read the same static list, so the row count and the bound
        // data come from one source.
        Message message = Message.getMessages().get(position);

        holder.tvUserName.setText(message.getWriterName());
        holder.tvComment.setText(message.getComment());

        // Parses a timestamp with a numeric zone offset and shows it as day/month/year with a
        // 12-hour clock and AM/PM marker.
        Date date = DateUtils.parseDate(message.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        holder.tvDate.setText(DateUtils.getDateString(date, "dd/MM/yyyy, h:mma"));

        // Rows by other writers that are not in state 2 lose all paint flags, including a
        // strike-through left on a recycled row. They are then drawn in grey text on a light grey
        // background.
        if (User.get().getId() != Integer.valueOf(message.getWriter()) && Integer.valueOf(message.getState()) != 2) {
            holder.tvDate.setPaintFlags(0);
            holder.tvComment.setPaintFlags(0);
            holder.tvUserName.setPaintFlags(0);
            holder.tvDate.setTextColor(Color.rgb(128,128,128));
            holder.tvComment.setTextColor(Color.rgb(128,128,128));
            holder.tvUserName.setTextColor(Color.rgb(128,128,128));
            holder.containerMessage.setBackgroundColor(Color.rgb(225,225,225));
        }

        // Only the current user's own messages outside state 2 open the edit dialog; a recycled
        // holder drops the listener of the message it showed before. Writer and state are strings,
        // so Integer.valueOf throws on non-numeric values; comparing the boxed Integer with an int
        // id unboxes it, so the check compares values.
        holder.cardViewMessage.setOnClickListener(null);
        if (User.get().getId() == Integer.valueOf(message.getWriter()) && Integer.valueOf(message.getState()) != 2) {
            // Own messages get back the plain styling a recycled grey or struck-through row changed.
            holder.tvDate.setPaintFlags(holder.tvDate.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvComment.setPaintFlags(holder.tvComment.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvUserName.setPaintFlags(holder.tvUserName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvDate.setTextColor(holder.textColors);
            holder.tvComment.setTextColor(holder.textColors);
            holder.tvUserName.setTextColor(holder.textColors);
            holder.containerMessage.setBackground(null);

            holder.cardViewMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A fresh dialog is built on each tap, and it captures this row's message for
                    // the update and delete calls.
                    Dialog dialog = new Dialog(parentContext);
                    dialog.setContentView(R.layout.a_message_detail);

                    EditText edtMessage = dialog.findViewById(R.id.edtMessage);
                    edtMessage.setText(message.getComment());

                    Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
                    Button btnDelete = dialog.findViewById(R.id.btnDelete);
                    Button btnClose = dialog.findViewById(R.id.btnClose);

                    btnUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Empty text sends nothing and leaves the dialog open.
                            if (!edtMessage.getText().toString().isEmpty()) {

                                // The error callback is empty, so on failure the dialog stays open
                                // with the typed text.
                                controller.updateMessage(parentContext, message.getRequestId(), message.getId(), edtMessage.getText().toString(), s -> {

                                    dialog.dismiss();
                                    ((MaintenanceMessageActivity) parentContext).getMessages();

                                }, e -> {
                                });
                            }
                        }
                    });

                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion does not send the text, so it goes ahead whatever the text
                            // box holds.
                            controller.deleteMessage(parentContext, message.getRequestId(), message.getId(), s -> {

                                dialog.dismiss();
                                ((MaintenanceMessageActivity) parentContext).getMessages();

                            }, e -> {
                            });
                        }
                    });

                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    // The keyboard is forced up when the dialog appears, and it is toggled again
                    // when the dialog is cancelled or dismissed.
                    InputMethodManager imm = (InputMethodManager) parentContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    });

                    // Focus and the forced keyboard are applied only if show() has made the dialog
                    // visible.
                    dialog.show();
                    if (dialog.isShowing()) {
                        edtMessage.requestFocus();
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }

        // Runs after the other styling, so state 2 colours win on every row whatever the writer.
        // OR-ing in the strike-through keeps the other paint flags. Neither earlier branch matches
        // state 2, so these rows never get a click listener.
        if (Integer.valueOf(message.getState()) == 2) {

            holder.containerMessage.setBackgroundColor(Color.rgb(250,250,250));
            holder.tvDate.setTextColor(Color.rgb(225,225,225));
            holder.tvComment.setTextColor(Color.rgb(225,225,225));
            holder.tvUserName.setTextColor(Color.rgb(225,225,225));
            holder.tvDate.setPaintFlags(holder.tvDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvComment.setPaintFlags(holder.tvComment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvUserName.setPaintFlags(holder.tvUserName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


    }

    @Override
    public int getItemCount() {
        // Reads the same static list that onBindViewHolder indexes into.
        return Message.getMessages().size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvComment;
        TextView tvDate;

        CardView cardViewMessage;

        ConstraintLayout containerMessage;

        /**
         * The text colours the layout gives, before any grey or faded styling.
         */
        ColorStateList textColors;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvComment = itemView.findViewById(R.id.tvComment);
            tvDate = itemView.findViewById(R.id.tvDate);
            cardViewMessage = itemView.findViewById(R.id.cardViewMessage);
            containerMessage = itemView.findViewById(R.id.containerMessage);
            // Read from tvComment when the holder is created, before any bind changes it, and
            // reused for all three text views.
            textColors = tvComment.getTextColors();
        }
    }
}

/*
 * Shows the attachment files of a maintenance category as a list of names, and opens a file's URL
 * in an app that handles it when its row is tapped. Each bound row captures its own position for
 * the click, and openBrowser turns the URL into an ACTION_VIEW intent started from the row's
 * context.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceFileAttachment;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;

public class MaintenanceFileAttachmentAdapter extends RecyclerView.Adapter<MaintenanceFileAttachmentAdapter.FileViewHolder>{

    /**
     * Backing list; its size is the row count, and the tap handler reads it at tap time, so later
     * changes to it show through.
     */
    ArrayList<MaintenanceFileAttachment> listFile;

    public MaintenanceFileAttachmentAdapter(ArrayList<MaintenanceFileAttachment> listFile) {
        this.listFile = listFile;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_file_maintenance_attachment, parent, false);

        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        holder.txtFileName.setText(listFile.get(position).getName());

        // The listener is replaced on every bind, so a reused holder opens the file of the row it
        // now shows.
        holder.containerFileAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(listFile.get(position).getUrl(), holder.txtFileName.getContext());
            }
        });
    }

    private void openBrowser(String link, Context context) {

        // The URL string is parsed as-is; if no activity can handle the intent, startActivity
        // throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public int getItemCount() {
        return listFile.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        TextView txtFileName;
        ConstraintLayout containerFileAttachment;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            txtFileName = itemView.findViewById(R.id.txtFileName);
            containerFileAttachment = itemView.findViewById(R.id.containerFileAttachment);
        }
    }
}

/*
 * Binds Document items to rows of a scrolling list, choosing an icon, a caption and a tap action
 * from each item's URL. A URL containing ".pdf" opens the in-app viewer, ".xls" or ".doc" is
 * handed to another app through an ACTION_VIEW intent, and an empty URL marks a folder that opens
 * DocumentFolderActivity with its name, id and type. Items are read from the inherited sourceList
 * by position, both at bind time and again when a row is tapped.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentFolderActivity;
import com.melrerex.eastbourne.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.eastbourne.Component.RecyclerAdapter.AbstractScrollToLoadMoreRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;

public class DocumentItemAdapter extends AbstractScrollToLoadMoreRecyclerAdapter<Document> {

    public int getItemLayout() {
        return R.layout.r_section_item_a_documents_and_forms;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new DocumentListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DocumentListViewHolder) {
            DocumentListViewHolder documentHolder = (DocumentListViewHolder) holder;
            // Icon and click listener are set only in the matching branches below, so both are
            // cleared first: a recycled view shows a file with no matching extension as a new one would.
            documentHolder.ivType.setImageDrawable(null);
            documentHolder.cardViewDocItem.setOnClickListener(null);
            documentHolder.tvName.setText(sourceList.get(position).getName());
            // indexOf finds the text anywhere in the URL, so "files/a.pdf" and "a.pdf?v=2" both
            // get the PDF icon and open in the in-app viewer.
            if (sourceList.get(position).getUrl().indexOf(".pdf") != -1) {
                documentHolder.ivType.setImageResource(R.drawable.ic_pdf);
                documentHolder.cardViewDocItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the bind-time position and reads sourceList again
                        // at click time, so the list must still hold the same item at that index.
                        openWebOnApp(documentHolder.ivType.getContext(), sourceList.get(position).getName(),
                                sourceList.get(position).getUrl());
                    }
                });
            }
            // These checks are independent ifs, so a later match replaces the icon and listener of
            // an earlier one. ".xls" also matches ".xlsx".
            if (sourceList.get(position).getUrl().indexOf(".xls") != -1) {
                documentHolder.ivType.setImageResource(R.drawable.ic_excel);
                documentHolder.cardViewDocItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(sourceList.get(position).getUrl(), documentHolder.ivType.getContext());
                    }
                });
            }

            // ".doc" also matches ".docx". A URL such as "a.pdf.doc" ends up with the Word icon
            // and the browser action, because this branch runs last.
            if (sourceList.get(position).getUrl().indexOf(".doc") != -1) {
                documentHolder.ivType.setImageResource(R.drawable.ic_doc);
                documentHolder.cardViewDocItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(sourceList.get(position).getUrl(), documentHolder.ivType.getContext());
                    }
                });
            }
            // Any non-empty URL is treated as a file and captioned with its added date. A file
            // such as "notes.txt" matches no extension, so it keeps the cleared icon and gets no
            // tap action.
            if (!sourceList.get(position).getUrl().equals("")) {
                documentHolder.tvtype.setText("Added:");
                documentHolder.tvInfo.setText(DateUtils.formatDateString(sourceList.get(position).getAdded()));

            } else {
                // An empty URL marks a folder. Its caption shows the item's inside value instead
                // of a date.
                documentHolder.ivType.setImageResource(R.drawable.ic_folder);
                documentHolder.tvtype.setText("Inside:");
                documentHolder.tvInfo.setText(sourceList.get(position).getInside());
                documentHolder.cardViewDocItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and type are passed as strings. DocumentFolderActivity parses
                        // both with Integer.valueOf, so they must be numeric.
                        openFolder(documentHolder.tvInfo.getContext(),
                                sourceList.get(position).getName(),
                                sourceList.get(position).getId(),
                                sourceList.get(position).getType());

                    }
                });
            }
        }
    }

    /**
     * Holds the row's views, found once when the holder is created and reused on every bind.
     */
    class DocumentListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivType;
        TextView tvtype;
        TextView tvInfo;
        CardView cardViewDocItem;


        public DocumentListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivType = itemView.findViewById(R.id.ivType);
            tvtype = itemView.findViewById(R.id.tvtype);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            cardViewDocItem = itemView.findViewById(R.id.cardViewDocItem);

        }
    }

    /**
     * Leaves the URL to whichever installed app handles ACTION_VIEW for it. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    private void openBrowser(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        context.startActivity(intent);
    }

    private void openFolder(Context context, String name, String id, String type) {
        Intent intent = new Intent(context, DocumentFolderActivity.class);
        intent.putExtra(DocumentFolderActivity.NAME_FOLDER, name);
        intent.putExtra(DocumentFolderActivity.ID_FOLDER, id);
        intent.putExtra(DocumentFolderActivity.TYPE_FOLDER, type);
        context.startActivity(intent);
    }

    /**
     * The type "web" is not an image type in DocumentsAndFormsDisplayActivity.isPictureType, so
     * the viewer loads the URL through the document viewer page.
     */
    private void openWebOnApp(Context context, String name, String url) {
        Intent nextScreen = new Intent(context, DocumentsAndFormsDisplayActivity.class);
        nextScreen.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY, url);
        nextScreen.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY, "web");
        nextScreen.putExtra(DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY, name);
        context.startActivity(nextScreen);
    }

}

/*
 * One tab of the documents screen. It requests the top-level documents for its section, shows
 * them, and filters them by name when the keyboard's search action is pressed. listDocument keeps
 * the full list from the last successful load, so each search filters that list and not the result
 * of the previous search.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseFragment;
import com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter.DocumentItemAdapter;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;

public class DocumentTabFrament extends BaseFragment {
    private static final String SECTION_KEY = "DocumentTab.SECTION_KEY";

    RecyclerView rclDocumentList;
    EditText searchView;
    DocumentsAndFormsController controller = new DocumentsAndFormsController();
    ArrayList<Document> listDocument = new ArrayList<>();

    /**
     * The section string is later parsed with Integer.valueOf, so callers must pass a number such
     * as "0" or "1".
     */
    public static DocumentTabFrament createInstance(String section) {
        DocumentTabFrament fragment = new DocumentTabFrament();
        Bundle args = new Bundle();
        args.putString(SECTION_KEY, section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_document_activiry, container, false);
        rclDocumentList = v.findViewById(R.id.rclDocuments);
        searchView = v.findViewById(R.id.etSearchView);
        getDocumentInfo();
        setupSearchView();
        return v;
    }

    public void getDocumentInfo() {
        // The tab always asks for folder id 0, while DocumentFolderActivity passes the id of the
        // folder that was opened.
        int id_type = Integer.valueOf(getArguments().getString(SECTION_KEY));
        controller.get(getContext(), id_type, 0,
                documents -> {
                    setupRecyclerView(documents);
                    // listDocument changes only on success. Until then, a search filters an empty
                    // list.
                    listDocument = documents;
                },
                error -> {
                    // A failure that arrives once the fragment is detached (the screen was left) is not shown.
                    if (isAdded()) {
                        displayAlert(getString(R.string.Error), getString(R.string.AlertMessageGeneric), null);
                    }
                }
        );
    }

    /**
     * Each call installs a fresh adapter, so every search result replaces the list on screen.
     */
    public void setupRecyclerView(ArrayList<Document> documents) {
        rclDocumentList.setLayoutManager(new LinearLayoutManager(getContext()));

        DocumentItemAdapter adapter = new DocumentItemAdapter();
        rclDocumentList.setAdapter(adapter);
        adapter.setMaximum(documents.size());
        adapter.updateModel(documents);
        adapter.notifyDataSetChanged();
    }

    public void setupSearchView() {
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here. Other actions return false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    v.clearFocus();


                    ArrayList<Document> documentArrayList = new ArrayList<>();
                    // Empty search text restores the full loaded list.
                    if (v.getText().toString().equals("")) {
                        setupRecyclerView(listDocument);
                    } else {
                        for (Document item : listDocument) {
                            // The match is a case-sensitive substring test. The query "Tax"
                            // matches "Annual Tax Form" but not "tax return".
                            if (item.getName().indexOf(v.getText().toString()) != -1) {
                                documentArrayList.add(item);
                            }
                        }
                        setupRecyclerView(documentArrayList);
                    }
                    return true;
                }
                return false;
            }
        });
    }
}

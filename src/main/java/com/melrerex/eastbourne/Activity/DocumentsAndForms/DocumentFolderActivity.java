/*
 * Shows the contents of one folder. The name, id and type extras come from the launching intent,
 * the documents are requested through the controller, and the result fills a list through
 * DocumentItemAdapter. The three constants are the extra keys DocumentItemAdapter uses when a
 * folder row is tapped, and a folder inside this list opens another instance of this screen.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.DocumentsAndForms.Adapter.DocumentItemAdapter;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;
import com.melrerex.eastbourne.R;

import java.util.ArrayList;

public class DocumentFolderActivity extends AppCompatActivity {
    RecyclerView rclDocumentList;
    TextView nameFolder;
    DocumentsAndFormsController controller = new DocumentsAndFormsController();

    public static final String NAME_FOLDER = "NAME";
    public static final String ID_FOLDER = "ID";
    public static final String TYPE_FOLDER = "TYPE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder);
        rclDocumentList = findViewById(R.id.rclDocuments);
        nameFolder = findViewById(R.id.nameFolder);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameFolder.setText(getIntent().getStringExtra(NAME_FOLDER));
        getDocumentInfo();

    }

    private void getDocumentInfo() {
        // Both extras must be numeric strings. A missing or non-numeric extra makes
        // Integer.valueOf throw NumberFormatException, so the screen fails while it is being
        // created.
        int type = Integer.valueOf(getIntent().getStringExtra(TYPE_FOLDER));
        int id = Integer.valueOf(getIntent().getStringExtra(ID_FOLDER));
        controller.get(this,
                type,
                id,
                documents -> setupRecyclerView(documents),
                error -> Toast.makeText(this, R.string.AlertMessageGeneric, Toast.LENGTH_SHORT).show()
        );
    }
    /**
     * A new adapter is built for each result, and the whole response is given to it at once.
     */
    private void setupRecyclerView(ArrayList<Document> documents) {
        rclDocumentList.setLayoutManager(new LinearLayoutManager(this));

        DocumentItemAdapter adapter = new DocumentItemAdapter();
        rclDocumentList.setAdapter(adapter);
        // The maximum given to the base adapter is the number of documents received.
        adapter.setMaximum(documents.size());
        adapter.updateModel(documents);
        adapter.notifyDataSetChanged();

    }
}

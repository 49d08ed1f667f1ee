/*
 * Chat screen for one maintenance request: onCreate reads the request id passed in by
 * MantenanceDetailActivity and loads the messages, and onStart wires the send button. A successful
 * send reloads the list and clears the input; a failure of either call is only logged.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.Adapter.MessageMaintenanceAdapter;
import com.melrerex.eastbourne.R;

public class MaintenanceMessageActivity extends BaseActivity {
    RecyclerView RCView;
    ImageButton btnSend;
    EditText  edtMessage;
    /**
     * Without the extra it stays 0, and that 0 is passed to every controller call.
     */
    private int maintenanceId = 0;
    MaintenanceDetailController controller = new MaintenanceDetailController();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_message);
        RCView = findViewById(R.id.RCView);
        edtMessage = findViewById(R.id.edtMessage);
        btnSend = findViewById(R.id.btnSend);
        RCView.setLayoutManager(new LinearLayoutManager(this));
        // The default stays 0 when the extra is missing.
        maintenanceId = getIntent().getIntExtra(MantenanceDetailActivity.MAINTENANCE_ID_KEY, maintenanceId);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        getMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setting the listener again on each onStart replaces the earlier one, so only one send
        // handler is attached at a time.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length input is skipped; whitespace-only text is still sent.
                if (!edtMessage.getText().toString().isEmpty()){
                    displayLoadingScreen();
                    controller.sendMessage(MaintenanceMessageActivity.this, maintenanceId, edtMessage.getText().toString(), result -> {
                        // The input is cleared only on success, so after a failed send the typed
                        // text is still there to retry.
                        getMessages();
                        dismissLoadingScreen();
                        edtMessage.setText("");

                    }, error -> {
                        dismissLoadingScreen();
                        Log.e("send message: ", error.toString());
                    });
                }



            }
        });
    }
    public void getMessages(){
        controller.getMessages(MaintenanceMessageActivity.this, maintenanceId, result -> {
            // Each successful load replaces the list's adapter with a new one.
            MessageMaintenanceAdapter adapter = new MessageMaintenanceAdapter();
            RCView.setAdapter(adapter);
        }, error -> {
            Log.e("get Message:", error.toString());
        });

    }
}

/*
 * Shows one key's details and its history. The key arrives as a parcelable extra read in onCreate.
 * onResume then fills in the key text, received type, location and status colour, and attaches a
 * history adapter over the key's history list. Both steps run on every resume, so the fields are
 * refilled and a new adapter is set each time.
 */
package com.melrerex.eastbourne.Activity.MyKeys.MyKeysDetail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.MyKeys.MyKeysDetail.Adapter.MyKeysHistoryRecyclerAdapter;
import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeys;
import com.melrerex.eastbourne.R;

public class MyKeysDetailActivity extends BaseToolbarActivity {
    public static final String MY_KEYS_KEY = "MyKeysDetailActivity.MY_KEYS_KEY";
    private MyKeys currentKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_my_keys_detail);
        setupTitle();

        // Null when the extra is missing, in which case displayKeyInfo leaves the fields as the
        // layout defines them.
        currentKey = getIntent().getParcelableExtra(MY_KEYS_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayKeyInfo();
        setupRecycleView();
    }

    public void setupTitle(){
        updateToolbarTitle(getString(R.string.my_keys_title));
    }

    public void displayKeyInfo(){
        if (currentKey != null){
            ((TextView) findViewById(R.id.txtKey)).setText(currentKey.getKey());
            ((TextView) findViewById(R.id.txtReceived)).setText(currentKey.getTypeText());
            ((TextView) findViewById(R.id.txtLocation)).setText(currentKey.getLocationText());

            // Status 1 gives the green background and any other value gives red, so status 0 or 2
            // both show red.
            if (currentKey.getStatus() == 1){
                findViewById(R.id.imgKey).setBackground(getResources().getDrawable(R.drawable.bg_status_mykey_green));
            } else {
                findViewById(R.id.imgKey).setBackground(getResources().getDrawable(R.drawable.bg_status_mykey_red));
            }
        }
    }

    public void setupRecycleView(){
        RecyclerView rclInfo = findViewById(R.id.rclKeyHistory);

        rclInfo.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on each resume from the key's current history list.
        rclInfo.setAdapter(new MyKeysHistoryRecyclerAdapter(currentKey.getHistories()));
    }
}

/*
 * Shows the services screen: it inflates the layout and then sets a fixed toolbar title.
 */
package com.melrerex.eastbourne.Activity.MyServices;

import android.os.Bundle;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.R;

public class MyServicesActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_services);

        this.startup();
    }

    //
    //
    //  Private Method

    private void startup() {
        // The title is set after setContentView in onCreate has installed the layout.
        this.setupTitle();
    }

    private void setupTitle() {
        this.updateToolbarTitle("My Services");
    }

}

package com.melrerex.eastbourne.Activity.Base;

import android.widget.TextView;

import com.melrerex.eastbourne.R;

/**
 * A screen whose layout includes layout_toolbar: btnBack closes the screen, txtToolbarTitle shows
 * the title.
 */
public class BaseToolbarActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findViewById(R.id.btnBack).setOnClickListener(view -> finish());
    }

    public void updateToolbarTitle(String title) {
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(title);
    }
}

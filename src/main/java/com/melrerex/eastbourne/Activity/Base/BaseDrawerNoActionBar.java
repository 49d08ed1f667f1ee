package com.melrerex.eastbourne.Activity.Base;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melrerex.eastbourne.R;

/**
 * A screen without an action bar whose layout is a DrawerLayout with the id "drawer".
 */
public class BaseDrawerNoActionBar extends BaseActivity {
    protected DrawerLayout drawer;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        drawer = findViewById(R.id.drawer);
    }
}

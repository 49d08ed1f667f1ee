package com.melrerex.eastbourne.Activity.Base;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.R;

/**
 * A screen without an action bar whose layout is a DrawerLayout with the id "drawer"; its panel
 * shows the resident's name and the building's address, and its Log out item calls doLogout().
 */
public class BaseDrawerNoActionBar extends BaseActivity {
    protected DrawerLayout drawer;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        drawer = findViewById(R.id.drawer);
        ((TextView) findViewById(R.id.txtDrawerUserName)).setText(Resident.get().getFullDisplayName());
        ((TextView) findViewById(R.id.txtDrawerAddress)).setText(Building.get().getFullAddress());
        findViewById(R.id.btnLogout).setOnClickListener(v -> doLogout());
    }
}

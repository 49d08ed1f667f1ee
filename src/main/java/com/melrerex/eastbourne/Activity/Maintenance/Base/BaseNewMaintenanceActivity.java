/*
 * Gives every new-maintenance step a shared frame. setContentView loads a common layout with a
 * toolbar and a Next button, then inflates the caller's layout into that frame's content container
 * and sets the toolbar title. The setters below reach views of that frame, so subclasses must call
 * setContentView before setTitle, setSubTitle or the Next-button helpers.
 */
package com.melrerex.eastbourne.Activity.Maintenance.Base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.R;

public class BaseNewMaintenanceActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout is not used as the root; the shared frame is, and the step layout is
        // attached as a child of newMaintenanceContentView.
        super.setContentView(R.layout.a_base_new_maintenance);

        getLayoutInflater().inflate(layoutResID, findViewById(R.id.newMaintenanceContentView));

        // Setup button
        (findViewById(R.id.btnNext)).setClipToOutline(true);

        setupTitle();

    }

    /**
     * Any RuntimeException, such as the one a missing toolbar title view would cause, is swallowed
     * so that setContentView still completes.
     */
    public void setupTitle() {
        try {
            TextView txtTitle = findViewById(R.id.txtToolbarTitle);
            txtTitle.setText(getString(R.string.maintenance_request_title));
        } catch (RuntimeException error) {
            // Title is left unchanged if it cannot be set
        }

    }

    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.txtEmail);
        tvTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        TextView tvSubTitle = findViewById(R.id.txtSubTitle);
        tvSubTitle.setText(subTitle);
    }

    public void setBtnNextTitle(String title) {
        TextView tvBtnNextTitle = findViewById(R.id.btnNextTitle);
        tvBtnNextTitle.setText(title);
    }

    public void changeBtnNextDrawable(Drawable drawable) {
        ImageView imgNext = findViewById(R.id.btnNextDrawable);
        imgNext.setImageDrawable(drawable);
    }
}

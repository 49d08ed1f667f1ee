/*
 * Gives the new-amenity wizard screens a shared frame: any layout passed to setContentView is
 * inflated inside the frame's content container, under a toolbar titled with the new-amenity
 * string. setTitle and setSubTitle fill header views that live in that frame, so subclasses must
 * call setContentView before either setter.
 */
package com.melrerex.eastbourne.Activity.Amenity.Base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.R;

public class BaseNewAmenity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layout) {
        super.setContentView(R.layout.a_base_amenity);

        ViewGroup content = findViewById(R.id.newAmenityContent);
        getLayoutInflater().inflate(layout, content);
        updateToolbarTitle(getString(R.string.new_amenity_title));
        View btnNext = findViewById(R.id.btnNext);
        btnNext.setClipToOutline(true);
    }

    public void setTitle(String title) {
        TextView txtTitle = findViewById(R.id.txtEmail);
        txtTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        TextView subTitleTxt = findViewById(R.id.txtSubTitle);
        subTitleTxt.setText(subTitle);
    }
}

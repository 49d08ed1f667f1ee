/*
 * Second wizard step: shows the terms of the chosen category and, when it has attachments, a
 * horizontal list of them, then passes the request unchanged to Step3 on Next. The request comes
 * only from the intent, while the category comes from the static that Step1 sets, with the intent
 * extra as fallback.
 */
package com.melrerex.eastbourne.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.eastbourne.Activity.Amenity.NewAmenity.Adapter.AttachmentListStep2Adapter;
import com.melrerex.eastbourne.Data.Model.Amenity.AmenityCategory;
import com.melrerex.eastbourne.Data.Model.Amenity.NewAmenityRequest;
import com.melrerex.eastbourne.R;

public class NewAmenityStep2 extends BaseNewAmenity {
    public static final String AMENITY_CATEGORY_KEY = "NewAmenityStep2.AMENITY_CATEGORY_KEY";
    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep2.AMENITY_REQUEST_KEY";
    /**
     * Static, set by Step1 before launch; when it is null (the process was restarted), the
     * category is read from the intent extra Step1 also sets.
     */
    private static AmenityCategory selectedCategory;
    private RecyclerView rclFile;
    private NewAmenityRequest request;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_step2);
        rclFile = findViewById(R.id.rclFile);
        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        // The static wins over the extra whenever it is non-null, so the extra is read only when
        // the static is empty.
        if (selectedCategory == null) selectedCategory = getIntent().getParcelableExtra(AMENITY_CATEGORY_KEY);
        setupInitUI();
    }

    public void setupInitUI() {
        setTitle(getString(R.string.new_amenity_step2_title));
        setSubTitle(getString(R.string.new_amenity_step2_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            Intent intent = new Intent(this, NewAmenityStep3.class);
            // Step3 receives the same request this screen read, with no fields changed here.
            intent.putExtra(NewAmenityStep3.AMENITY_REQUEST_KEY,request);
            startActivity(intent);
        });

        // Load term
        TextView txtTerm = findViewById(R.id.txtTerms);
        txtTerm.setText(selectedCategory.getTerms());

        // With no attachments the list's visibility is left as the layout sets it.
        if(selectedCategory.getAttachmentAmenities().size() > 0) {
            rclFile.setVisibility(View.VISIBLE);
            rclFile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            // The adapter is attached after the first layout pass; the listener removes itself
            // first so later layout passes don't create a new adapter.
            rclFile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rclFile.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    AttachmentListStep2Adapter adapter = new AttachmentListStep2Adapter(selectedCategory.getAttachmentAmenities());
                    rclFile.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Accessors for the shared static; Step1 calls the setter just before starting this screen.
     */
    public static AmenityCategory getSelectedCategory() {
        return selectedCategory;
    }

    public static void setSelectedCategory(AmenityCategory selectedCategory) {
        NewAmenityStep2.selectedCategory = selectedCategory;
    }
}

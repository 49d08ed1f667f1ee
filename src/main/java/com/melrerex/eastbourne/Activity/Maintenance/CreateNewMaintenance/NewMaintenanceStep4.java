/*
 * Lets the user attach up to three photos to a maintenance request, from the camera or the
 * gallery, and then passes the request on to the summary step. The photos live in the horizontal
 * list's adapter, which is only created after the list's first layout so it can be given the
 * list's height. Camera and gallery taps check the adapter's count before launching anything.
 * onActivityResult turns each returned image into a PhotoModel and adds it through
 * updateRecyclerView, and tapping a listed photo opens a popup that can remove it. On Next, the
 * photos are placed in SingletonObjectHolder rather than in the intent, while the request itself
 * travels to NewMaintenanceStep5 as a parcelable extra.
 */
package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Adapter.MaintenancePhotoListRecyclerAdapter;
import com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Popup.RemovePhotoPopup;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Model.MaintenanceRequest.MaintenanceRequest;
import com.melrerex.eastbourne.Error.ImageEncodeError;
import com.melrerex.eastbourne.Error.TakeImageNotFoundError;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.SingletonObjectHolder;

import java.io.IOException;
import java.util.List;

public class NewMaintenanceStep4 extends BaseNewMaintenanceActivity {

    /**
     * Extra key under which the incoming request is read; it holds the same string as
     * NewMaintenanceStep5's key.
     */
    public static final String MAINTENANCE_REQUEST_KEY = "NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY";

    /**
     * This screen never modifies the request; Next forwards it as it arrived.
     */
    private MaintenanceRequest maintenanceRequest;
    /**
     * The adapter of this list is only set in the first global-layout callback, not in onCreate.
     */
    private RecyclerView rclPhotos;

    /**
     * These request codes tell results apart in onActivityResult and in the permission request.
     */
    private static final int PHOTO_LIBRARY_REQUEST_CODE = 1000;
    private static final int PHOTO_TAKE_REQUEST_CODE = 2000;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2001;
    /**
     * Checked before either picker opens: with 3 photos already listed, a further tap shows an
     * error instead of launching anything.
     */
    private static final int maxPhotoAllow = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step4);

        // get created maintenance request
        Intent intent = getIntent();
        maintenanceRequest = intent.getParcelableExtra(MAINTENANCE_REQUEST_KEY);

        setupNewMaitenanceTitle();
        setupButtonAction();
        setupRecyclerView();
    }

    /**
     * Besides setting the title texts, this wires the Next button, which gathers the listed photos
     * and opens step 5.
     */
    public void setupNewMaitenanceTitle() {
        this.setTitle(this.getString(R.string.maintenance_new_maintenance_step3_title));
        this.setSubTitle(this.getString(R.string.maintenance_new_maintenance_step4_subtitle));

        findViewById(R.id.btnNext).setOnClickListener(view -> {
            MaintenancePhotoListRecyclerAdapter adapter = (MaintenancePhotoListRecyclerAdapter)rclPhotos.getAdapter();
            List<PhotoModel> selectedPhotoList = adapter.getSource();
            // Photos travel through the shared holder rather than the intent; NewMaintenanceStep5
            // reads them from there and then clears it.
            SingletonObjectHolder.shared().addModels(selectedPhotoList);

            Intent nextIntent = new Intent(this, NewMaintenanceStep5.class);
            // Step 5's key holds the same string as this screen's key.
            nextIntent.putExtra(NewMaintenanceStep5.MAINTENANCE_REQUEST_KEY, maintenanceRequest);
            startActivity(nextIntent);
        });
    }

    public void setupButtonAction() {
        findViewById(R.id.btnCamera).setOnClickListener(v -> {
            MaintenancePhotoListRecyclerAdapter adapter = (MaintenancePhotoListRecyclerAdapter)rclPhotos.getAdapter();
            List<PhotoModel> selectedPhotoList = adapter.getSource();

            // check number of photo allowed
            if (selectedPhotoList.size() >= maxPhotoAllow) {
                displayAlert(getString(R.string.Error), getString(R.string.maintenance_new_maximum_photo_allow), null);
                return;
            }

            // check permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                // No EXTRA_OUTPUT is set, so the camera app returns a small bitmap in the result's
                // "data" extra, which onActivityResult reads.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no installed app can handle the intent, the tap does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, PHOTO_TAKE_REQUEST_CODE);
                }
            }
        });

        findViewById(R.id.btnGallery).setOnClickListener(v -> {
            MaintenancePhotoListRecyclerAdapter adapter = (MaintenancePhotoListRecyclerAdapter)rclPhotos.getAdapter();
            List<PhotoModel> selectedPhotoList = adapter.getSource();
            if (selectedPhotoList.size() >= maxPhotoAllow) {
                displayAlert(getString(R.string.Error), getString(R.string.maintenance_new_maximum_photo_allow), null);
                return;
            }

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/jpeg,jpg,png");
            // As with the camera, the tap does nothing when no app can handle the pick.
            if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(photoPickerIntent, PHOTO_LIBRARY_REQUEST_CODE);
            }
        });
    }

    /**
     * Sets the horizontal layout manager at once but defers the adapter; if the observer is not
     * alive, no adapter is attached here.
     */
    public void setupRecyclerView() {
        this.rclPhotos = findViewById(R.id.rclPhoto);

        ViewTreeObserver vto = this.rclPhotos.getViewTreeObserver();
        if (vto.isAlive()) {
            // wait for layout so the list height is known
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the adapter is built once, not on every
                    // later layout pass.
                    rclPhotos.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    MaintenancePhotoListRecyclerAdapter adapter = new MaintenancePhotoListRecyclerAdapter();
                    adapter.setMaxHeight(rclPhotos.getHeight());
                    // Tapping a photo opens a confirmation popup; confirming removes the entry at
                    // the position reported with the click, from the list's current adapter.
                    adapter.setListener((position, model) -> {
                        RemovePhotoPopup popup = RemovePhotoPopup.createInstance();
                        popup.setModel(model);
                        popup.setListener(() -> {
                            MaintenancePhotoListRecyclerAdapter adapter_ = (MaintenancePhotoListRecyclerAdapter)rclPhotos.getAdapter();
                            adapter_.removePhoto(position);
                        });
                        popup.show(getSupportFragmentManager(), "TAG");
                    });
                    rclPhotos.setAdapter(adapter);

                }
            });
        }
        this.rclPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Adds one photo to the list; a null model is ignored. When the adapter is still null, the
     * post repeats on each pass until the adapter exists.
     */
    public void updateRecyclerView(PhotoModel model) {
        if (model != null) {
            try {
                MaintenancePhotoListRecyclerAdapter adapter = (MaintenancePhotoListRecyclerAdapter)rclPhotos.getAdapter();
                // Before the first layout the adapter is null (a result reaching a recreated
                // screen); the photo is added once the list has been laid out.
                if (adapter == null) {
                    rclPhotos.post(() -> updateRecyclerView(model));
                    return;
                }
                adapter.addPhoto(model);

            } catch (RuntimeException re) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filename = null;
        String mimeType = null;
        // The gallery branch runs whenever data is present, whatever the result code.
        if (requestCode == PHOTO_LIBRARY_REQUEST_CODE && data != null) {
            Uri photoUri = data.getData();
            if (photoUri != null) {
                // The content resolver supplies the MIME type, which can be null for some URIs.
                mimeType = getContentResolver().getType(photoUri);

                Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
                if (cursor != null) {
                    // The provider's display name becomes the filename.
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    cursor.moveToFirst();
                    filename = cursor.getString(nameIndex);
                    cursor.close();
                } else {
                    // Fallback name built from the current time in whole seconds; for example,
                    // 1234567890123 ms gives "photo1234567890".
                    String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    filename = "photo" + timeStamp;
                }

                try {
                    // Decodes the full image from the URI; a read failure shows ImageEncodeError
                    // and adds nothing.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
                    PhotoModel model = new PhotoModel(bitmap, filename, mimeType);
                    updateRecyclerView(model);
                } catch (IOException ie) {
                    displayAlert(getString(R.string.Error), new ImageEncodeError(), null);
                }
            }
        }

        // The camera branch requires RESULT_OK, so a cancelled capture is ignored with no message.
        if (requestCode == PHOTO_TAKE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                displayAlert(getString(R.string.Error), new TakeImageNotFoundError(), null);
            } else {
                // The camera thumbnail is always labelled JPEG and given the same time-based name
                // as the gallery fallback.
                mimeType = "image/jpeg";
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                filename = "photo" + timeStamp;
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                PhotoModel model = new PhotoModel(bitmap, filename, mimeType);
                updateRecyclerView(model);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}

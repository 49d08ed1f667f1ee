package com.melrerex.eastbourne.Activity.Profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.Data.Mapper.Profile.ProfileMapper;
import com.melrerex.eastbourne.Data.Model.Profile.Profile;
import com.melrerex.eastbourne.Data.Model.UserInfo.Resident;
import com.melrerex.eastbourne.Error.ImageEncodeError;
import com.melrerex.eastbourne.Error.TakeImageNotFoundError;
import com.melrerex.eastbourne.R;

import java.io.IOException;

/**
 * The resident's own profile: shows it, saves the edited fields and changes the photo, taken with
 * the camera or picked from the gallery.
 */
public class ProfileActivity extends BaseToolbarActivity {
    private static final int PHOTO_LIBRARY_REQUEST_CODE = 1000;
    private static final int PHOTO_TAKE_REQUEST_CODE = 2000;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 2001;

    private ProfileMapper mapper = new ProfileMapper();
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_profile);
        updateToolbarTitle(getString(R.string.profile_title));

        findViewById(R.id.btnSave).setOnClickListener(v -> saveProfile());
        findViewById(R.id.btnCamera).setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, PHOTO_TAKE_REQUEST_CODE);
                }
            }
        });
        findViewById(R.id.btnGallery).setOnClickListener(v -> {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/jpeg,jpg,png");
            if (photoPickerIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(photoPickerIntent, PHOTO_LIBRARY_REQUEST_CODE);
            }
        });

        displayLoadingScreen();
        mapper.get(this, result -> {
            dismissLoadingScreen();
            profile = result;
            ((TextView) findViewById(R.id.txtName)).setText(profile.getFullName());
            ((TextView) findViewById(R.id.txtStatus)).setText(profile.getCurrentResidentStatusString(this));
            ((TextView) findViewById(R.id.txtApartment)).setText(profile.getApartment());
            ((EditText) findViewById(R.id.edtFirstName)).setText(profile.getFirstName());
            ((EditText) findViewById(R.id.edtLastName)).setText(profile.getLastName());
            ((EditText) findViewById(R.id.edtEmail)).setText(profile.getEmail());
            ((EditText) findViewById(R.id.edtPhone)).setText(profile.getPhone());
            ((EditText) findViewById(R.id.edtMobile)).setText(profile.getMobile());
            Glide.with(this).load(profile.getPhoto()).into((ImageView) findViewById(R.id.imgAvatar));
        }, e -> {
            dismissLoadingScreen();
            displayAlert(getString(R.string.Error), e, null);
        });
    }

    private void saveProfile() {
        profile.setFirstName(((EditText) findViewById(R.id.edtFirstName)).getText().toString());
        profile.setLastName(((EditText) findViewById(R.id.edtLastName)).getText().toString());
        profile.setEmail(((EditText) findViewById(R.id.edtEmail)).getText().toString());
        profile.setPhone(((EditText) findViewById(R.id.edtPhone)).getText().toString());
        profile.setMobile(((EditText) findViewById(R.id.edtMobile)).getText().toString());
        displayLoadingScreen();
        mapper.update(this, profile, aVoid -> {
            dismissLoadingScreen();
            // The stored Resident takes the saved fields too, so the drawer shows them.
            Resident resident = realm.copyFromRealm(Resident.get());
            resident.setFirstName(profile.getFirstName());
            resident.setLastName(profile.getLastName());
            resident.setEmail(profile.getEmail());
            resident.setPhone(profile.getPhone());
            resident.setMobile(profile.getMobile());
            Resident.save(resident);
            ((TextView) findViewById(R.id.txtName)).setText(profile.getFullName());
            Toast.makeText(this, getString(R.string.profile_saved), Toast.LENGTH_LONG).show();
        }, e -> {
            dismissLoadingScreen();
            displayAlert(getString(R.string.Error), e, null);
        });
    }

    /**
     * Uploads the photo; its URL goes on the profile and on the stored Resident, whose photo the
     * dashboard shows.
     */
    private void uploadPhoto(PhotoModel photo) {
        displayLoadingScreen();
        mapper.uploadAvatar(this, photo, url -> {
            dismissLoadingScreen();
            profile.setPhoto(url);
            Resident resident = realm.copyFromRealm(Resident.get());
            resident.setPhoto(url);
            Resident.save(resident);
            Glide.with(this).load(url).into((ImageView) findViewById(R.id.imgAvatar));
        }, e -> {
            dismissLoadingScreen();
            displayAlert(getString(R.string.Error), e, null);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_LIBRARY_REQUEST_CODE && data != null && data.getData() != null) {
            Uri photoUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                uploadPhoto(new PhotoModel(bitmap, "photo" + System.currentTimeMillis() / 1000, getContentResolver().getType(photoUri)));
            } catch (IOException ie) {
                displayAlert(getString(R.string.Error), new ImageEncodeError(), null);
            }
        }
        if (requestCode == PHOTO_TAKE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                displayAlert(getString(R.string.Error), new TakeImageNotFoundError(), null);
            } else {
                uploadPhoto(new PhotoModel((Bitmap) data.getExtras().get("data"), "photo" + System.currentTimeMillis() / 1000, "image/jpeg"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

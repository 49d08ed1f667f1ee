/*
 * Shows one maintenance request, with its date, service, description, status and id plus up to
 * three photos, and opens the message screen for the same id. onStart fetches the request through
 * MaintenanceDetailController and fills the text views, then loadImages sizes the photo slots and
 * fetches the photos one after another on a Volley queue that this activity owns and stops in
 * onDestroy. The progress bar is hidden and mainView shown only once the content is ready or a
 * request fails. Tapping a loaded photo opens it enlarged in a dialog sized to the display.
 */
package com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.melrerex.eastbourne.Activity.Base.BaseActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.util.ArrayList;

public class MantenanceDetailActivity extends BaseActivity {
    /**
     * MaintenanceMessageActivity reads the request id under this same key.
     */
    public static final String MAINTENANCE_ID_KEY = "id_key";
    Button btnMessage;
    TextView tvRequestIdValue, TvContentDes, tvStatusValue, tvDateValue, tvTypeOMValue;
    /**
     * imageView1 and imageView3 are the outer slots and imageView2 the middle one; loadImages
     * fills them by photo count, not in index order.
     */
    ImageView imageView1, imageView2, imageView3;
    private int maintenanceId = 0;
    /**
     * Each bitmap is kept for the enlarged dialog and stays null until its request succeeds, so
     * tapping an unloaded slot does nothing.
     */
    Bitmap bitmapImage1;
    Bitmap bitmapImage2;
    Bitmap bitmapImage3;
    ProgressBar progressBar;
    ConstraintLayout mainView;
    private MaintenanceDetailController controller = new MaintenanceDetailController();
    /**
     * One queue loads every photo of this screen; it is stopped when the screen is destroyed.
     */
    private RequestQueue imageQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mantenance_detail);
        // The queue must exist before onStart, because loadImages adds its requests to it from
        // there.
        imageQueue = Volley.newRequestQueue(this);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        tvDateValue = findViewById(R.id.tvDateValue);
        tvStatusValue = findViewById(R.id.tvStatusValue);
        tvTypeOMValue = findViewById(R.id.tvTypeOMValue);
        tvRequestIdValue = findViewById(R.id.tvRequestIdValue);
        TvContentDes = findViewById(R.id.TvContentDes);
        btnMessage = findViewById(R.id.btnMessage);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        progressBar = findViewById(R.id.progressBar);
        mainView = findViewById(R.id.mainView);
        maintenanceId = getIntent().getIntExtra(MAINTENANCE_ID_KEY, maintenanceId);
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MantenanceDetailActivity.this, MaintenanceMessageActivity.class);
                i.putExtra(MAINTENANCE_ID_KEY, maintenanceId);
                startActivity(i);
            }
        });

        PushNotificationService.setupCardViewUnread(MantenanceDetailActivity.this, MantenanceDetailActivity.this);

        // On each emission of DashboardActivity.listen, PushNotificationService.showAlert is
        // checked again; this code only ever shows the unread alert and never hides it.
        DashboardActivity.listen.observe(MantenanceDetailActivity.this,
                    new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                        if (PushNotificationService.showAlert) {
                            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The detail is fetched again on every onStart, so returning from the message screen
        // refreshes it. On error the progress bar is hidden and an alert says why; mainView stays
        // hidden.
        controller.getMaintenanceDetail(MantenanceDetailActivity.this, maintenanceId, result -> {
                    tvDateValue.setText(DateUtils.getDateString(result.getDate()));
                    tvTypeOMValue.setText(result.getService());
                    TvContentDes.setText(result.getDetail());
                    tvStatusValue.setText(result.getStatusText());
                    tvRequestIdValue.setText(String.valueOf(result.getId()));
                    // URLs are copied in the order getFiles returns them, and loadImages uses at
                    // most the first three.
                    if (result.getFiles().size()>0){
                        ArrayList<String> images = new ArrayList<>();
                        for (int i=0; i<result.getFiles().size();i++){
                            images.add(result.getFiles().get(i).getUrl());
                        }
                        loadImages(images);
                    }else {
                        progressBar.setVisibility(ProgressBar.INVISIBLE);
                        mainView.setVisibility(View.VISIBLE);
                    }

                },
                error -> {
                    Log.e("failed to get detail:", error.toString());
                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                    // The callback may arrive after the activity is gone, and an alert dialog
                    // cannot be shown on a destroyed activity.
                    if (!isDestroyed()) {
                        displayAlert(getString(R.string.Error), error, null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue before super.onDestroy keeps requests that are still waiting from
        // being dispatched for a screen that no longer exists.
        imageQueue.stop();
        super.onDestroy();
    }

    /**
     * Sizes and shows the slots for the number of URLs, then loads the photos in a chain where
     * each request is queued only from the previous one's success handler. The progress bar is
     * hidden and mainView shown once the last needed photo arrives, or as soon as any request
     * fails, in which case the later photos are never requested.
     */
    private void loadImages( ArrayList<String> images) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // On a 1080x2340 display, one photo gets a 1060x780 slot, two get 510x780 each
        // (1080/2-30), and three get 325x780 each (1080/3-35).
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        // A single photo uses only the middle slot, imageView2.
        if (images.size() ==1){
            imageView2.setVisibility(View.VISIBLE);
            imageView2.getLayoutParams().width = screenWidth-20;
            imageView2.getLayoutParams().height = screenHeight/3;
        }
        // Two photos use the outer slots, imageView1 and imageView3, and the middle one stays
        // hidden.
        if (images.size() == 2){
            imageView1.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);

            imageView1.getLayoutParams().width = screenWidth/2-30;
            imageView1.getLayoutParams().height = screenHeight/3;
            imageView3.getLayoutParams().width = screenWidth/2-30;
            imageView3.getLayoutParams().height = screenHeight/3;
        }
        // More than three URLs still show only three slots.
        if (images.size()>=3){
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);


            imageView1.getLayoutParams().width = screenWidth/3-35;
            imageView1.getLayoutParams().height = screenHeight/3;

            imageView2.getLayoutParams().width = screenWidth/3-35;
            imageView2.getLayoutParams().height = screenHeight/3;

            imageView3.getLayoutParams().width = screenWidth/3-35;
            imageView3.getLayoutParams().height = screenHeight/3;
        }

        // Each listener reads its bitmap field at tap time, so a slot whose photo arrives later
        // opens it once it has loaded.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogShowImage(bitmapImage1);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogShowImage(bitmapImage2);
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogShowImage(bitmapImage3);
            }
        });
        // Passing 0 for both maximum sizes tells Volley not to scale the bitmap down.
        ImageRequest request = new ImageRequest(images.get(0),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Where the first photo goes depends on the count: with two or more it
                        // fills imageView1 and starts the next request, and with one it fills the
                        // middle imageView2 and finishes loading.
                        if (images.size()>=2) {
                            imageView1.setImageBitmap(bitmap);
                            bitmapImage1 = bitmap;
                            ImageRequest request2 = new ImageRequest(images.get(1),
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {
                                            // The second photo fills the other outer slot,
                                            // imageView3.
                                            imageView3.setImageBitmap(bitmap);
                                            bitmapImage3 = bitmap;
                                            // A third photo fills the middle slot last; with
                                            // exactly two, loading ends here.
                                            if (images.size() >= 3) {
                                                ImageRequest request3 = new ImageRequest(images.get(2),
                                                        new Response.Listener<Bitmap>() {
                                                            @Override
                                                            public void onResponse(Bitmap bitmap) {
                                                                imageView2.setImageBitmap(bitmap);
                                                                bitmapImage2 = bitmap;
                                                                progressBar.setVisibility(ProgressBar.INVISIBLE);
                                                                mainView.setVisibility(View.VISIBLE);
                                                            }
                                                        }, 0, 0, null, new Response.ErrorListener() {
                                                    public void onErrorResponse(VolleyError error) {
                                                        progressBar.setVisibility(ProgressBar.INVISIBLE);
                                                        mainView.setVisibility(View.VISIBLE);
                                                        Log.e("ImageSignature", "not found");
                                                    }
                                                });
                                                imageQueue.add(request3);
                                            } else {
                                                progressBar.setVisibility(ProgressBar.INVISIBLE);
                                                mainView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }, 0, 0, null, new Response.ErrorListener() {
                                // A failure at this step still shows the content, with the first
                                // photo in place and the remaining visible slots empty.
                                public void onErrorResponse(VolleyError error) {
                                    progressBar.setVisibility(ProgressBar.INVISIBLE);
                                    mainView.setVisibility(View.VISIBLE);
                                    Log.e("ImageSignature", "not found");
                                }
                            });
                            imageQueue.add(request2);
                        }else {
                            imageView2.setImageBitmap(bitmap);
                            bitmapImage2 = bitmap;
                            progressBar.setVisibility(ProgressBar.INVISIBLE);
                            mainView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 0, 0, null, new Response.ErrorListener() {
            // If the first photo fails, no other photo is requested, yet the content is shown with
            // its visible slots empty.
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                mainView.setVisibility(View.VISIBLE);
                Log.e("ImageSignature", "not found");
            }
        });
        imageQueue.add(request);
    }
    /**
     * Shows the bitmap enlarged as the background of an otherwise empty cancelable dialog, sized
     * to keep the image's aspect ratio within the display.
     */
    private void openDialogShowImage(Bitmap image){
        // the image may not have loaded (request failed or still pending)
        if (image == null){
            return;
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this,R.style.DialogTheme);
        mBuilder.setCancelable(true);
        AlertDialog dialog = mBuilder.create();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), image);
        // Because the bitmap is drawn as the window background, the window size set below decides
        // how large it appears.
        dialog.getWindow().setBackgroundDrawable(bitmapDrawable);
        dialog.show();
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        Display mDisplay = getWindowManager().getDefaultDisplay();
        // For a portrait image, the height is fixed at the display height minus 400 and the width
        // is scaled to match. For example, a 1000x2000 image on a 1080x2340 display gives
        // 970x1940. When that width reaches the display width, the width is the display width
        // minus 50 and the height is scaled instead.
        if (imageHeight > imageWidth){
            // Multiplying before dividing keeps integer division from truncating the aspect ratio
            // to zero.
            int wAfter = (mDisplay.getHeight()-400)*imageWidth/imageHeight;
            int hAfter = mDisplay.getHeight()-400;
            // Example: a 1000x1100 image on a 1080x2340 display first gives a width of
            // 1940*1000/1100 = 1763, which is at least 1080, so the width becomes 1030 and the
            // height 1030*1100/1000 = 1133.
            if (wAfter >= mDisplay.getWidth()){
                wAfter = mDisplay.getWidth()-50;
                hAfter = wAfter*imageHeight/imageWidth;
            }
            dialog.getWindow().setLayout(wAfter, hAfter);
        }else {
            // For a landscape or square image, the width is the display width minus 50 and the
            // height is scaled. For example, a 2000x1000 image on a 1080-wide display gives
            // 1030x515. When that height reaches the display height, the height is the display
            // height minus 50 and the width is scaled instead.
            int wAfter = mDisplay.getWidth()-50;
            int hAfter = (mDisplay.getWidth()-50)*imageHeight/imageWidth;
            // Example: a 2000x1000 image on a 2340x1080 landscape display first gives a height of
            // 2290*1000/2000 = 1145, which is at least 1080, so the height becomes 1030 and the
            // width 1030*2000/1000 = 2060.
            if (hAfter >= mDisplay.getHeight()){
                hAfter = mDisplay.getHeight()-50;
                wAfter = hAfter*imageWidth/imageHeight;
            }
            dialog.getWindow().setLayout(wAfter, hAfter);
        }

    }
}

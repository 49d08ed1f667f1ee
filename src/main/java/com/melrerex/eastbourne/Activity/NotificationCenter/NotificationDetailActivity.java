/*
 * Shows one notification, held in a static field that callers set through setNotiSelected before
 * starting this screen. On create it fills the time and the HTML text with clickable links. It
 * shows a button to the linked maintenance request unless the item id is "--". If the view time is
 * the string "null", it asks the server to mark the notification read. On success it stamps the
 * matching entries in Notification's static lists with the current time. The menu shares the short
 * text as plain text.
 */
package com.melrerex.eastbourne.Activity.NotificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.eastbourne.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.eastbourne.Data.Model.NotificationCenter.Notification;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationDetailActivity extends AppCompatActivity {
    /**
     * Static, so every instance shows the same notification; until setNotiSelected is called it is
     * an empty Notification.
     */
    private static Notification notiSelected = new Notification ();
    NotificationController controller = new NotificationController();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        this.setupToolbar();
        this.setupContent();

        // The literal string "null" marks an unread notification; only then is a read request
        // sent. On failure the entry stays unread locally, with no message.
        if("null".equals(notiSelected.getViewTime())){
            controller.checkReadNoti(this,String.valueOf(notiSelected.getId()),
                    result->{
                    setItemRead(notiSelected.getId());
                    }, error ->{

                    }
                    );
        }

    }

    //
    //
    //  Setup method

    public void setupToolbar() {
        View btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener( view -> {
            // Back always starts the notification list anew and finishes this screen.
            startActivity(new Intent(this,NotificationActivity.class));
            finish();
        });

        // Customize Toolbar
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get the support ActionBar
        ActionBar actionBar = getSupportActionBar();

        // Hide the default title
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);

        }

    }

    public void setupContent(){
        TextView time = findViewById(R.id.tvTime);
        time.setText(DateUtils.getDaysFDateNToday(notiSelected.getAdded()));
        TextView infor = findViewById(R.id.tvTittle);
        // An empty full text falls back to the short text; either one is parsed as HTML.
        if(notiSelected.getTextFull().equals(""))
         infor.setText(Html.fromHtml(notiSelected.getText()));
        else
            infor.setText(Html.fromHtml(notiSelected.getTextFull()));
        // Needed for links in the rendered HTML to respond to taps.
        infor.setMovementMethod(LinkMovementMethod.getInstance());
        // "--" means there is no related item; INVISIBLE hides the button but keeps its space in
        // the layout.
        if("--".equals(notiSelected.getIdItem()))
            this.findViewById(R.id.btnGotoMR).setVisibility(View.INVISIBLE);
        else {
            this.findViewById(R.id.btnGotoMR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parsed at click time; the item id must be a decimal integer string, or
                    // Integer.valueOf throws NumberFormatException.
                    int idItem = Integer.valueOf(notiSelected.getIdItem());
                    Intent intent = new Intent(NotificationDetailActivity.this, MantenanceDetailActivity.class);
                    intent.putExtra(MantenanceDetailActivity.MAINTENANCE_ID_KEY, idItem);
                    startActivity(intent);
                }
            });
        }

    }

    //share noti
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_detail_menu, menu);
        return true;
    }

    //share notif
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sharenoti) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The short text is shared as stored, without HTML rendering.
            sendIntent.putExtra(Intent.EXTRA_TEXT, notiSelected.getText()
                    );
            sendIntent.setType("text/plain");

            // A null title leaves the chooser with its default heading.
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    public static Notification getNotiSelected() {
        return notiSelected;
    }

    public static void setNotiSelected(Notification noti) {
        NotificationDetailActivity.notiSelected = noti;
    }
    /**
     * Formats the current time as local date and time with seconds and a zone offset, then writes
     * it as the view time of entries with this id. The list is chosen by the same "--" rule used
     * for the button: list B when there is no item, otherwise list M. The loop does not stop at
     * the first match, so every entry with the id is updated.
     */
    private static void setItemRead(int notificationId){
        Date date = new Date();
        String strDateFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        DateFormat dateFormat = new SimpleDateFormat(strDateFormat);
        String currentTime = dateFormat.format(date);

        if("--".equals(notiSelected.getIdItem())){
            for(int i = 0; i < Notification.getListNotificationB().size(); i++)
            {
                if(Notification.getListNotificationB().get(i).getId() == notificationId){
                    Notification.getListNotificationB().get(i).setViewTime(currentTime);
                }
            }

        }
        else {
            for (int i = 0; i < Notification.getListNotificationM().size(); i++) {
                if (Notification.getListNotificationM().get(i).getId() == notificationId) {
                    Notification.getListNotificationM().get(i).setViewTime(currentTime);
                }
            }
        }
    }
}

package com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardDetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList.NoticeBoardListController;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeBoard;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeFileAttachment;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;

/**
 * Shows the notice passed under NOTICE_KEY. Its attachments do not travel in the parcel, so they
 * are fetched from the server and listed by name; a tap opens the file's URL.
 */
public class NoticeBoardDetailActivity extends BaseToolbarActivity {
    public static final String NOTICE_KEY = "NOTICE_KEY";
    private NoticeBoardListController controller = new NoticeBoardListController();
    private NoticeBoard notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_notice_board_detail);
        updateToolbarTitle(getString(R.string.notice_board_title));

        notice = getIntent().getParcelableExtra(NOTICE_KEY);
        ((TextView) findViewById(R.id.txtNoticeName)).setText(notice.getSubject());
        ((TextView) findViewById(R.id.txtNoticeDate)).setText(notice.getNoticeDateString());
        ((TextView) findViewById(R.id.txtNoticeDetail)).setText(notice.getDetail());
        getAttachments();
    }

    public void getAttachments() {
        displayLoadingScreen();
        controller.getNoticeAttachment(this, Building.get().getId(), String.valueOf(notice.getId()), attachments -> {
            dismissLoadingScreen();
            LinearLayout layout = findViewById(R.id.layoutAttachments);
            for (NoticeFileAttachment attachment : attachments) {
                TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, layout, false);
                row.setText(attachment.getName());
                row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getUrl()))));
                layout.addView(row);
            }
        }, e -> {
            dismissLoadingScreen();
            displayAlert(getString(R.string.Error), e, null);
        });
    }
}

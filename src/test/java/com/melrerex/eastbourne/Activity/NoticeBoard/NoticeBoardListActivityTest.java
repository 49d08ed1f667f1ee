/*
 * Pages through the notice board and opens one notice. The list first holds ten notices plus a
 * loading row. Scrolling to that loading row fetches the second page, after which all twelve
 * notices are present and the loading row is gone. The newest notice is opened from its row, and
 * its detail screen shows the name, date, body and attachment views. Clicking an attachment fires
 * a VIEW intent at the file's URL on the test server.
 */
package com.melrerex.eastbourne.Activity.NoticeBoard;

import static com.melrerex.eastbourne.Activity.ResidentTest.loginAsAlice;
import static com.melrerex.eastbourne.Activity.ResidentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardDetail.NoticeBoardDetailActivity;
import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList.NoticeBoardListActivity;
import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardListActivityTest {

    @Test
    public void pagesThroughTheNoticesAndOpensOneWithItsAttachments() throws Exception {
        loginAsAlice();
        NoticeBoardListActivity list = Robolectric.buildActivity(NoticeBoardListActivity.class).setup().get();
        RecyclerView notices = list.findViewById(R.id.rclNoticeList);
        // The wait uses the adapter's item count rather than the child count, because rows outside
        // the screen are not laid out.
        AppTest.waitUntil(() -> notices.getAdapter().getItemCount() == 11); // page 1 (10) and the loading row
        // Position 10 is the loading row, and bringing it into view is what requests page 2.
        notices.scrollToPosition(10);
        AppTest.waitUntil(() -> notices.getAdapter().getItemCount() == 12); // page 2: all 12, no loading row
        notices.scrollToPosition(0);
        // After scrolling back, the holder for position 0 may not be bound yet, so the test waits
        // for it before reading it.
        AppTest.waitUntil(() -> notices.findViewHolderForAdapterPosition(0) != null);
        View first = notices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pool hours over winter", text(first, R.id.txtNoticeName));
        assertEquals("28/05/2024", text(first, R.id.txtNoticeDate));

        first.findViewById(R.id.parent).performClick();
        NoticeBoardDetailActivity detail = Robolectric.buildActivity(NoticeBoardDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Pool hours over winter", text(screen, R.id.txtNoticeName));
        assertEquals("28/05/2024", text(screen, R.id.txtNoticeDate));
        assertEquals("Please read: pool hours over winter.", text(screen, R.id.txtNoticeDetail));
        LinearLayout attachments = detail.findViewById(R.id.layoutAttachments);
        // Index 1 is the attachment under test; the view at index 0 is not checked.
        AppTest.waitUntil(() -> attachments.getChildCount() == 2);
        assertEquals("Pool rules.png", ((TextView) attachments.getChildAt(1)).getText().toString());

        attachments.getChildAt(1).performClick();
        // No activity is built here, because the intent only asks the system to open the file's
        // URL.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(BackendServer.URL + "/files/pool-rules.png", open.getDataString());
    }
}

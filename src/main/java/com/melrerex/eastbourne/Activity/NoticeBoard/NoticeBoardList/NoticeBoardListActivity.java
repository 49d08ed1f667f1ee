/*
 * Lists notices for the current building one page at a time. Each resume installs a fresh adapter
 * and resets the page counter to 1. The adapter's load-more callback calls getNoticeList, which
 * requests the current page through the controller. A response for the expected page sets the
 * maximum count, updates the adapter model and advances the counter. An unread badge follows
 * PushNotificationService.showAlert; it is refreshed on resume and shown whenever
 * DashboardActivity.listen changes while the flag is set.
 */
package com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.eastbourne.Activity.Base.BaseToolbarActivity;
import com.melrerex.eastbourne.Activity.Dashboard.DashboardActivity;
import com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList.Adapter.NoticeBoardListRecyclerAdapter;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Model.UserInfo.Building;
import com.melrerex.eastbourne.R;
import com.melrerex.eastbourne.Services.PushNotificationService;

public class NoticeBoardListActivity extends BaseToolbarActivity {
    private NoticeBoardListController controller = new NoticeBoardListController();
    private RecyclerView rclNoticeList;
    /**
     * Next page to request, starting at 1; it is reset on each resume and advanced only by an
     * accepted response.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_notice_board_list);

        this.setupSecondTitleBar();

        PushNotificationService.setupCardViewUnread(this,this);
        // This observer can only show the badge; hiding it happens in onResume.
        DashboardActivity.listen.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(PushNotificationService.showAlert )
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume discards the old adapter and restarts paging from page 1, so the list is
        // reloaded from scratch.
        this.setupRecyclerView();
        currentPage = 1;
        if(PushNotificationService.showAlert )
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }

    //
    //
    //  Functional method

    public void setupSecondTitleBar(){
        this.updateToolbarTitle(getString(R.string.notice_board_title));
    }

    public void setupRecyclerView() {
        rclNoticeList = this.findViewById(R.id.rclNoticeList);
        rclNoticeList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added on the first resume only, as the RecyclerView keeps its decorations.
        if (rclNoticeList.getItemDecorationCount() == 0) {
            rclNoticeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        // A new adapter starts empty, so rows loaded before the resume are dropped.
        NoticeBoardListRecyclerAdapter adapter = new NoticeBoardListRecyclerAdapter();
        adapter.setup(rclNoticeList);
        rclNoticeList.setAdapter(adapter);
        // The adapter calls getNoticeList whenever it needs the next page.
        adapter.setOnNeedLoadMoreListener(this::getNoticeList);
    }

    public void getNoticeList() {

        // Build a Search Query
        SearchTableQueryBuilder query = new SearchTableQueryBuilder();
        query.setCurrentPage(currentPage);

        int buildingId = Building.get().getId();
        // The requested page is captured so the response can be checked against the counter when
        // it arrives.
        final int page = currentPage;

        controller.getNoticeList(this, buildingId, query,
                results -> {
                    // Example: a request for page 2 is in flight when a resume resets the counter
                    // to 1; its response has page 2, not 1, and is dropped.
                    if (page != currentPage) {
                        // Don't accept the result if page does not match
                        return ;
                    }

                    ((NoticeBoardListRecyclerAdapter) rclNoticeList.getAdapter()).setMaximum(results.getMaximumCounter());
                    ((NoticeBoardListRecyclerAdapter) rclNoticeList.getAdapter()).updateModel(results.getModel());
                    rclNoticeList.getAdapter().notifyDataSetChanged();
                    // Advancing only here means the next load asks for the page after the last
                    // accepted one.
                    currentPage++;

                }, error -> {
                    // isVisible comes from the base class; errors that arrive while the screen is
                    // not visible are dropped silently.
                    if (isVisible) {
                        this.displayAlert(getString(R.string.Error), error, null);
                    }
                }
        );
    }
}

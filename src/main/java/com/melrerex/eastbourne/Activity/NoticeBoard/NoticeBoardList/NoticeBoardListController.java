/*
 * Passes notice-board requests to a new NoticeBoardMapper for each call and hands the mapper's
 * results and errors to the caller's callbacks unchanged. It keeps no state, so calls are
 * independent and may overlap. SuccessCallback and FailureCallback are used unqualified here,
 * resolved through the implemented BaseController.
 */
package com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Mapper.NoticeBoard.NoticeBoardMapper;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeBoard;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeFileAttachment;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;

import java.util.ArrayList;

public class NoticeBoardListController implements BaseController {
    /**
     * The query carries the page number to fetch.
     */
    public void getNoticeList(Context context, int buildingId, SearchTableQueryBuilder query, SuccessCallback<ScrollToLoadMoreListResponse<NoticeBoard>> success, FailureCallback failure) {
        // A new mapper per call; nothing is shared between requests.
        NoticeBoardMapper mapper = new NoticeBoardMapper();
        // The paged response, with its model and maximum counter, reaches success as is.
        mapper.get(context, buildingId, query, response -> {
            success.onSuccess(response);
        }, error -> {
            failure.onFailure(error);
        });
    }

    /**
     * noticeId identifies the notice whose attachments are fetched; success receives the
     * attachment list.
     */
    public void getNoticeAttachment(Context context, int buildingId, String noticeId, SuccessCallback<ArrayList<NoticeFileAttachment>> success, FailureCallback error) {
        NoticeBoardMapper mapper = new NoticeBoardMapper();
        // The attachment list from the mapper is passed straight through.
        mapper.getAttachment(context, buildingId, noticeId, attachments -> {
            success.onSuccess(attachments);
        }, e -> {
            error.onFailure(e);
        });
    }
}

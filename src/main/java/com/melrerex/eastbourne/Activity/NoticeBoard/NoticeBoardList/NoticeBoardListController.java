package com.melrerex.eastbourne.Activity.NoticeBoard.NoticeBoardList;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Data.Mapper.NoticeBoard.NoticeBoardMapper;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeBoard;
import com.melrerex.eastbourne.Data.Model.NoticeBoard.NoticeFileAttachment;
import com.melrerex.eastbourne.Data.Response.ScrollToLoadMoreListResponse;

import java.util.ArrayList;

/**
 * Thin pass-through to NoticeBoardMapper; a new mapper is built per call and callbacks are
 * forwarded unchanged.
 */
public class NoticeBoardListController implements BaseController {
    /**
     * id is the building id; the query carries the page number to fetch.
     */
    public void getNoticeList(Context context, int id, SearchTableQueryBuilder query, SuccessCallback<ScrollToLoadMoreListResponse<NoticeBoard>> success, FailureCallback failure) {
        NoticeBoardMapper mapper = new NoticeBoardMapper();
        mapper.get(context, id, query, response -> {
            success.onSuccess(response);
        }, error -> {
            failure.onFailure(error);
        });
    }

    /**
     * attachmentHashed identifies the attachment set passed to the mapper; success receives the
     * attachment list.
     */
    public void getNoticeAttachment(Context context, int id, String attachmentHashed, SuccessCallback<ArrayList<NoticeFileAttachment>> success, FailureCallback error) {
        NoticeBoardMapper mapper = new NoticeBoardMapper();
        mapper.getAttachment(context, id, attachmentHashed, nullResponse -> {
            success.onSuccess(nullResponse);
        }, e -> {
            error.onFailure(e);
        });
    }
}

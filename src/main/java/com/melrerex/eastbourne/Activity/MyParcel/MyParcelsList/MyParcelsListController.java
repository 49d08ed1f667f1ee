/*
 * Fetches MyParcels records through a new MyParcelsMapper and relays its success and failure to
 * the caller's callbacks, adapting them by method reference.
 */
package com.melrerex.eastbourne.Activity.MyParcel.MyParcelsList;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.MyParcels.MyParcelsMapper;
import com.melrerex.eastbourne.Data.Model.MyParcels.MyParcels;

import java.util.List;

public class MyParcelsListController implements BaseController
{
    public void getParCelsList(Context context, SuccessCallback<List<MyParcels>> callback, FailureCallback failureCallback)
    {
        new MyParcelsMapper().get(context, callback::onSuccess, failureCallback::onFailure);
    }
}

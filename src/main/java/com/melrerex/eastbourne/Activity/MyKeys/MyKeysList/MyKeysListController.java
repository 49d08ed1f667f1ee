/*
 * Fetches MyKeys records through a new MyKeysMapper and relays its success and failure to the
 * caller's callbacks, adapting them by method reference.
 */
package com.melrerex.eastbourne.Activity.MyKeys.MyKeysList;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.MyKeys.MyKeysMapper;
import com.melrerex.eastbourne.Data.Model.MyKeys.MyKeys;

import java.util.List;

public class MyKeysListController implements BaseController
{
    public void get(Context context, BaseController.SuccessCallback<List<MyKeys>> completion, BaseController.FailureCallback failureCallback)
    {
        new MyKeysMapper().get(context, completion::onSuccess, failureCallback::onFailure);
    }
}

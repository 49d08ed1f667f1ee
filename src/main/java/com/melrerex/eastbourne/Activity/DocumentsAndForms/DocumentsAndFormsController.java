/*
 * Sends a request for a document type and folder id to a new DocumentsFormsMapper. The mapper's
 * document list or error is passed on unchanged to the caller's success or failure callback.
 */
package com.melrerex.eastbourne.Activity.DocumentsAndForms;

import android.content.Context;

import com.melrerex.eastbourne.Activity.Base.BaseController;
import com.melrerex.eastbourne.Data.Mapper.DocumentsForms.DocumentsFormsMapper;
import com.melrerex.eastbourne.Data.Model.DocumentsAndForms.Document;

import java.util.ArrayList;

public class DocumentsAndFormsController implements BaseController {

    public void get(Context context, int id_type, int id_folder, SuccessCallback<ArrayList<Document>> successCallback, FailureCallback failureCallback) {
        new DocumentsFormsMapper().get(context, id_type, id_folder, documents -> successCallback.onSuccess(documents),
                error -> failureCallback.onFailure(error));
    }
}

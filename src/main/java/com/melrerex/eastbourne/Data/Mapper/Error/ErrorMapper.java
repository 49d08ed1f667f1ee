/*
 * Reports a caught exception to the backend bug-report endpoint in one POST. sendError derives a
 * numeric code from the exception type and gathers the caller class, method, app version and OS
 * through ErrorUtils. It signals success without reading the response body.
 */
package com.melrerex.eastbourne.Data.Mapper.Error;

import android.content.Context;

import com.bumptech.glide.load.HttpException;
import com.melrerex.eastbourne.Data.Base.BaseMapper;
import com.melrerex.eastbourne.Error.BaseError;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyBodyBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyHeaderBuilder;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyRequest;
import com.melrerex.eastbourne.Services.VolleyRequest.VolleyUrlBuilder;
import com.melrerex.eastbourne.Utils.ErrorUtils;

import java.util.Map;

public class ErrorMapper extends BaseMapper {
    public void sendError(Exception error, Context ctx, SuccessCallback<Void> successCallback, FailureCallback failureCallback) {
        executeBackground(ctx, context -> {
            if (context != null) {
                String url = new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.error("mobile/bug-report")).build();
                Map<String,String> header = new VolleyHeaderBuilder().buildDefaultJson();
                // -1 stays as the code for any exception that is neither a Glide HttpException nor
                // a BaseError.
                String statusCode = "-1";

                // HttpException is tested first, so it sets the code before the BaseError branch
                // is considered.
                if(error instanceof HttpException){
                    statusCode = Integer.toString(((HttpException) error).getStatusCode());
                } else if(error instanceof BaseError){
                    statusCode = Integer.toString(((BaseError) error).getCode());
                }

                String body = new VolleyBodyBuilder()
                        .setParameter("code", statusCode)
                        .setParameter("class", ErrorUtils.getCallerClassName(error))
                        .setParameter("method", ErrorUtils.getCallerMethod(error))
                        .setParameter("version", ErrorUtils.getVersion())
                        .setParameter("os", ErrorUtils.getOS())
                        .setParameter("exceptionName", error.getClass().getSimpleName())
                        .build();

                VolleyRequest.shared(context).post(url, header, body, (response) -> {
                    // The response content is ignored, so any reply that Volley treats as a
                    // success counts as delivered.
                    successCallback.onSuccess(null);
                }, failureCallback::onFailure);
            } else {
                failureCallback.onFailure(new com.melrerex.eastbourne.Error.InternalError());
            }
        });
    }
}

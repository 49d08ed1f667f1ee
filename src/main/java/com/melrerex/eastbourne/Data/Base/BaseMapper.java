/*
 * Runs mapper work off the calling thread: executeBackground starts a new thread for each job at
 * background priority and hands the job the Context through a weak reference. If that Context has
 * been collected by the time the thread runs, the job receives null. Subclasses report results
 * through the success and failure callback interfaces, and processError turns a server reply into
 * a ServerFailure.
 */
package com.melrerex.eastbourne.Data.Base;

import android.content.Context;
import android.os.Process;

import com.melrerex.eastbourne.Error.InterfaceServerFailureException;
import com.melrerex.eastbourne.Error.ServerFailure;

import java.lang.ref.WeakReference;

// central point to trigger background processing
public class BaseMapper {
    public interface BackgroundJob {
        void execute(Context context);
    }

    public interface SuccessCallback<T> {
        void onSuccess(final T body);
    }

    public interface FailureCallback {
        void onFailure(Exception error);
    }

    // helper class that used to execute in background
    protected abstract static class MapperRunabble implements Runnable {
        // used to prevent memory leak
        protected WeakReference<Context> contextWeakReference;

        protected MapperRunabble(Context context){
            this.contextWeakReference = new WeakReference<Context>(context);
        }
    }

    // used to execute a background job
    protected void executeBackground(Context context, final BackgroundJob job) {
        new Thread(new MapperRunabble(context) {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // This is null once the Context has been reclaimed, so a BackgroundJob must handle
                // a null argument.
                Context context = contextWeakReference.get();
                job.execute(context);
            }
        }).start();
    }

    /**
     * The state argument is not read; only the message reaches the ServerFailure.
     */
    public InterfaceServerFailureException processError(Integer state, String message) {
        return new ServerFailure(message);
    }
}

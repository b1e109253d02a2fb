// Stand-in for androidx.work.ListenableWorker: holds the worker's context and its Result type.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public final Context appContext;
    public final WorkerParameters workerParams;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    /** The outcome of a run; only success is used. */
    public static class Result {
        public static Result success() {
            return new Result();
        }
    }
}

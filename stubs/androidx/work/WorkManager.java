// Stand-in for androidx.work.WorkManager: unique one-time work runs on the main looper after its initial delay.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;

public class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Runnable> unique = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) instance = new WorkManager(context);
        return instance;
    }

    /** REPLACE: pending work of that name is cancelled first. */
    public void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        cancelUniqueWork(name);
        Runnable run = () -> {
            unique.remove(name);
            try {
                ((Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters())).doWork();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        unique.put(name, run);
        // Runs the worker on the main thread and only while this process lives, unlike
        // WorkManager, which uses a background executor and persists work.
        handler.postDelayed(run, request.delayMillis);
    }

    public void cancelUniqueWork(String name) {
        Runnable run = unique.remove(name);
        if (run != null) handler.removeCallbacks(run);
    }
}

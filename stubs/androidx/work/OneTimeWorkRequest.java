// Stand-in for androidx.work.OneTimeWorkRequest: a worker class run once after an initial delay.
package androidx.work;

import java.util.concurrent.TimeUnit;

/**
 * Only the worker class and delay exist here, unlike the real request, which also has constraints,
 * tags and input data.
 */
public class OneTimeWorkRequest {
    public final Class<? extends ListenableWorker> workerClass;
    public final long delayMillis;

    OneTimeWorkRequest(Class<? extends ListenableWorker> workerClass, long delayMillis) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
    }

    public static class Builder {
        private final Class<? extends ListenableWorker> workerClass;
        private long delayMillis;

        public Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            delayMillis = unit.toMillis(duration);
            return this;
        }

        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, delayMillis);
        }
    }
}

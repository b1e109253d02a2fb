// Stand-in for androidx.work.WorkerParameters: the run's parameters (none are read here).
package androidx.work;

public class WorkerParameters {
}

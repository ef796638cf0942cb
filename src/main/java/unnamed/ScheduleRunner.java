/*
 * Reacts to each finished work item by queuing a ScheduleTask on the given executor, together with
 * the schedulers, the configuration and the work database. The scheduling step therefore runs
 * through that executor rather than inside the callback, and the needsReschedule flag does not
 * change what is queued.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

public final class ScheduleRunner implements WorkExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final androidx.work.a configuration;
    public final WorkDatabase workDatabase;

    public ScheduleRunner(SerialTaskExecutor executor, List schedulers, androidx.work.a configuration, WorkDatabase workDatabase) {
        this.executor = executor;
        this.schedulers = schedulers;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    @Override
    public final void onExecuted(WorkSpecId workSpec, boolean needsReschedule) {
        executor.execute(new ScheduleTask(this.schedulers, workSpec, this.configuration, this.workDatabase, 0));
    }
}

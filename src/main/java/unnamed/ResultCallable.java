/*
 * Runs a query with three strings against a local store on whichever thread calls it. call first
 * makes sure the service's host is started, then checks that the store is initialized, and returns
 * the query result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
    public final StoreService service;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public ResultCallable(StoreService service, String firstArg, String secondArg, String thirdArg) {
        this.service = service;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final Object call() throws Exception {
        StoreService service = this.service;
        // Must run before host.store is read, because the store is checked as initialized right
        // after.
        service.host.ensureStarted();
        LocalStore store = service.host.store;
        Checks.checkInitialized(store);
        return store.query(this.firstArg, this.secondArg, this.thirdArg);
    }
}

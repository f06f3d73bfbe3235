package app.sync;

/**
 * The component's SyncWorkerModule: it takes the module when it is built and reads no binding from it.
 */
public final class SyncWorkerModule {

    public SyncWorkerModule() {
    }

}

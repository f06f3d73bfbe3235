package app.sync;

/**
 * The component's SyncModule: it takes the module when it is built and reads no binding from it.
 */
public final class SyncModule {

    public SyncModule() {
    }

}

package storage;

/**
 * The component's StorageModule: it takes the module when it is built and reads no binding from it.
 */
public final class StorageModule {

    public StorageModule() {
    }

}

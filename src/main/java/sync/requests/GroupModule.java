package sync.requests;

/**
 * The component's GroupModule: it takes the module when it is built and reads no binding from it.
 */
public final class GroupModule {

    public GroupModule() {
    }

}

package data.factory;

/**
 * The component's LoaderFactory: it takes the module when it is built and reads no binding from it.
 */
public final class LoaderFactory {

    public LoaderFactory() {
    }

}

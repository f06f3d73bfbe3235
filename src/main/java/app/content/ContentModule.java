package app.content;

/**
 * The component's ContentModule: it takes the module when it is built and reads no binding from it.
 */
public final class ContentModule {

    public ContentModule() {
    }

}

package webpages;

/**
 * The component's WebpagesModule: it takes the module when it is built and reads no binding from it.
 */
public final class WebpagesModule {

    public WebpagesModule() {
    }

}

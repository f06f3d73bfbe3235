package app.pixelperfect;

/**
 * The component's PixelPerfectModule: it takes the module when it is built and reads no binding from it.
 */
public final class PixelPerfectModule {

    public PixelPerfectModule() {
    }

}

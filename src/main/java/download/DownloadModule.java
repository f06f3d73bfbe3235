package download;

/**
 * The component's DownloadModule: it takes the module when it is built and reads no binding from it.
 */
public final class DownloadModule {

    public DownloadModule() {
    }

}

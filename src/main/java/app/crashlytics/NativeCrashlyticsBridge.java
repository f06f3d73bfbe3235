/*
 * Stands in for a native crash component that a deferred provider delivers later. The constructor
 * registers a callback that stores the delivered component in an atomic reference. Until that
 * happens, the boolean queries answer false and session files come from a shared object whose
 * getters return null. Opening a session does not use that reference: each call registers its own
 * callback, so the open runs on the provider's component once it is available.
 */
package app.crashlytics;

import deferred.AnalyticsConnectorEvent;
import deferred.AnalyticsConnectorProvider;
import model.LoginOwnerRemoteDataSource;
import model.LoginRemoteDataSource;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashlyticsBridge implements NativeComponent {
    private static final CrashlyticsFiles NO_OP_NATIVE = new NoOpNativeFiles();
    private final AnalyticsConnectorProvider deferredProvider;
    /**
     * Null until the provider delivers; atomic so a value set in the callback is visible to
     * readers on other threads.
     */
    private final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>(null);

    public NativeCrashlyticsBridge(AnalyticsConnectorProvider deferredProvider) {
        this.deferredProvider = deferredProvider;
        // Registered once here so the reference is filled as soon as the component becomes
        // available.
        deferredProvider.whenAvailable(event -> onNativeComponentReady(event));
    }

    private void onNativeComponentReady(AnalyticsConnectorEvent event) {
        AppLogger.getInstance().debug("Crashlytics native component now available.");
        this.nativeComponent.set((NativeComponent) event.get());
    }

    private static void openDeferredSession(String sessionId, String generator, long startedAtSeconds, LoginRemoteDataSource crashlyticsCore, AnalyticsConnectorEvent deferredNative) {
        ((NativeComponent) deferredNative.get()).openSession(sessionId, generator, startedAtSeconds, crashlyticsCore);
    }

    @Override // app.crashlytics.NativeComponent
    public CrashlyticsFiles getSessionFiles(String sessionId) {
        NativeComponent nativeComponent = this.nativeComponent.get();
        // Before the component arrives, callers get the no-op files, so every path they read is
        // null and needs a null check.
        return nativeComponent == null ? NO_OP_NATIVE : nativeComponent.getSessionFiles(sessionId);
    }

    @Override // app.crashlytics.NativeComponent
    public boolean hasNativeSession() {
        NativeComponent nativeComponent = this.nativeComponent.get();
        return nativeComponent != null && nativeComponent.hasNativeSession();
    }

    @Override // app.crashlytics.NativeComponent
    public void openSession(String sessionId, String generator, long startedAtSeconds, LoginRemoteDataSource crashlyticsCore) {
        AppLogger.getInstance().verbose("Deferring native open session: " + sessionId);
        // Goes through whenAvailable rather than the stored reference, so a session opened before
        // the component arrives is still opened on it later instead of being dropped.
        this.deferredProvider.whenAvailable(event -> openDeferredSession(sessionId, generator, startedAtSeconds, crashlyticsCore, event));
    }

    @Override // app.crashlytics.NativeComponent
    public boolean hasSessionFiles(String sessionId) {
        NativeComponent nativeComponent = this.nativeComponent.get();
        return nativeComponent != null && nativeComponent.hasSessionFiles(sessionId);
    }

    /**
     * Returned while no component is present; every getter returns null.
     */
    private static final class NoOpNativeFiles implements CrashlyticsFiles {
        @Override // app.crashlytics.CrashlyticsFiles
        public LoginOwnerRemoteDataSource.ShareStateEnabled getAppDataFile() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getMetadataFile() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getMinidumpDir() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getNativeDir() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getReportsDir() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getSessionFilesDir() {
            return null;
        }

        @Override // app.crashlytics.CrashlyticsFiles
        public File getSettingsFile() {
            return null;
        }

        private NoOpNativeFiles() {
        }
    }
}

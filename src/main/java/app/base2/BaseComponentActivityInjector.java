package app.base2;

import app.account2.OwnerUseCase;
import app.error2.LogManager;
import app.logging2.ErrorReporter;
import com.calvinor.android.app.BaseComponentActivity;

/**
 * Members injector of BaseComponentActivity, the base of the Compose screens: the component calls
 * these before the screen's own injector.
 */
public final class BaseComponentActivityInjector {
    private BaseComponentActivityInjector() {
    }

    public static void injectEnvironment(BaseComponentActivity instance, OwnerUseCase environment) {
        instance.environment = environment;
    }

    public static void injectErrorReporter(BaseComponentActivity instance, ErrorReporter errorReporter) {
        instance.errorReporter = errorReporter;
    }

    public static void injectScheduler(BaseComponentActivity instance, LogManager scheduler) {
        instance.scheduler = scheduler;
    }
}

package app.base;

import androidx.core.app.JobIntentService;

import com.calvinor.android.features.base.InitCoreMobileConfigurationService;

import eu0.i_2;

/**
 * Base service that lazily builds its own component and injects itself before the framework's
 * onCreate runs.
 */
public abstract class InjectingActivity extends JobIntentService implements gu0.b_2 {

    /**
     * Volatile so that a component published by one thread is seen fully built by others in the
     * unlocked check.
     */
    private volatile i_2 component;
    private final Object lock = new Object();
    private boolean injected = false;

    @Override
    public final Object g(){
        return getComponent().g();
    }

    public final i_2 getComponent() {
        // Double-checked locking: the unlocked read avoids taking the lock once the component
        // exists, and the second check stops two threads from both creating it.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    /**
     * Creates the component for this service; called by {@link #getComponent()}.
     */
    protected i_2 createComponent() {
        return new i_2(this);
    }

    /**
     * Injects this service once; called from {@link #onCreate()}.
     */
    protected void inject() {
        // The flag is set before injecting, so a re-entrant call during injection does nothing. It
        // is not guarded by the lock.
        if (!injected) {
            injected = true;
            ((InitCoreInjector) g()).inject(
                    (InitCoreMobileConfigurationService) gu0.d_2.a(this));
        }
    }

    /** Inject and call super. */
    @Override
    public void onCreate() {
        // Injection must come first so that fields are set before any code in super.onCreate can
        // use them.
        inject();
        super.onCreate();
    }

}

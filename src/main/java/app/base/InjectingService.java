package app.base;

import androidx.core.app.JobIntentService;

import com.calvinor.android.features.base.InitMobileConfigurationService;

import eu0.i_2;

/**
 * Same lazy-component and self-injection pattern as InjectingActivity, but it injects an
 * InitMobileConfigurationService.
 */
public abstract class InjectingService extends JobIntentService implements gu0.b_2 {
    /**
     * Volatile so that the unlocked null check sees a fully built component.
     */
    private volatile i_2 component;
    private final Object lock = new Object();
    private boolean injected = false;

    @Override
    public final Object g(){
        return getComponent().g();
    }

    public final i_2 getComponent() {
        // The check is repeated inside the lock so that concurrent first calls create only one
        // component.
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
        // Setting the flag first makes repeat or re-entrant calls no-ops. The flag is not
        // synchronized.
        if (!injected) {
            injected = true;
            ((InitInjector) g()).inject(
                    (InitMobileConfigurationService) gu0.d_2.a(this));
        }
    }

    /** Inject and call super. */
    @Override
    public void onCreate() {
        // Inject before super.onCreate so that members are ready for the framework's lifecycle
        // work.
        inject();
        super.onCreate();
    }

}

/*
 * Builds the application's Dagger component on demand through Hilt's ApplicationComponentManager
 * and injects the application into it once. The supplier creates DaggerAppComponent with an
 * ApplicationContextModule that wraps this application. generatedComponent returns the component
 * the manager holds. onCreate injects before calling the superclass.
 */
package app.di3;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Base class for injected application. */
public abstract class InjectedApplication extends BaseActivity2 implements GeneratedComponentManagerHolder {
    
    /**
     * Guards injectApplication, so calls after the first do nothing.
     */
    private boolean injected = false;
    
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .contextHolder(new ApplicationContextModule(InjectedApplication.this))
                                    .build();
                        }
                        
                    });
    
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }
    
    /** Injects an application. */
    protected void injectApplication() {
        if (!injected) {
            // Set before inject runs, so a call that re-enters during injection returns without
            // injecting twice.
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
    
    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    
    @Override
    public void onCreate() {
        // Injection comes before super.onCreate, so injected fields are already set when the
        // superclass's onCreate runs.
        injectApplication();
        super.onCreate();
    }
    
}

package app.di3;

import com.calvinor.android.CalviNorApplication;

/** Application injector interface. */
public interface ApplicationInjector {
    
    /** Injects an application. */
    void inject(CalviNorApplication injectedApplication);
    
}

package app.di3;

import com.calvinor.android.features.authentication.MicrosoftBroadcastReceiver;

/**
 * Base of the application component: what the application, the Hilt component managers and the
 * receivers ask of it.
 */
public abstract class AppComponentBase implements
        ApplicationInjector,
        dagger.hilt.components.SingletonComponent,
        dagger.hilt.android.internal.managers.ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
    public abstract void inject(MicrosoftBroadcastReceiver receiver);
}

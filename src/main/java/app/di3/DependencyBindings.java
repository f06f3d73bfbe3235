/*
 * Combines ten interfaces into one abstract type with no members of its own: the application
 * injector, five receiver-named injector or component interfaces, three Hilt entry points for
 * fragment context, activity-retained component and service component builders, and
 * GeneratedComponent.
 */
package app.di3;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import app.auth.inject.MicrosoftBroadcastReceiverInjector;
import app.links.ApplicationUpdatedReceiverInjector;
import app.links.LocaleChangedReceiverInjector;
import notifications.DeleteReceiverComponent;
import notifications.MarkAsReadReceiverComponent;

public abstract class DependencyBindings implements ApplicationInjector, ApplicationUpdatedReceiverInjector, LocaleChangedReceiverInjector, MicrosoftBroadcastReceiverInjector, DeleteReceiverComponent, MarkAsReadReceiverComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}

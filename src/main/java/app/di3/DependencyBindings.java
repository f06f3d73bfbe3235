package app.di3;

import app.auth.inject.MicrosoftBroadcastReceiverInjector;
import app.links.ArticleInjector;
import app.links.ScreenInjector;
import notifications.DeleteReceiverComponent;
import notifications.MarkAsReadReceiverComponent;

/**
 * Aggregate component type that collects every injector interface listed here, so one graph serves
 * all of them.
 */
public abstract class DependencyBindings implements ApplicationInjector, ArticleInjector, ScreenInjector, MicrosoftBroadcastReceiverInjector, DeleteReceiverComponent, MarkAsReadReceiverComponent, au0.a_2.a_3, eu0.b_2.b_3, eu0.i_2.a_2, gu0.a_2 {
}

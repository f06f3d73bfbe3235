/*
 * Static Dagger provider passing feature to module.provideChatNotificationManager and returning
 * the Toggleable, with Preconditions throwing if the module returns null.
 */
package app.chat.di;

import app.chat.user.ChatNotificationChannelManager;

import app.state2.Toggleable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class FeatureBinder implements Factory {
  public static Toggleable provideFeature(ChatModule module, ChatNotificationChannelManager feature) {
    return Preconditions.checkNotNullFromProvides(module.provideChatNotificationManager(feature));
  }
}

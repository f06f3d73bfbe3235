/*
 * Static Dagger provider passing infra to module.provideChatConnectionManager and returning the
 * result, with Preconditions throwing if the module returns null.
 */
package app.chat.di;

import app.chat.user.IgnoredChannels;

import app.state2.PreferenceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ConnectionManagerBinder implements Factory {
  public static PreferenceStore provideConnectionManager(ChatModule module, IgnoredChannels infra) {
    return Preconditions.checkNotNullFromProvides(module.provideChatConnectionManager(infra));
  }
}

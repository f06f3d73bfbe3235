/*
 * Base receiver that logs each received intent under a fixed tag; a subclass that overrides
 * onReceive logs only if it calls super.
 */
package app.links;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import logging.Logger;

public abstract class LoggingBroadcastReceiver extends BroadcastReceiver {

  private final String tag;

  public LoggingBroadcastReceiver(String tag) {
    super();
    // A null tag fails at construction rather than at the first broadcast.
    this.tag = Objects.requireNonNull(tag);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.tag(tag).log("onReceive(intent=%s)", intent);
  }
}

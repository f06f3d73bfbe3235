/*
 * Receives chat activity: user events as type and payload strings, socket NotificationPayloads,
 * push messages with a PushEventCallback for reporting back, resets, per-channel message updates
 * and device registration; loadMessages follows the coroutine convention of a trailing
 * Continuation and an Object result.
 */
package app.events9;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Device;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.PushMessage;

import app.chat.polls.NotificationPayload;

import kotlin.coroutines.Continuation;

public interface ChatEventHandler {
  void onUserEvent(String eventType, String payload);
  void onSocketEvent(NotificationPayload payload);
  void onPushMessage(PushMessage push, PushEventCallback callback);
  void onReset();
  void onMessageUpdated(Channel channel, Message message);
  Object loadMessages(boolean fullRefresh, Continuation callback);
  void registerDevice(Device device);
}

/*
 * Callback taking a status and message id; ChatEventHandler.onPushMessage receives one.
 */
package app.events9;

public interface PushEventCallback {
  void onEvent(String status, String messageId);
}

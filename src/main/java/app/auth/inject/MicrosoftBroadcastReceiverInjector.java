/*
 * Single-method contract that receives a MicrosoftBroadcastReceiver to inject.
 */
package app.auth.inject;

import com.calvinor.android.features.authentication.MicrosoftBroadcastReceiver;

public interface MicrosoftBroadcastReceiverInjector {
    void inject(MicrosoftBroadcastReceiver microsoftBroadcastReceiver);
}

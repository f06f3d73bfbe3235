package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * BroadcastReceiver that remembers whether it was registered. unregister then calls
 * unregisterReceiver only once per successful register, and repeated calls do nothing.
 */
abstract class ManagedReceiver : BroadcastReceiver() {
    private val registered = AtomicBoolean(false)

    fun register(context: Context, filter: IntentFilter): Intent? {
        val intent = context.registerReceiver(this, filter)
        // The flag is set only after registerReceiver returns, so a throwing registration leaves
        // it false.
        registered.set(true)
        return intent
    }

    fun unregister(context: Context) {
        // The atomic swap lets only one of several concurrent callers unregister.
        if (registered.compareAndSet(true, false)) context.unregisterReceiver(this)
    }
}

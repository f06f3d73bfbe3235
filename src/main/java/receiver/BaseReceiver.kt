package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.Logger

/**
 * Base of the app's broadcast receivers: each is named by its subclass, and every broadcast it
 * gets is logged under that name before the subclass handles it.
 */
abstract class BaseReceiver(private val name: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.tag(name).d("onReceive %s", intent.action)
    }
}

package links

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The base of the app's injected broadcast receivers, each made for the id of the application whose
 * broadcasts it takes. It does nothing on receipt; its receivers do their work after injection.
 */
abstract class LinkReceiver(val externalApplicationId: String) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) = Unit
}

package helpers

import android.app.Activity
import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether Google Play services can serve this device, and the dialog that tells the user how to
 * get them.
 */
object PlayServicesHelper {

    private const val REQUEST_PLAY_SERVICES = 47711

    /** A [com.google.android.gms.common.ConnectionResult] code; SUCCESS when they are usable. */
    fun getAvailability(context: Context): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

    /** Shown on the activity's UI thread: the sign-in managers ask for it from the sign-in store's executor. */
    fun showErrorDialog(activity: Activity) {
        val availability = GoogleApiAvailability.getInstance()
        activity.runOnUiThread {
            availability.getErrorDialog(activity, getAvailability(activity), REQUEST_PLAY_SERVICES)?.show()
        }
    }
}

package app.links

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes
import app.destination.Destination

/**
 * The links that screens open: web pages, files, shares and simple dialogs. [CalviNorIntents] is
 * the one the program injects.
 */
interface AppIntents {
    /** Opens [url] in whichever app handles it; [errorMessage] is shown when none does. */
    fun openLink(context: Context, url: String, @StringRes errorMessage: Int? = null): Boolean

    fun openUrl(activity: Activity, url: String, @StringRes errorMessage: Int? = null): Boolean

    /** Opens [url] in a custom tab whose toolbar takes [color]. */
    fun openUrl(activity: Activity, color: Int, url: String)

    fun openBrowser(activity: Activity, url: String): Boolean

    /**
     * Opens the web link [url] of the organisation [organizationId]; [calviNorWebLink] is the in-app
     * destination that the link resolver found for it, null when there is none.
     */
    fun openWebLinkFromContext(url: String, calviNorWebLink: Destination?, organizationId: String?, context: Context)

    /** Views the file at [uri]; [onCantOpen] runs when no app can show it. */
    fun openFile(activity: Activity, uri: Uri, mimeType: String?, onCantOpen: () -> Unit): Boolean

    /** Offers [textToShare] to the apps that take text, under the chooser title [title]. */
    fun openShare(
        activity: Activity,
        @StringRes title: Int,
        textToShare: String,
        textPreview: String?,
        onError: () -> Unit,
    ): Boolean

    fun showDialog(
        activity: Activity,
        message: String,
        title: String?,
        @StringRes buttonLabel: Int,
        onClick: () -> Unit,
    )
}

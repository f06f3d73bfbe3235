package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import app.destination.Destination
import app.di3.ResourceIds
import com.calvinor.android.R
import javax.inject.Inject

class CalviNorIntents @Inject constructor(private val linkNavigator: LinkNavigator? = null) : AppIntents {

    override fun openLink(context: Context, url: String, errorMessage: Int?): Boolean {
        return context.startDocumentActivityWithToast(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            errorMessage?.let(context::getString)
        )
    }

    override fun openUrl(activity: Activity, url: String, errorMessage: Int?): Boolean {
        return openLink(activity, url, errorMessage)
    }

    override fun openUrl(activity: Activity, color: Int, url: String) {
        val intent = CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(color).build())
            .build()
        try {
            intent.launchUrl(activity, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            // Without a custom tab provider the link goes to whichever app views it.
            openLink(activity, url)
        }
    }

    /**
     * Opens the app's documentation (the help centre's documentation row) at the address the
     * documentation_url setting gives.
     */
    fun openDocumentation(activity: Activity): Boolean {
        return openUrl(activity, activity.getString(R.string.documentation_url))
    }

    override fun openBrowser(activity: Activity, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        return activity.startActivityWithToast(intent, null)
    }

    override fun openFile(activity: Activity, uri: Uri, mimeType: String?, onCantOpen: () -> Unit): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return activity.startDocumentActivity(intent, onCantOpen)
    }

    /**
     * Offers the images at [uris] (the social dashboard's saved JPEGs) to the app the user picks
     * under [chooserTitle], with [text] beside them; the receiving app may read them.
     */
    fun shareFiles(activity: Activity, uris: List<Uri>, text: String?, chooserTitle: Int, onError: () -> Unit): Boolean {
        val send = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("image/jpeg")
        if (uris.size > 1) {
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
        } else {
            send.putExtra(Intent.EXTRA_STREAM, uris.singleOrNull())
        }
        if (!text.isNullOrEmpty()) send.putExtra(Intent.EXTRA_TEXT, text)
        return activity.startDocumentActivity(Intent.createChooser(send, activity.getString(chooserTitle)), onError)
    }

    /**
     * Opens a conversation's file attachment at its address, in the app the user picks under
     * [titleId]; [title] is the file's name.
     */
    fun openAttachment(activity: Activity, url: String, title: String?, titleId: Int): Boolean {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title)
        return activity.startDocumentActivityWithToast(Intent.createChooser(view, activity.getString(titleId)), null)
    }

    override fun openShare(
        activity: Activity,
        title: Int,
        textToShare: String,
        textPreview: String?,
        onError: () -> Unit,
    ): Boolean {
        val send = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_TEXT, textToShare)
            .setType("text/plain")
        if (!textPreview.isNullOrEmpty()) {
            send.putExtra(Intent.EXTRA_TITLE, textPreview)
        }
        return activity.startDocumentActivity(Intent.createChooser(send, activity.getString(title)), onError)
    }

    /**
     * Opens a link that a deep link resolved to: the screen of its destination, through the link
     * navigator that the component hands here (DefaultLinkNavigator). Without one, the link is handed
     * to whichever app views it, as a link with no destination is.
     */
    fun navigate(webUrl: String, calviNorWebLinkModel: Destination?, customAction: String?, context: Context) {
        if (linkNavigator != null) linkNavigator.openWebLinkFromContext(webUrl, calviNorWebLinkModel, null, context, ResourceIds.open_link)
        else openLink(context, webUrl)
    }

    override fun openWebLinkFromContext(url: String, calviNorWebLink: Destination?, organizationId: String?, context: Context) {
        navigate(url, calviNorWebLink, null, context)
    }

    /**
     * The intent of the screen that a resolved link opens, as the link navigator builds it; without
     * one there is none, and callers open the link as a link with no destination.
     */
    fun createIntent(context: Context, destination: Destination, title: String?): Intent? =
        linkNavigator?.buildLinkIntentWithContext(context, destination, title)

    override fun showDialog(activity: Activity, message: String, title: String?, buttonLabel: Int, onClick: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(buttonLabel) { _, _ -> onClick() }
            .show()
    }
}

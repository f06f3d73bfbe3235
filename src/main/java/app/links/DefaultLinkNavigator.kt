/*
 * Turns links and Destination values into intents and starts them, reporting failure by toast or
 * by callback. buildLinkIntentWithContext maps destinations to in-app screens, with article, event
 * and learning destinations first turned into web URLs by the three injected builders.
 * buildLinkIntent turns plain strings into ACTION_VIEW intents, and buildFileIntent turns local
 * paths into FileProvider content URIs. Most start methods go through the document-activity
 * helpers, which add FLAG_ACTIVITY_NEW_DOCUMENT, catch ActivityNotFoundException and return false
 * when nothing handled the intent.
 */
package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import app.destination.Destination
import app.destination.toWebUrl
import app.di3.ResourceIds
import app.locale.nullIfBlank
import app.media3.NameResolver
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.provider.AppFileProviderConfig
import app.url.withHeadlessMode
import com.calvinor.android.app.BaseActivity
import analytics3.AnalyticsScreen2 as AnalyticsScreen
import com.calvinor.android.features.content.screen.details.ContentDetailsActivity
import com.calvinor.android.features.journeys.screen.enrollmentDetails.EnrollmentDetailsActivity
import com.calvinor.android.features.journeys.screen.home.JourneyHomeActivity
import com.calvinor.android.features.microapp.screen.MicroAppActivity
import com.calvinor.android.features.post.ui.details.PostDetailsActivity
import com.calvinor.android.features.garrilio.ui.dashboard.SocialDashboardActivity
import com.calvinor.android.features.space.SpaceDetailsActivity
import com.calvinor.android.features.user.directory.ui.profile.UserProfileDetailsActivity
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.features.video.screen.gallery.VideoGalleryActivity
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import java.io.File
import java.net.URLConnection

/**
 * The three converters are read only in buildLinkIntentWithContext, where they are passed to
 * toWebUrl to derive webUrl.
 */
class DefaultLinkNavigator(
    private val articleWebLinkUrlBuilder: StringConverter,
    private val eventWebLinkUrlBuilder: SuffixConverter,
    private val learningWebLinkUrlBuilder: NameResolver
) : LinkNavigator {

    override fun openWebLinkFromContext(url: String, destination: Destination?, title: String?, context: Context, noAppMessageId: Int) {
        val uri = Uri.parse(url)
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // File links are not opened, only the no-app message is shown
            Toast.makeText(context, noAppMessageId, Toast.LENGTH_SHORT).show()
        } else if (destination != null) {
            val intent = buildLinkIntentWithContext(context, destination, title)
            // This branch calls startActivity directly, without the catch the helpers provide, so
            // the resolveActivity check guards it. A null intent also falls through to the toast.
            if (intent?.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, noAppMessageId, Toast.LENGTH_SHORT).show()
            }
        } else {
            startLinkFromContext(context, url, noAppMessageId)
        }
    }

    /**
     * Sets no flags, category or type. Callers add FLAG_ACTIVITY_NEW_DOCUMENT themselves where
     * they need it.
     */
    override fun buildLinkIntent(link: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(link)
        }
    }

    override fun buildLinkIntentWithContext(
        context: Context,
        destination: Destination?,
        title: String?
    ): Intent? {
        // webUrl is computed for every destination but read only by the Article, Event and
        // Learning branches. The safe call makes it null when destination is null.
        val webUrl = destination?.toWebUrl(
            articleWebLinkUrlBuilder,
            eventWebLinkUrlBuilder,
            learningWebLinkUrlBuilder
        )
        // The when is a returned expression with no else, so it must cover every Destination
        // subtype; a new subtype needs a branch here. ConnectorRedirect and null yield no intent.
        return when (destination) {
            is Destination.Web -> {
                // Uses the destination's own url with headless mode applied, not webUrl.
                WebpagesActivity.createIntent(
                    context,
                    AnalyticsScreen.NONE,
                    destination.url.withHeadlessMode()
                )
            }
            is Destination.TargetRedirect -> {
                // Recurses on the wrapped portal link. If that yields null, the target URL is
                // opened as a plain view intent, so this branch never returns null.
                val intent = buildLinkIntentWithContext(context, destination.wrappedPortalLink, title)
                return intent ?: buildLinkIntent(destination.targetUrl)
            }
            is Destination.MicroApp -> {
                // The organisation is the signed-in owner's, as the screen that opens the link holds it.
                MicroAppActivity.createIntent(context, destination, (context.findActivity() as? BaseActivity)?.getOwner()?.organizationInfo?.id)
            }
            is Destination.Article -> {
                // Article, Event and Learning all need a web URL. When the builders give none, the
                // whole method returns null and callers either toast or drop the link.
                if (webUrl == null) {
                    return null
                }
                WebpagesActivity.createIntent(context, AnalyticsScreen.NONE, webUrl)
            }
            is Destination.Content -> {
                ContentDetailsActivity.createIntent(context, destination.identifier)
            }
            is Destination.Event -> {
                if (webUrl == null) {
                    return null
                }
                WebpagesActivity.createIntent(context, AnalyticsScreen.NONE, webUrl)
            }
            is Destination.PlayVideo -> {
                VideoDetailsActivity.buildIntent(context, destination.identifier)
            }
            is Destination.PlayVideoGallery -> {
                VideoGalleryActivity.createIntent(context)
            }
            is Destination.Post -> {
                PostDetailsActivity.buildPostIntent(context, destination.identifier.postId)
            }
            is Destination.User -> {
                UserProfileDetailsActivity.createIntent(context, destination.userId, destination.organizationId)
            }
            is Destination.Journeys -> {
                JourneyHomeActivity.createIntent(context)
            }
            is Destination.Enrollment -> {
                EnrollmentDetailsActivity.createIntent(context, destination.enrollmentId)
            }
            is Destination.Space -> {
                SpaceDetailsActivity.createIntent(
                    context,
                    destination.identifier,
                    destination.spaceTab
                )
            }
            is Destination.GarriLio -> {
                SocialDashboardActivity.createIntent(context, SocialDashboardActivity.ComingFrom.Root)
            }
            is Destination.Learning -> {
                if (webUrl == null) {
                    return null
                }
                WebpagesActivity.createIntent(context, AnalyticsScreen.NONE, webUrl)
            }
            is Destination.ConnectorRedirect, null -> null
        }
    }

    /**
     * titleId is resolved into the toast text shown when no app handles the link. The result is
     * true only if startActivity did not throw.
     */
    override fun startLinkFromContext(context: Context, link: String, titleId: Int): Boolean {
        return context.startDocumentActivityWithToast(
            buildLinkIntent(link),
            context.resources.getString(titleId)
        )
    }

    /**
     * onError runs only when no activity handles the file intent. The intent is started even if
     * buildFileIntent attached no data.
     */
    override fun openUriFromActivity(activity: Activity, link: Uri, title: String?, onError: () -> Unit): Boolean {
        return activity.startDocumentActivity(buildFileIntent(activity, link, title), onError)
    }

    override fun startMultiShare(
        activity: Activity,
        filesToShare: List<Uri>,
        title: String?,
        shareTitleId: Int,
        onError: () -> Unit
    ): Boolean {
        // The chooser wraps the share intent and takes its title from shareTitleId. The
        // new-document flag is added to the chooser, not to the inner intent.
        val intent = Intent.createChooser(
            buildShareFilesIntent(title, filesToShare),
            activity.resources.getString(shareTitleId)
        )
        return activity.startDocumentActivity(intent, onError)
    }

    override fun openUriFromContext(context: Context, link: Uri, title: String?, onError: () -> Unit): Boolean {
        return context.startDocumentActivity(buildFileIntent(context, link, title), onError)
    }

    override fun openWebLinkFromActivity(url: String, destination: Destination?, title: String?, activity: Activity, noAppMessageId: Int) {
        openWebLinkFromContext(url, destination, title, activity, noAppMessageId)
    }

    /**
     * Starts websiteUrl rather than only testing it. true means an activity was launched. false
     * means none was found and the open_link toast was shown.
     */
    override fun canOpenLink(activity: Activity, websiteUrl: String): Boolean {
        return startLinkFromActivity(activity, websiteUrl, ResourceIds.open_link)
    }

    override fun startShareFromActivity(
        activity: Activity,
        textToShare: String,
        subject: String?,
        shareTitleId: Int,
        onError: () -> Unit
    ): Boolean {
        val textExtra = buildShareTextIntent(subject, textToShare)
        val intent = Intent.createChooser(
            textExtra,
            activity.resources.getString(shareTitleId)
        )
        return activity.startDocumentActivity(intent, onError)
    }

    /**
     * Likewise starts the app link URL from resources, so the result reports whether that launch
     * succeeded.
     */
    override fun canHandleLinks(activity: Activity): Boolean {
        return startLinkFromActivity(activity, activity.getString(ResourceIds.appLinkUrl), ResourceIds.open_link)
    }

    /** Build a view intent on the [link] and open it or display the [titleId]*/
    override fun startLinkFromActivity(activity: Activity, link: String, titleId: Int): Boolean {
        return activity.startDocumentActivityWithToast(
            buildLinkIntent(link),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    override fun startAppLinkFromActivity(activity: Activity, link: String, title: String?, titleId: Int): Boolean {
        return activity.startDocumentActivityWithToast(
            buildFileIntent(activity, Uri.parse(link), title),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    /**
     * A null or blank link goes straight to fallbackLink with the open_link message, and
     * noAppMessageId is unused. Otherwise link is started with no toast, since errorMessage
     * defaults to null. Only if that fails is fallbackLink opened with noAppMessageId. Example:
     * link "" opens the fallback at once.
     */
    override fun startAppLinkFromContext(context: Context, link: String?, fallbackLink: String, noAppMessageId: Int): Boolean {
        return if (link.isNullOrBlank()) {
            startLinkFromContext(context, fallbackLink, ResourceIds.open_link)
        } else if (context.startDocumentActivityWithToast(buildLinkIntent(link))) {
            true
        } else startLinkFromContext(context, fallbackLink, noAppMessageId)
    }

    /**
     * Follows openWebLinkFromContext but starts through the launcher, so the result goes to the
     * launcher's callback. The destination branch launches with no resolveActivity check, catch or
     * new-document flag. The url-only branch goes through launchLinkForResult, which has the catch
     * and the flag.
     */
    override fun openWebLinkWithCallback(
        url: String,
        destination: Destination?,
        title: String?,
        launcher: ActivityResultLauncher<Intent>,
        activity: Activity,
        noAppMessageId: Int
    ) {
        val uri = Uri.parse(url)
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // File links are not opened, only the no-app message is shown
            Toast.makeText(activity, noAppMessageId, Toast.LENGTH_SHORT).show()
        } else if (destination != null) {
            val intent = buildLinkIntentWithContext(activity, destination, title)

            // A null intent is dropped with no message, unlike in openWebLinkFromContext.
            if (intent != null) {
                launcher.launch(intent)
            }
        } else {
            launchLinkForResult(activity, launcher, url, noAppMessageId)
        }
    }

    /**
     * Only the toolbar colour is set on the Custom Tab. If launchUrl finds no activity, the link
     * falls back to a new-document view intent with the noAppMessageId toast.
     */
    override fun startCustomTabs(activity: Activity, customTabBarColor: Int, link: String, noAppMessageId: Int) {
        try {
            val intent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(customTabBarColor)
                        .build()
                )
                .build()

            intent.launchUrl(activity, Uri.parse(link))
        } catch (e: ActivityNotFoundException) {
            startLinkFromActivity(activity, link, noAppMessageId)
        }
    }

    /**
     * One file uses ACTION_SEND with a single EXTRA_STREAM, and two or more use
     * ACTION_SEND_MULTIPLE with an ArrayList. An empty list also takes the ACTION_SEND path, with
     * a null stream. The MIME type is guessed only from a single file's last path segment. For
     * several files singleOrNull yields null, so the guess is made on null.
     */
    fun buildShareFilesIntent(
        title: String?,
        filesToShare: List<Uri>
    ): Intent {
        return Intent().apply {
            // Grant the receiving app the permission to read the files
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

            // Support sharing multiple files at once.
            if (filesToShare.size > 1) {
                action = Intent.ACTION_SEND_MULTIPLE
                putParcelableArrayListExtra(
                    Intent.EXTRA_STREAM,
                    ArrayList(filesToShare)
                )
            } else {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_STREAM,
                    filesToShare.singleOrNull()
                )
            }

            // if title is not specified leave it alone
            if (!title.isNullOrEmpty()) {
                // For files the title goes into EXTRA_TEXT, whereas buildShareTextIntent puts its
                // subject into EXTRA_TITLE.
                putExtra(Intent.EXTRA_TEXT, title)
            }

            // retrieve the content type of the file.
            type = URLConnection.guessContentTypeFromName(filesToShare.singleOrNull()?.lastPathSegment)
        }
    }

    /**
     * Always typed text/plain. A null or empty subject adds no title extra.
     */
    private fun buildShareTextIntent(subject: String?, textToShare: String) = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, textToShare)
        if (!subject.isNullOrEmpty()) {
            putExtra(Intent.EXTRA_TITLE, subject)
        }
        type = "text/plain"
    }

    /**
     * Like startLinkFromActivity, but started through the launcher so the result returns to its
     * callback. It returns false and shows the titleId message when no activity is found.
     */
    fun launchLinkForResult(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>,
        link: String,
        titleId: Int
    ): Boolean {
        return launcher.startDocumentActivityForResult(
            activity,
            buildLinkIntent(link),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    /**
     * Only link's path is used. It is read as a local file and turned into a content URI under the
     * media authority, and FileProvider.getUriForFile throws IllegalArgumentException if that
     * authority's config does not cover the path. title is passed as the MIME type, not as a
     * display title. When the path or nullIfBlank gives null, the intent keeps only ACTION_VIEW.
     */
    private fun buildFileIntent(
        context: Context,
        link: Uri,
        title: String?
    ): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            link.path
                ?.nullIfBlank()
                ?.let { path ->
                    val outputFile = File(path)
                    val outputImageUri = FileProvider.getUriForFile(
                        context,
                        AppFileProviderConfig.MEDIA_AUTHORITY,
                        outputFile
                    )
                    // flags starts at 0 on this new intent, so the addition just sets the read
                    // grant for the content URI.
                    flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
                    setDataAndType(outputImageUri, title)
                }
        }
    }
}

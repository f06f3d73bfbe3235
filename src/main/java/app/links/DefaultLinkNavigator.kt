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
import app.destination.Destination
import app.destination.toWebUrl
import app.di3.ResourceIds
import app.files.FileUriHelper
import app.locale.nullIfBlank
import app.media3.NameResolver
import app.media3.StringConverter
import app.media3.SuffixConverter
import app.provider.AppFileProviderConfig
import app.url.HeadlessUrls
import analytics3.AnalyticsScreen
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
import g.c_2
import java.io.File
import java.net.URLConnection

class DefaultLinkNavigator(
    private val articleWebLinkUrlBuilder: StringConverter,
    private val eventWebLinkUrlBuilder: SuffixConverter,
    private val learningWebLinkUrlBuilder: NameResolver
) : LinkNavigator {

    override fun openUrl(url: String, destination: Destination?, title: String?, context: Context, noAppMessageId: Int) {
        val uri = Uri.parse(url)
        // File scheme links take this branch before the destination is checked, so a destination
        // never overrides it.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // File links are not opened, only the no-app message is shown
            Toast.makeText(context, noAppMessageId, Toast.LENGTH_SHORT).show()
        } else if (destination != null) {
            val intent = buildIntentForTarget(context, destination, title)
            // Resolving first avoids ActivityNotFoundException when no app handles the intent, and
            // a null intent takes the same toast path.
            if (intent?.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, noAppMessageId, Toast.LENGTH_SHORT).show()
            }
        } else {
            openLinkWithTitle(context, url, noAppMessageId)
        }
    }

    override fun buildViewIntent(link: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(link)
        }
    }

    override fun buildIntentForTarget(
        context: Context,
        destination: Destination?,
        title: String?
    ): Intent? {
        // Computed once up front but only used by the Article, Event and Learning branches.
        val webUrl = destination?.toWebUrl(
            articleWebLinkUrlBuilder,
            eventWebLinkUrlBuilder,
            learningWebLinkUrlBuilder
        )
        return when (destination) {
            is Destination.Web -> {
                WebpagesActivity.createIntent(
                    context,
                    analyticsScreen = AnalyticsScreen.NONE,
                    url = HeadlessUrls.withHeadlessMode(destination.url)
                )
            }
            is Destination.TargetRedirect -> {
                // Tries the wrapped destination first and falls back to a plain view intent on the
                // target URL only when that gives null.
                val intent = buildIntentForTarget(context, destination.wrappedLink, title = title)
                return intent ?: buildViewIntent(link = destination.targetUrl)
            }
            is Destination.MicroApp -> {
                MicroAppActivity.createIntent(context, destination, title = title)
            }
            is Destination.Article -> {
                // No web URL means no page to show, so the caller treats the destination as
                // unopenable.
                if (webUrl == null) {
                    return null
                }
                WebpagesActivity.createIntent(context, analyticsScreen = AnalyticsScreen.NONE, url = webUrl)
            }
            is Destination.Content -> {
                ContentDetailsActivity.createIntent(context, destination.identifier)
            }
            is Destination.Event -> {
                if (webUrl == null) {
                    return null
                }
                WebpagesActivity.createIntent(context, analyticsScreen = AnalyticsScreen.NONE, url = webUrl)
            }
            is Destination.PlayVideo -> {
                VideoDetailsActivity.buildIntent(context, destination.identifier)
            }
            is Destination.PlayVideoGallery -> {
                VideoGalleryActivity.createIntent(context)
            }
            is Destination.Post -> {
                PostDetailsActivity.buildPostIntent(context, destination.identifier.value)
            }
            is Destination.User2 -> {
                UserProfileDetailsActivity.createIntent(context, destination.userId, title)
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
                // Learning pages open with the toolbar hidden, unlike the other web destinations.
                WebpagesActivity.createIntent(
                    context,
                    analyticsScreen = AnalyticsScreen.NONE,
                    url = webUrl,
                    toolbarVisibility = false
                )
            }
            is Destination.ConnectorRedirect, null -> null
        }
    }

    override fun openLinkWithTitle(context: Context, link: String, titleId: Int): Boolean {
        return context.startDocumentActivityWithToast(
            buildViewIntent(link),
            context.resources.getString(titleId)
        )
    }

    override fun openFileInActivity(activity: Activity, link: Uri, title: String?, onError: () -> Unit): Boolean {
        return activity.startDocumentActivity(buildFileIntent(activity, link, title), onError)
    }

    override fun shareFiles(
        activity: Activity,
        filesToShare: List<Uri>,
        title: String?,
        shareTitleId: Int,
        onError: () -> Unit
    ): Boolean {
        val intent = Intent.createChooser(
            buildShareFilesIntent(title, filesToShare),
            activity.resources.getString(shareTitleId)
        )
        return activity.startDocumentActivity(intent, onError)
    }

    override fun openFileInContext(context: Context, link: Uri, title: String?, onError: () -> Unit): Boolean {
        return context.startDocumentActivity(buildFileIntent(context, link, title), onError)
    }

    override fun openUrlInActivity(url: String, destination: Destination?, title: String?, activity: Activity, noAppMessageId: Int) {
        openUrl(url, destination, title, activity, noAppMessageId)
    }

    override fun openWebsite(activity: Activity, websiteUrl: String): Boolean {
        return openLinkWithToast(activity, websiteUrl)
    }

    override fun shareText(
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

    override fun shareAppLink(activity: Activity): Boolean {
        return openLinkWithToast(activity, activity.getString(ResourceIds.appLinkUrl))
    }

    /** Build a view intent on the [link] and open it or display the [titleId]*/
    override fun openLinkWithToast(activity: Activity, link: String, titleId: Int): Boolean {
        return activity.startDocumentActivityWithToast(
            buildViewIntent(link),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    override fun openFileLink(activity: Activity, link: String, title: String?, titleId: Int): Boolean {
        return activity.startDocumentActivityWithToast(
            buildFileIntent(activity, Uri.parse(link), title),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    override fun openDeepLink(context: Context, link: String?, fallbackLink: String, noAppMessageId: Int): Boolean {
        // A blank deep link goes straight to the fallback without trying it.
        return if (link.isNullOrBlank()) {
            openLinkWithTitle(context, fallbackLink)
        } else if (context.startDocumentActivityWithToast(buildViewIntent(link))) {
            true
        } else openLinkWithTitle(context, fallbackLink, noAppMessageId)
    }

    override fun openUrlForResult(
        url: String,
        destination: Destination?,
        title: String?,
        launcher: c_2<Intent>,
        activity: Activity,
        noAppMessageId: Int
    ) {
        val uri = Uri.parse(url)
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // File links are not opened, only the no-app message is shown
            Toast.makeText(activity, noAppMessageId, Toast.LENGTH_SHORT).show()
        } else if (destination != null) {
            val intent = buildIntentForTarget(activity, destination, title)

            // A null intent is dropped with no message, unlike in openUrl.
            if (intent != null) {
                launcher.a(intent)
            }
        } else {
            launchLinkForResult(activity, launcher, url, noAppMessageId)
        }
    }

    override fun openCustomTab(activity: Activity, customTabBarColor: Int, link: String, noAppMessageId: Int) {
        try {
            val intent = CustomTabsIntent.Builder()
                .setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .b(customTabBarColor)
                        .build()
                )
                .build()

            intent.launchUrl(activity, Uri.parse(link))
        } catch (e: ActivityNotFoundException) {
            // When no custom tab handler exists, falls back to a plain view intent with a toast.
            openLinkWithToast(activity, link, titleId = noAppMessageId)
        }
    }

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
                putExtra(Intent.EXTRA_TEXT, title)
            }

            // retrieve the content type of the file.
            type = URLConnection.guessContentTypeFromName(filesToShare.singleOrNull()?.lastPathSegment)
        }
    }

    private fun buildShareTextIntent(subject: String?, textToShare: String) = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, textToShare)
        if (!subject.isNullOrEmpty()) {
            putExtra(Intent.EXTRA_TITLE, subject)
        }
        type = "text/plain"
    }

    fun launchLinkForResult(
        activity: Activity,
        launcher: c_2<Intent>,
        link: String,
        titleId: Int
    ): Boolean {
        return launcher.startDocumentActivityForResult(
            activity,
            buildViewIntent(link),
            errorMessage = activity.resources.getString(titleId)
        )
    }

    private fun buildFileIntent(
        context: Context,
        link: Uri,
        title: String?
    ): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            // A null or blank path leaves a bare ACTION_VIEW intent with no data and no read
            // grant.
            link.path
                ?.nullIfBlank()
                ?.let { path ->
                    val outputFile = File(path)
                    // The file is exposed through the app's provider authority instead of a file
                    // URI, which other apps cannot read directly.
                    val outputImageUri = FileUriHelper.getUriForFile(
                        context,
                        AppFileProviderConfig.authority,
                        outputFile
                    )
                    flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
                    // The title argument is used as the MIME type of the data.
                    setDataAndType(outputImageUri, title)
                }
        }
    }
}

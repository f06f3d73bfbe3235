/*
 * Turns a tapped journey entry into a deep-link target and dispatches it; every other event is
 * passed on unchanged. The tapped event itself is not handed to next, so later middleware and
 * reducers see only the dispatched target. An ExternalLink url is resolved through linkResolver
 * only when its host is among hostProvider's allowed hosts.
 */
package app.store.effects2

import android.net.Uri
import app.account2.HostProvider
import app.api.hasPlatformHost
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.journey.JourneyItem
import app.media3.StringConverter
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.DeepLinkTarget

class DeepLinkMiddleware(
    private val articleWebLinkUrlBuilder: StringConverter,
    private val hostProvider: HostProvider,
    private val linkResolver: LinkResolver,
) : Middleware<EnrollmentItemDetailsEvent> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        when (action) {
            is EnrollmentItemDetailsAction.OnEntryTapped -> {
                // Video and VideoPlaylist both map to a VideoPlaylist target. Article yields null
                // when the converter returns no url, and ExternalLink yields null when the link
                // has no url.
                val destination = when (val resource = action.resource) {
                    is JourneyItem.Community -> DeepLinkTarget.Community(resource.id.value)
                    is JourneyItem.Content -> DeepLinkTarget.Content(resource.id.value)
                    is JourneyItem.Video -> DeepLinkTarget.VideoPlaylist(resource.id.value)
                    is JourneyItem.VideoPlaylist -> DeepLinkTarget.VideoPlaylist(resource.id.value)
                    is JourneyItem.Article -> articleWebLinkUrlBuilder.convert(resource.id.value, resource.site?.id)
                        ?.let { url -> DeepLinkTarget.WebLink(resourceId = resource.id.value, acmeWebLink = null, url = url) }

                    is JourneyItem.ExternalLink -> resource.url?.let { url ->
                        val isInnerLink = Uri.parse(url).hasPlatformHost(hostProvider.getAllowedHosts())

                        // Only URLs whose host is in hostProvider's allowed hosts are resolved in-app; other
                        // hosts keep a null destination and carry just the raw url.
                        val innerLinkDestination = if (isInnerLink) {
                            linkResolver.resolve(url)
                        } else {
                            null
                        }

                        DeepLinkTarget.WebLink(resourceId = null, acmeWebLink = innerLinkDestination, url = url)
                    }
                }

                // A null destination dispatches nothing, so the tap has no effect; a target goes
                // through store.dispatch and so enters the chain from its start.
                destination?.run(store::dispatch)
            }

            else -> next(action)
        }
    }
}

package app.store.effects2

import android.net.Uri
import app.account2.HostProvider
import app.api.hasKnownHost
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.journey.JourneyItem
import app.media3.StringConverter
import app.store3.Store
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.ResourceDestination

class DeepLinkMiddleware(
    private val articleWebLinkUrlBuilder: StringConverter,
    private val hostProvider: HostProvider,
    private val linkResolver: LinkResolver,
) : Middleware<EnrollmentItemDetailsEvent, EnrollmentItemDetailsState> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: Store<EnrollmentItemDetailsState>,
        next: Next<EnrollmentItemDetailsEvent>,
    ) {
        when (action) {
            is EnrollmentItemDetailsAction.OnEntryTapped -> {
                // OnEntryTapped is consumed here and never passed to next; the resolved
                // destination is dispatched from the top of the chain instead.
                val destination = when (val resource = action.resource) {
                    is JourneyItem.Community -> ResourceDestination.Community(resource.id.value)
                    is JourneyItem.Content -> ResourceDestination.Content(resource.id.value)
                    is JourneyItem.Video -> ResourceDestination.Media(resource.id.value)
                    is JourneyItem.VideoPlaylist -> ResourceDestination.Media(resource.id.value)
                    is JourneyItem.Article -> articleWebLinkUrlBuilder.convert(resource.id.value, resource.site?.id)
                        ?.let { url -> ResourceDestination.Link(resourceId = resource.id.value, destination = null, url = url) }

                    is JourneyItem.ExternalLink -> resource.url?.let { url ->
                        val isInnerLink = Uri.parse(url).hasKnownHost(hostProvider.hosts)

                        // Only URLs whose host is in hostProvider.hosts are resolved in-app; other
                        // hosts keep a null destination and carry just the raw url.
                        val innerLinkDestination = if (isInnerLink) {
                            linkResolver.resolve(url)
                        } else {
                            null
                        }

                        ResourceDestination.Link(resourceId = null, destination = innerLinkDestination, url = url)
                    }
                }

                // A null destination, from an external link with no url or an unconvertible
                // article, drops the tap silently.
                destination?.run(store::dispatch)
            }

            else -> next(action)
        }
    }
}

package deeplink

import kotlinx.coroutines.flow.first
import navigation.DeeplinkConfiguration

/**
 * Whether the organisation has a deep link configuration, as the feature flags ask before they let
 * a coworker be invited: the deep links the use case holds now, null when none is configured.
 */
class HasDeeplinkConfiguration(
    private val deepLinkUseCase: DeepLinkUseCase,
) : DeeplinkConfiguration {

    override suspend fun evaluate(): Boolean = deepLinkUseCase.getDeepLinks().first() != null
}

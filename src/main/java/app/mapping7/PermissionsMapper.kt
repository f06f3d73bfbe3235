/*
 * Builds a space's community rules from its seven nullable permission flags.
 */
package app.mapping7

import app.content13.CommunityRules
import app.space.SpaceDetails

// Returns null as soon as any permission flag is missing
internal fun SpaceDetails.mapPermissions(): CommunityRules? {
  // Each elvis returns from the whole function before the constructor runs, so a single null flag,
  // such as canSubscribe, yields null.
  return CommunityRules(
      canContribute = canContribute ?: return null,
      canRequestMembership = canRequestMembership ?: return null,
      canSubscribe = canSubscribe ?: return null,
      canMarkRelevant = canMarkRelevant ?: return null,
      canPin = canPin ?: return null,
      canReadDescription = canReadDescription ?: return null,
      canReadPosts = canReadPosts ?: return null,
  )
}

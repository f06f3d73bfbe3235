/*
 * Reads the locally stored owner's organization features and turns each FeatureFlag into the
 * CommunityFeature of the same meaning. If the owner, its organization info or its feature list is
 * null, the result is an empty list rather than null. The when is used as a value with no else
 * branch, so the compiler requires every FeatureFlag case to be listed here, and a new flag must
 * be given a mapping before the code builds.
 */
package app.featureflag

import app.account2.OwnerLocalDataSource
import app.customer.FeatureFlag
import navigation.CommunityFeature
import navigation.CommunityFeatureRepository

public class CommunityFeatureSource(
  private val ownerLocalDataSource: OwnerLocalDataSource
) : CommunityFeatureRepository {

  /**
   * filterIsInstance keeps only the FeatureFlag elements and drops any others. map then keeps the
   * original order and any duplicates, so two equal flags give two equal features.
   */
  override suspend fun getCommunityFeatures(): List<CommunityFeature> =
    ownerLocalDataSource.getOwner()?.organizationInfo?.features?.filterIsInstance<FeatureFlag>()
      ?.map { feature ->
        when (feature) {
          FeatureFlag.COMMUNITY -> CommunityFeature.COMMUNITY
          FeatureFlag.SOCIAL_ADVOCACY -> CommunityFeature.SOCIAL_ADVOCACY
          FeatureFlag.PENDO_ANALYTICS -> CommunityFeature.PENDO_ANALYTICS
          FeatureFlag.TAGZ -> CommunityFeature.TAGZ
          FeatureFlag.USER_DIRECTORY_V2 -> CommunityFeature.USER_DIRECTORY_V2
          FeatureFlag.END_USER_TRANSLATION -> CommunityFeature.END_USER_TRANSLATION
          FeatureFlag.MOBILE_WEB_CONTENT -> CommunityFeature.MOBILE_WEB_CONTENT
          FeatureFlag.NEW_COMMUNITY_NAVIGATION -> CommunityFeature.NEW_COMMUNITY_NAVIGATION
          FeatureFlag.SECURE_IMAGES -> CommunityFeature.SECURE_IMAGES
          FeatureFlag.SECURITY_AT_COMMUNITY_LEVEL -> CommunityFeature.SECURITY_AT_COMMUNITY_LEVEL
          FeatureFlag.MOBILE_INVITE_MY_COWORKER -> CommunityFeature.MOBILE_INVITE_MY_COWORKER
          FeatureFlag.MOBILE_HIDE_NATIVE_SEARCH -> CommunityFeature.MOBILE_HIDE_NATIVE_SEARCH
          // The names differ on purpose-free ground only here: the source flag lacks the DEFAULT
          // word that the target has.
          FeatureFlag.MOBILE_HIDE_WEB_VERSION -> CommunityFeature.MOBILE_HIDE_DEFAULT_WEB_VERSION
          FeatureFlag.JOURNEYS -> CommunityFeature.JOURNEYS
          FeatureFlag.PLAY -> CommunityFeature.PLAY
          FeatureFlag.PLAY_IN_COMMUNITIES -> CommunityFeature.PLAY_IN_COMMUNITIES
          FeatureFlag.PLAY_AUTO_SUBTITLES -> CommunityFeature.PLAY_AUTO_SUBTITLES
          FeatureFlag.NEXT_GEN_INTERFACE -> CommunityFeature.NEXT_GEN_INTERFACE
          FeatureFlag.MOBILE_PIXEL_PERFECT -> CommunityFeature.MOBILE_PIXEL_PERFECT
          FeatureFlag.MOBILE_NATIVE_MICRO_APP -> CommunityFeature.MOBILE_NATIVE_MICRO_APP
          FeatureFlag.MULTI_REACTION -> CommunityFeature.MULTI_REACTION
        }
      } ?: listOf()
}

/*
 * Extension predicates that decide whether each explore feature is shown. Some always return true,
 * and others read a feature toggle. The learning and video gallery checks also need a non-empty
 * category list.
 */
package app.hometab

import app.auth.Owner
import app.customer.ExploreFeature
import app.feature4.FeatureToggle

fun ExploreFeature.AppDirectoriesFeature.isBaseTabVisible() = true

fun ExploreFeature.ChatFeature.isPinnedTabVisible() = true

fun ExploreFeature.CommunitiesFeature.isCommunityEnabled() = FeatureToggle.COMMUNITY.isEnabled()

fun ExploreFeature.HomepageFeature.isHomepageEnabled() = FeatureToggle.HOMEPAGE.isEnabled()

/**
 * Null and empty lists both give false, and no toggle is checked here.
 */
fun ExploreFeature.LearningFeature.hasEntries(consumerCategories: List<*>?) =
  !consumerCategories.isNullOrEmpty()

fun ExploreFeature.NewsFeature.isFallbackTabVisible() = true

fun ExploreFeature.ValdeNorFeature.isValdeNorEnabled() = FeatureToggle.PERSONAL_FEED.isEnabled()

fun ExploreFeature.UserDirectoryFeature.isUserDirectoryEnabled() =
  FeatureToggle.USER_DIRECTORY.isEnabled()

/**
 * Both must hold: with the toggle on but categories null or empty, the gallery stays hidden.
 */
fun ExploreFeature.VideoGalleryFeature.isVideoGalleryEnabled(consumerCategories: List<*>?) =
  FeatureToggle.VIDEO_GALLERY.isEnabled() && !consumerCategories.isNullOrEmpty()

fun ExploreFeature.WebpagesFeature.isWebPagesEnabled() = FeatureToggle.WEB_PAGES.isEnabled()

/**
 * Requires the toggle and the social advocacy access of the owner's current account (the check
 * that Owner.isGarriLioEnabled makes).
 */
fun ExploreFeature.GarriLioFeature.isGarriLioEnabled(owner: Owner) =
  FeatureToggle.SOCIAL_ADVOCACY.isEnabled() && owner.currentAccount.canAccessSA

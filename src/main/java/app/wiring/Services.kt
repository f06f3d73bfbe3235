/*
 * Declares one access point to twenty feature objects, each exposed as a read-only property typed
 * by its feature interface, plus a factory that builds the single implementation. Callers pass the
 * container and four remote or configuration sources to create once, then read whichever property
 * they need. The interface itself promises nothing about whether repeated reads return the same
 * object.
 */
package app.wiring

import account.OwnerRemoteDataSource
import app.auth.AuthFeature
import app.config.BookmarkFeature
import app.core.AppContainer
import navigation.CommunityFeatureRepository
import navigation.DeeplinkConfiguration
import navigation.FavoritesFeature
import navigation.FeatureFlagDataSource
import app.feed.AccountFeature
import app.feed.CommentFeature
import app.feed.ContentFeature
import app.feed.LocaleFeature
import app.feed.MessagingFeature
import app.feed.StoreFeature
import app.learning.domain.GroupFeature
import app.microapp.MicroAppRenderer
import app.notification.NotificationFeature
import app.owner.OwnerRepository
import app.render.Renderer
import app.report4.UserFeature
import app.result6.AlertUseCases
import app.reaction.AddReactionUseCase
import app.reactions.domain.LinkFeature
import app.reactions.domain.ProfileFeature
import app.homepage.usecase.WidgetFeature

/**
 * Pick a property by its declared type rather than its name; for example boardRepository yields a
 * MessagingFeature and streamFactory a UserFeature.
 */
interface Services {
    val boardRepository: MessagingFeature
    val contentRepository: AuthFeature
    val commentRepository: LocaleFeature
    val attachmentRepository: GroupFeature
    val searchService: AlertUseCases
    val syncService: BookmarkFeature
    val taskRepository: ContentFeature
    val documentRepository: CommentFeature
    val templateRepository: Renderer
    val metadataService: WidgetFeature
    val subscriptionRepository: LinkFeature
    val tagRepository: NotificationFeature
    val permissionService: MicroAppRenderer
    val cacheService: AddReactionUseCase
    val notificationService: OwnerRepository
    val featureFlags: FavoritesFeature
    val streamFactory: UserFeature
    val userRepository: StoreFeature
    val policyGateway: ProfileFeature
    val linkResolver: AccountFeature

    companion object {
        /**
         * Adds no caching or checks, so every call yields a separate ServicesImpl whose lazily
         * built sources are not shared with any other instance.
         */
        fun create(
            coreToolbox: AppContainer,
            featureFlagRemoteDataSource: FeatureFlagDataSource,
            organizationsFeaturesRemoteDataSource: CommunityFeatureRepository,
            hasDeeplinkConfiguration: DeeplinkConfiguration,
            ownerRemoteDataSource: OwnerRemoteDataSource,
        ): Services {
            // Arguments pass through in the same order as the constructor declares them. Three of
            // them share no type with coreToolbox and only reach FeatureFlagChecker; the owner's
            // remote source (the graph's, which the container cannot build) reaches notificationService.
            return ServicesImpl(coreToolbox, featureFlagRemoteDataSource, organizationsFeaturesRemoteDataSource, hasDeeplinkConfiguration, ownerRemoteDataSource)
        }
    }
}

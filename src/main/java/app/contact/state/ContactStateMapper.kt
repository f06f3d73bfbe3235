/*
 * Turns the profile store's state into the profile details screen state: Error or Loading while no
 * user is held, otherwise a Loaded state built from the user's profile fields, contact fields,
 * relation tree and extensions. Buttons and menus carry callbacks that dispatch UserAction values
 * back to the same store, so a tap goes to the store, which yields a new state that is mapped
 * again here. Every link uses one organisation: the one from the profile identifier, else the
 * owner's.
 */
package app.contact.state

import app.auth.Owner
import app.menu2.ItemSelection
import app.model.enums.ContactType
import app.model.enums.ShareTarget
import app.model.enums.UserContactField
import app.model.enums.UserExtension
import app.model.enums.UserInfo
import app.model.enums.UserProfileField
import app.model.enums.UserRelation
import app.store3.SimpleLoadingState
import app.store3.Store
import app.text.ImageContent
import app.text.ResourceOrString
import app.userdirectory.UserDirectoryRepository
import app.userprofile.details.ProfileAction
import app.userprofile.details.ProfileNavigationState
import app.userprofile.details.QuickActionsMenuState
import app.userprofile.details.UserAction
import app.userprofile.details.UserProfileDetailsState
import app.util3.LocalizedString
import com.calvinor.android.R
import gs.GoogleValidationUseCase
import profileaction.BaseQuery
import ui.button.UiButton
import user.ContactField
import user.ContactFieldType
import user.ContactProviderType
import user.UserProfileIdentifier

/**
 * Builds the profile screen's state at the extended level from the store's state: Loading (or
 * Error) until the user is known, then the user with its information, contact fields and
 * organisation chart, the follow button and quick actions whose taps go to the store.
 */
internal object ContactStateMapper {
    /**
     * Reads state and the owner, and asks userDirectoryUseCase whether the profile can be edited
     * and googleValidationUseCase whether to hide the web link. store is used only inside
     * callbacks, so nothing is dispatched while the state is built.
     */
    fun createContactState(
        store: Store<UserProfileDetailsState, ProfileAction>,
        state: UserProfileDetailsState,
        userProfile: Owner,
        userDirectoryUseCase: UserDirectoryRepository,
        googleValidationUseCase: GoogleValidationUseCase,
    ): ProfileDetailsState {
        val user = state.user
        // loading drives three outputs: the Error or Loading screen before a user exists,
        // isRefreshing while a held user reloads, and networkState ErrorsReset after a failed
        // load.
        val loading = state.userProfileLoadingState
        // With no user yet, an Error loading state gives the Error screen with its message; any
        // other loading state shows Loading.
        if (user == null) {
            return if (loading is SimpleLoadingState.Error) {
                ProfileDetailsState.Error(loading.errorMessage)
            } else {
                ProfileDetailsState.Loading
            }
        }
        // Prefers the organisation of the profile being viewed and falls back to the owner's
        // organisation when no identifier is set.
        val organizationId = state.userProfileIdentifier?.organizationId ?: userProfile.organizationInfo.id
        // isSelf hides both the options menu and the follow button on the owner's own profile.
        val isSelf = user.id.id == userProfile.currentAccount.id
        // An information entry's subtitle is a linked user's full name, else its values joined
        // with commas in the first value's language (values Paris and Lyon give "Paris, Lyon").
        // With neither, there is no subtitle. A follow error is shown ahead of an extension error.
        return ProfileDetailsState.Loaded(
            user = user,
            information = user.profileFields.orEmpty().filterIsInstance<UserProfileField>()
                .map { it.toInformation(organizationId) }
                .sortedBy { it.order },
            contactFields = user.contactFields.orEmpty().filterIsInstance<UserContactField>()
                .mapNotNull { it.toContactField(organizationId, user.id.id) }
                .sortedBy { it.order },
            organizationChart = user.relation?.let { flatten(it, organizationId, 0, true, true, true) }.orEmpty(),
            canUserBeEdited = userDirectoryUseCase.canEditProfile(user, userProfile),
            showOptionsMenu = !isSelf,
            error = (state.followLoadingState as? SimpleLoadingState.Error)?.errorMessage
                ?: (state.userExtensionLoadingState as? SimpleLoadingState.Error)?.errorMessage,
            isRefreshing = loading is SimpleLoadingState.Loading,
            profileDataCopyState = state.profileDataCopyState,
            uiFollow = if (isSelf) null else followButton(store, user, state.followLoadingState),
            uiQuickActionState = UiQuickActionsState(quickActions(user).map { quickActionButton(store, it) }, state.userExtensionLoadingState),
            uiQuickActionMenu = (state.quickActionsMenuState as? QuickActionsMenuState.Open)?.let {
                // Quick actions come only from extensions that have a link, each shown by its
                // icon, or by its name when it has no icon. This menu exists only while the
                // store's menu state is Open, and dismissing it dispatches
                // OnQuickActionMenuDismiss.
                UiQuickActionsMenuState(ItemSelection.Simple(it.actions)) {
                    store.dispatch(UserAction.OnQuickActionMenuDismiss)
                }
            },
            uiNavigationState = when (val navigation = state.navigationState) {
                is ProfileNavigationState.OpenAction ->
                    QuickActionStatus.OpenQuickAction(navigation.action.webUrl, navigation.action.appUrl) {
                        // Called once the opened action's web or app URL has been handled, so the
                        // store learns it was handled.
                        store.dispatch(UserAction.OnQuickActionHandled)
                    }
                ProfileNavigationState.Idle -> QuickActionStatus.Idle
            },
            networkState = if (loading is SimpleLoadingState.Error) BaseQuery.ErrorsReset else BaseQuery.Idle,
            // Accounts of an organisation kept for the app store's review get no link to the web.
            showWebLink = !googleValidationUseCase.isValid(organizationId),
        )
    }

    /**
     * Follow while not followed, unfollow while followed; off while a request runs.
     */
    private fun followButton(
        store: Store<UserProfileDetailsState, ProfileAction>,
        user: UserInfo.FullUserInfo,
        followLoadingState: SimpleLoadingState,
    ): UiUserFollowButton {
        // A null followed counts as not followed, so the button offers to follow. The action
        // dispatched is chosen from followed as it was when this state was built. The button is
        // disabled while the follow request is Loading, so a tap cannot dispatch a second request
        // while one runs.
        val followed = user.followed == true
        return UiUserFollowButton(
            isFollowed = followed,
            uiButton = UiButton(
                title = ResourceOrString.ofResource(
                    if (followed) R.string.follow_button_following else R.string.follow_button_follow,
                ),
                enabled = followLoadingState !is SimpleLoadingState.Loading,
                actionCallback = {
                    store.dispatch(if (followed) UserAction.LogoutRequest else UserAction.LoginRequest2)
                },
            ),
        )
    }

    /**
     * The user's installed extensions that have a link, each opened on the web.
     */
    private fun quickActions(user: UserInfo.FullUserInfo): List<QuickAction> =
        user.extensions.orEmpty().filterIsInstance<UserExtension>().mapNotNull { extension ->
            extension.link?.let { link ->
                QuickAction(
                    ShareType.ExternalShareType.Other,
                    extension.name.value,
                    link,
                    null,
                    extension.iconUrl.value,
                )
            }
        }

    /**
     * A quick action as the profile shows it: the extension's icon (its name when it has none);
     * a tap opens the action.
     */
    private fun quickActionButton(store: Store<UserProfileDetailsState, ProfileAction>, action: QuickAction) = UiButton(
        title = if (action.iconUrl == null) action.name?.let { ResourceOrString.ofText(it) } else null,
        startIcon = action.iconUrl?.let { ImageContent.WebImage(it, contentDescription = action.name) },
        actionCallback = { store.dispatch(UserAction.OnQuickActionTapped(action)) },
    )

    /**
     * Copies a localized string from the error model's type into the one the screen state uses,
     * keeping language, value and translations.
     */
    private fun app.error.LocalizedString.toText() = LocalizedString(lang, value, translations)

    /**
     * A field's values, joined, or the name of the user it names; a user field opens that user.
     */
    private fun UserProfileField.toInformation(organizationId: String) = UserProfileInformation(
        id = id.value,
        title = title.toText(),
        subtitle = user?.fullName?.let { LocalizedString(title.lang, it, null) }
            ?: values?.takeIf { it.isNotEmpty() }?.let { values ->
                LocalizedString(values.first().lang, values.joinToString(", ") { it.value }, null)
            },
        order = order,
        clickable = user?.let { ActionTarget.User(UserProfileIdentifier(it.id.id, organizationId)) },
    )

    private fun UserContactField.toContactField(organizationId: String, userId: String): ContactField? {
        // A contact field with no type returns null here, and mapNotNull in createContactState
        // drops it. Each known type maps to exactly one ContactFieldType.
        val fieldType = when (type) {
            ContactType.CELLULAR -> ContactFieldType.MOBILE_PHONE
            ContactType.PHONE -> ContactFieldType.PHONE
            ContactType.EMAIL -> ContactFieldType.EMAIL
            ContactType.CHAT -> ContactFieldType.CHAT
            ContactType.WEBSITE -> ContactFieldType.WEBSITE
            null -> return null
        }
        return ContactField(
            id = id.value,
            organizationId = organizationId,
            userId = userId,
            type = fieldType,
            providerType = when (providerType) {
                ShareTarget.TEAMS -> ContactProviderType.TEAMS
                ShareTarget.FACEBOOK -> ContactProviderType.FB_WORKPLACE
                ShareTarget.SLACK -> ContactProviderType.SLACK
                // OTHERS and a missing provider both give no provider type. A missing order
                // becomes 0, so unordered fields sort ahead of fields with positive orders.
                ShareTarget.OTHERS, null -> null
            },
            contactId = contactId,
            url = url?.let { ContactField.Url(it, nativeUrl) },
            title = title.toText(),
            preferredContact = preferred,
            order = order ?: 0,
        )
    }

    /**
     * The chart from its top, depth first: each row knows its level, whether it is the first or
     * last of its siblings, and whether its parent was the last of its own.
     */
    private fun flatten(
        relation: UserRelation,
        organizationId: String,
        level: Int,
        isFirst: Boolean,
        isLast: Boolean,
        isParentLast: Boolean,
    ): List<OrganizationChartItem> {
        // Rows come out depth first, each parent before its reports. Example: a root with reports
        // A and B, where A has report C, yields root (level 0), then A (level 1, first, not last,
        // parent last), then C (level 2, first and last, parent not last since A is not last),
        // then B (level 1, last, parent last).
        val item = OrganizationChartItem(
            id = relation.id.id,
            userId = relation.user.id.id,
            organizationId = organizationId,
            title = relation.user.fullName,
            subtitle = relation.user.jobTitle,
            thumbnailUrl = relation.user.pictureUrl,
            level = level,
            isSelf = relation.isSelf,
            isFirstItemAtSameLevel = isFirst,
            isLastItemAtSameLevel = isLast,
            isParentItemLast = isParentLast,
        )
        val reports = relation.reports.orEmpty()
        // Each report takes its first and last flags from its index among its siblings, and
        // receives this row's isLast as its isParentLast. An empty reports list ends the recursion
        // with this row alone.
        return listOf(item) + reports.flatMapIndexed { index, report ->
            flatten(report, organizationId, level + 1, index == 0, index == reports.lastIndex, isLast)
        }
    }
}

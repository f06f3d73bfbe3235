/*
 * Builds and updates the immutable Action state for composing a share message. The factory
 * functions create the first state, and each update function takes the current Action and returns
 * a modified copy. Every path that sets the message runs it through createComposeMessage to build
 * the AvailabilityState, then through resolveShareState to derive shareError from it, so the two
 * stay consistent. Several updates throw IllegalStateException when the current state or the given
 * data does not match, such as editing while disconnected or applying content with another id. On
 * Twitter, a message that mentions a user gets an attached error and resolves to
 * ShareError.Rejected.
 */
package app.sharing.compose

import app.customer.SocialNetworkAccess
import app.customer.SocialNetworkCapability
import app.di3.ResourceIds
import app.share.ShareContentError
import app.share.ShareErrorType
import app.share.ShareableContent
import share.SocialNetwork
import app.util3.ErrorMessage

/**
 * Starts with the content not yet loaded, sharing Disabled and shareError Rejected. The sign-in
 * state is Connected only when an access object is given.
 */
internal fun createInitialState(
    organizationId: String,
    socialNetworkData: SocialNetwork,
    socialNetworkCapability: SocialNetworkCapability,
    socialNetworkAccess: SocialNetworkAccess?,
    contentId: String
): Action {
    val content = ShareableContentState.NotAvailable(contentId = contentId)
    val signIn = if (socialNetworkAccess != null) SignInState.Connected(socialNetworkAccess) else SignInState.Disconnected
    return Action(
        organizationId = organizationId,
        socialNetworkData = socialNetworkData,
        socialNetworkCapability = socialNetworkCapability,
        contentState = content,
        signInState = signIn,
        availabilityState = AvailabilityState.Disabled,
        shareError = ShareError.Rejected
    )
}

/**
 * Used when the content is already known. The suggested comment becomes the initial message, so
 * availability and shareError are derived from it just as they are after an edit.
 */
internal fun createAvailableState(
    organizationId: String,
    socialNetworkData: SocialNetwork,
    socialNetworkCapability: SocialNetworkCapability,
    socialNetworkAccess: SocialNetworkAccess?,
    shareableContentId: String,
    title: String?,
    shareableUrl: String?,
    imageUrlList: List<String>?,
    suggestComment: String?
): Action {
    val content =
        ShareableContentState.Available(
            shareableContentId = shareableContentId,
            title = title,
            shareableUrl = shareableUrl,
            imageUrlList = imageUrlList,
            suggestComment = suggestComment
        )
    val signIn = if (socialNetworkAccess != null) SignInState.Connected(socialNetworkAccess) else SignInState.Disconnected
    val availability = socialNetworkCapability.createComposeMessage(suggestComment, socialNetworkData.id)

    return Action(
        organizationId = organizationId,
        socialNetworkData = socialNetworkData,
        socialNetworkCapability = socialNetworkCapability,
        contentState = content,
        signInState = signIn,
        availabilityState = availability,
        shareError = resolveShareState(availability, socialNetworkData.id)
    )
}

/**
 * Both branches build Available with the same message, limit and counter flag; a Twitter mention
 * only adds a TWITTER_MENTION error. messageLimit is null when socialNetworkShare is null, which
 * hides the counter and lifts the length check in isValidMessage.
 */
private fun SocialNetworkCapability.createComposeMessage(
    message: String?,
    socialNetworkId: String?
): AvailabilityState {
    val messageLimit = socialNetworkShare?.getMaxCommentLength()

    return if (isShareable(message, socialNetworkId)) {
        AvailabilityState.Available(
            message = message,
            messageError = ShareContentError(
                errorMessage = ErrorMessage.fromResource(ResourceIds.app_share_error_messagesharable),
                type = ShareErrorType.TWITTER_MENTION
            ),
            messageLimit = messageLimit,
            isCountVisible = isNearLimit(message, messageLimit)
        )
    } else
        AvailabilityState.Available(
            message = message,
            messageLimit = messageLimit,
            isCountVisible = isNearLimit(message, messageLimit)
        )
}

private fun resolveShareState(
    availabilityState: AvailabilityState,
    socialNetworkId: String?
): ShareError {
    return if (availabilityState.isShareableMessage(socialNetworkId)) {
        ShareError.Offline
    } else
        ShareError.Rejected
}

// True when a Twitter message mentions a user ("@" at the start, after a space or after a line break)
private fun isShareable(
    message: String?,
    socialNetworkId: String?
): Boolean {
    val isTwitterId = socialNetworkId == SocialNetwork.TWITTER.id

    // The separator comes from the runtime property, so a mention after a line break is matched
    // only when the message uses that same separator.
    val lineSeparator: String = System.getProperty("line.separator")
    val containsTwitterUser = !message.isNullOrEmpty() && ((message?.contains(" @") == true)
            || message?.contains("$lineSeparator@") == true
            || (message?.get(0)?.toString()) == "@")

    return isTwitterId && containsTwitterUser
}

// The character count is shown once the message exceeds 75% of the limit
private fun isNearLimit(message: String?, messageLimit: Int?): Boolean {
    // Example: with a limit of 280 the threshold is 210, so 211 characters show the count and 210
    // do not. A null message counts as length 0, and a null limit never shows the count.
    return messageLimit != null && (message?.length ?: 0) > messageLimit * 0.75f
}

private fun AvailabilityState.isShareableMessage(socialNetworkId: String?): Boolean {
    // Non-Available states, such as the initial Disabled one, never qualify.
    return if (this is AvailabilityState.Available) {
        !isShareable(this.message, socialNetworkId) && this.message.isValidMessage(this.messageLimit)
    } else
        false
}

private fun String?.isValidMessage(messageLimit: Int?): Boolean {
    // Null or blank text is invalid. Otherwise a null limit accepts any length, and a set limit
    // accepts lengths up to and including it: with 280, a 280-character message passes and a
    // 281-character one fails.
    return !isNullOrBlank() && this?.length.let { messageLimit == null || it != null && it <= messageLimit }
}

internal fun updateComment(viewModelState: Action, message: String?): Action {
    // Editing needs a connected account and loaded content; otherwise the call throws instead of
    // returning a state.
    if (viewModelState.signInState !is SignInState.Connected || viewModelState.contentState !is ShareableContentState.Available) {
        throw IllegalStateException("User can’t edit the message with following states: signInState=${viewModelState.signInState} contentState=${viewModelState.contentState}")
    }

    val socialNetworkId = viewModelState.socialNetworkData.id

    val availability = viewModelState.socialNetworkCapability.createComposeMessage(message, socialNetworkId)

    // Only availability and shareError change; content and sign-in stay as they were.
    return viewModelState.copy(
        availabilityState = availability,
        shareError = resolveShareState(availability, socialNetworkId)
    )
}

/**
 * Errors are handled in a fixed order. An inactive content or network error wins at once and
 * returns an Error share state. Then a too-long comment is attached to the message, access errors
 * disconnect the user, and finally a Blocked share state is recomputed.
 */
internal fun applyErrors(viewModelState: Action, errors: List<ShareContentError>): Action {
    errors.firstOrNull { it.type == ShareErrorType.INACTIVE_SHAREABLE_CONTENT || it.type == ShareErrorType.INACTIVE_SOCIAL_NETWORK_APPLICATION }
        ?.let { return viewModelState.copy(shareError = ShareError.Error(it.errorMessage.text, false)) }

    // Only the first TOO_LONG_COMMENT error is used, and only while the message is Available. It
    // replaces any messageError already set, while shareError is still derived from the message
    // text and limit alone.
    val tooLongCommentError = errors.firstOrNull { it.type == ShareErrorType.TOO_LONG_COMMENT }
    val availabilityState = viewModelState.availabilityState
    val updatedState = if (tooLongCommentError != null && availabilityState is AvailabilityState.Available) {
        val availability = availabilityState.copy(messageError = tooLongCommentError)
        viewModelState.copy(
            availabilityState = availability,
            shareError = resolveShareState(availability, viewModelState.socialNetworkData.id)
        )
    } else
        viewModelState

    val socialNetworkAccessError = errors.firstOrNull {
        it.type == ShareErrorType.UNAUTHORIZED_ACCESS || it.type == ShareErrorType.NO_SOCIAL_NETWORK_ACCESS || it.type == ShareErrorType.EXPIRED_SOCIAL_NETWORK_ACCESS
    }

    // On an access error the user is signed out and shareError is derived from the availability
    // held before this call. Since only messageError differs from updatedState, the result is the
    // same as deriving it from updatedState.
    val newState = if (socialNetworkAccessError != null) {
        updatedState.copy(
            signInState = SignInState.Disconnected,
            shareError = resolveShareState(viewModelState.availabilityState, viewModelState.socialNetworkData.id)
        )
    } else
        updatedState

    // A Blocked share state left over from earlier is cleared by recomputing it from the current
    // message.
    return if (newState.shareError is ShareError.Blocked) {
        newState.copy(
            shareError = resolveShareState(newState.availabilityState, viewModelState.socialNetworkData.id)
        )
    } else
        newState
}

internal fun updateShareState(viewModelState: Action, shareState: ShareError): Action {
    return viewModelState.copy(shareError = shareState)
}

internal fun applyShareableContent(viewModelState: Action, shareableContent: ShareableContent): Action {
    // Only Link content is accepted, and its id must match the state. While NotAvailable, the
    // stored contentId is checked against contentInternalId; once Available, the stored
    // shareableContentId is checked against id. A mismatch throws.
    if (shareableContent !is ShareableContent.Link) {
        throw IllegalStateException("unexpected shareable content. Not ShareableContent.Link:\n$shareableContent")
    }
    val contentState = viewModelState.contentState
    if (contentState is ShareableContentState.NotAvailable) {
        if (contentState.contentId != shareableContent.contentInternalId)
            throw IllegalStateException("contentInternalId mismatched\nGiven ShareableContent does not correspond to the current contentId")
    } else if (contentState is ShareableContentState.Available) {
        if (contentState.shareableContentId != shareableContent.id)
            throw IllegalStateException("ShareableContent id mismatched\nGiven ShareableContent does not correspond to the current one")
    }
    val socialNetworkId = viewModelState.socialNetworkData.id
    // The network-specific suggested comment replaces the current message, so any text the user
    // has typed is discarded.
    val message = shareableContent.findCommentForNetwork(socialNetworkId)?.value

    val availability = viewModelState.socialNetworkCapability.createComposeMessage(message, socialNetworkId)

    // imageUrlList holds at most one URL and is empty, not null, when the content has no image.
    val state = ShareableContentState.Available(
        shareableContentId = shareableContent.id,
        title = shareableContent.title?.value,
        shareableUrl = shareableContent.shareableUrl?.value,
        imageUrlList = listOfNotNull(shareableContent.imageUrl?.value),
        suggestComment = shareableContent.findCommentForNetwork(socialNetworkId)?.value
    )

    return viewModelState.copy(
        contentState = state,
        availabilityState = availability,
        shareError = resolveShareState(availability, socialNetworkId)
    )
}

internal fun updateSocialNetworkAccess(viewModelState: Action, socialNetworkAccess: SocialNetworkAccess): Action {
    // Access for another network throws. A matching one always connects, replacing any earlier
    // access.
    if (socialNetworkAccess.socialNetworkId != viewModelState.socialNetworkData.id)
        throw IllegalStateException("socialNetworkId mismatched\nGiven SocialNetworkAccess does not correspond to the current SocialNetworkData")
    return viewModelState.copy(signInState = SignInState.Connected(socialNetworkAccess))
}

/**
 * Only an Error share state is changed. One that allows another attempt is replaced by the state
 * derived from the current message, one that does not throws, and any other share state is
 * returned unchanged.
 */
internal fun tryAgain(viewModelState: Action): Action {
    val shareError = viewModelState.shareError
    return if (shareError is ShareError.Error) {
        if (!shareError.canShareAgain)
            throw IllegalStateException("User can't try again with current state: $viewModelState")
        viewModelState.copy(
            shareError = resolveShareState(viewModelState.availabilityState, viewModelState.socialNetworkData.id)
        )
    } else
        viewModelState
}

package widgetaction

import app.reaction.Reaction

/**
 * What the social action bar of a content (`features.widget.action.SocialActionView`) shows: which
 * of like, reactions, comment, share and save are enabled, and the user's own like, reaction and
 * save.
 */
data class ActionDataWidget(
    val isLikeEnabled: Boolean,
    val isReactionEnabled: Boolean,
    val isCommentEnabled: Boolean,
    val isShareEnabled: Boolean,
    val isSaveEnabled: Boolean,
    val isLiked: Boolean,
    val isSaved: Boolean,
    val availableReactions: List<Reaction>,
    val selectedReaction: Reaction?,
)

package socialaction

import app.reaction.Reaction

/**
 * What the content details screen's action bar offers: which of react, share, comment, social share
 * and save are there, whether the content is saved, and the reactions that can be picked.
 */
data class SocialAction(
    val isReactionAvailable: Boolean,
    val isShareAvailable: Boolean,
    val isSubShareAvailable: Boolean,
    val isCommentAvailable: Boolean,
    val isSocialShareAvailable: Boolean,
    val isSaved: Boolean,
    val hasSaveButton: Boolean,
    val hasSummaryEnabled: Boolean,
    val isReactionWithEmoji: Boolean,
    val reactionType: Reaction?,
    val availableReactionTypes: List<Reaction>?,
)

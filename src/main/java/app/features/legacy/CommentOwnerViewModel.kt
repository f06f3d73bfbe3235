/*
 * Hands the owner use case and the comment store, in that order, to the comment base view model,
 * and adds no behaviour of its own.
 */
package app.features.legacy

import app.account2.OwnerUseCase
import app.comments2.SaveCommentStore
import ui.command.CommentBaseViewModel

class CommentOwnerViewModel(
    private val commentStore: SaveCommentStore,
    ownerUseCase: OwnerUseCase
) : CommentBaseViewModel(ownerUseCase, commentStore)

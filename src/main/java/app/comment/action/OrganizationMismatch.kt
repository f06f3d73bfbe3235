package app.comment.action

import app.store3.Action

/** The signed-in organization is not the one that the content was opened for. */
object OrganizationMismatch : Action

package app.zaltatra

import app.store3.Action

/**
 * An action of the shared communities list's store (PostSharedCommunitiesStore): the screen's
 * actions and the results of loading and observing the post.
 */
interface PostSharedCommunitiesAction : Action

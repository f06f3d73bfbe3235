package app.events

import app.content13.ContentNode
import app.content13.FileLink
import app.content13.SpaceId
import app.store3.Action

/*
 * What a click on one of the space's navigation items resolves to (LinkResolveMiddleware), each
 * setting the screen's navigation level (ListReducers).
 */

/** Selects the tab with this navigation id. */
data class ActionWithText(val text: String) : Action

/** Opens the space's home page at this url. */
data class ActionWithValue(val value: String) : Action

/** Opens this drive folder. */
data class ActionWithLink(val link: FileLink) : Action

/** Opens the file library of this space. */
data class ActionWithItem(val modelId: SpaceId) : Action

/** Opens this page of the space's navigation. */
data class ActionWithPage(val page: ContentNode.Page) : Action

/** Opens this section of the space's navigation. */
data class ActionWithBlock(val block: ContentNode.Section) : Action

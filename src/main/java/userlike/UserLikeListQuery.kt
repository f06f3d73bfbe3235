package userlike

import app.entities.EntityType

/** The entity whose likers the user list shows: what the list's Init names and its requests read. */
data class UserLikeListQuery(val entityId: String, val entityType: EntityType)

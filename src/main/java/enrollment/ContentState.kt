package enrollment

import app.store3.Action2
import app.store3.ArticleId

/**
 * A shared action as the enrollment item details' store takes it in (its shared action wrapper).
 */
data class ContentState(override val sharedAction: Action2) : EnrollmentItemDetailsEvent, ArticleId

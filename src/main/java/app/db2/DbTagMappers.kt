package app.db2

import com.calvinor.android.database.model.DbTag
import content2.ChatTag

/**
 * Copies the id and the text (the stored label) both ways unchanged.
 */
fun ChatTag.toDbTag(): DbTag = DbTag(id, text)

fun DbTag.toTagModel(): ChatTag = ChatTag(id, label)

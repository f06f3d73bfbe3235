package app.db2

import com.calvinor.android.database.model.DbTag
import app.chat.model.Tag as ChatTag

/**
 * Copies the id and the name (the stored label) both ways unchanged.
 */
fun ChatTag.toDbTag(): DbTag = DbTag(id, name)

fun DbTag.toTagModel(): ChatTag = ChatTag(id, label)

/*
 * Extension that builds a PostShareWriter bound to this database.
 */
package app.posts

import app.database4.AppDatabase

fun AppDatabase.create() = PostShareWriter(this)

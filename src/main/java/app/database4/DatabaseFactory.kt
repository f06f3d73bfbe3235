/*
 * Opens the app's SQLite file through a SQLDelight Android driver and builds the database over it
 * with one column adapter per typed column. Call createAndroidDriver first and pass its driver to
 * createAppDatabase. Typed values are stored as JSON text through json or jsonOrNull, or through
 * their cash-package twins where a generated adapter takes that interface. Instants and timestamps
 * are stored as their milliseconds, and the remaining text columns pass through unchanged.
 */
package app.database4

import android.community.database.PostAdapters
import android.community.database.PostShareAdapters
import android.community.database.PostSourceAdapters
import android.content.Context
import app.comment.DbComment
import app.database5.createDatabase
import app.database5.getSchema
import app.db.fromJsonType
import app.db.toJsonType
import app.db2.DbInstant
import app.directory.data.DbAppDirectory
import app.directory.data.DbAppDirectoryEntry
import app.instance.DbMobileConfiguration
import app.notification.DbNotification
import app.notification.NotificationColumnAdapters
import app.playvideo.PlayVideoPreview
import app.saveditem.SavedItemEntry
import app.time.Timestamp
import app.user3.ApiUserProfile2
import app.user3.UserProfileLocalData
import android.community.database.DbCommunity
import com.squareup.sqldelight.ColumnAdapter
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.squareup.sqldelight.db.SqlDriver
import content.Content
import history.DbHistoryEntry
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import searchtab.SearchTabNameHolder

/**
 * Builds the app's SQLDelight database (app.database5.AppDatabaseImpl over the file
 * "calvinor-app.db") as AppModule.provideDatabaseDriver asks for it. Each typed column is stored as
 * the JSON text of its value through app.db's Moshi (which knows the stored enums and instants), as
 * the project's own converters store them; the INTEGER dates as their milliseconds.
 */
object DatabaseFactory {
    /**
     * The driver is given the generated schema, so it can create the tables on a new file and
     * migrate an older one when it opens it.
     */
    fun createAndroidDriver(context: Context): SqlDriver =
        AndroidSqliteDriver(AppDatabase::class.getSchema(), context, "calvinor-app.db")

    /**
     * Adapter arguments are positional and follow the column order of each generated adapter. Each
     * json() takes its type from the parameter it fills, so swapping two of them changes the type
     * that a column is parsed as; for example, the history entry takes instants for its first,
     * Long-backed column.
     */
    fun createAppDatabase(driver: SqlDriver): AppDatabase = AppDatabase::class.createDatabase(
        driver = driver,
        dbAppDirectoryAdapter = DbAppDirectory.Adapter(cashJson()),
        dbAppDirectoryEntryAdapter = DbAppDirectoryEntry.Adapter(json(), json(), json(), json()),
        dbCommentAdapter = DbComment.DbCommentAdapters(json(), json(), json(), json(), json(), instants, json(), json(), json(), json(), json()),
        dbCommunityAdapter = DbCommunity.CommunityAdapters(json(), json(), json(), json(), json(), json(), json(), json(), json(), json()),
        dbContentAdapter = Content.ContentTypeAdapters(json(), json(), instants, json(), json(), json(), json(), json(), json(), json()),
        dbFileAdapter = PostSourceAdapters(),
        dbHistoryEntryAdapter = DbHistoryEntry.DbHistoryEntryAdapter(instants, json(), json()),
        dbMobileConfigurationAdapter = DbMobileConfiguration.DbMobileConfigurationAdapters(cashJsonOrNull(), cashJsonOrNull(), cashJsonOrNull(), cashJsonOrNull()),
        dbNotificationAdapter = DbNotification.DbNotificationColumnAdapters(
            jsonOrNull(), instants, jsonOrNull(), instants, jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(),
            jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(), jsonOrNull(),
        ),
        dbPlayVideoPreviewAdapter = PlayVideoPreview.PlayVideoPreviewAdapters(json(), instants, json(), json(), json(), instants),
        dbPostAdapter = PostAdapters(
            json(), instants, instants, json(), json(), json(), json(), json(), json(), json(), json(), json(), json(), json(),
            json(), json(), json(), json(),
        ),
        dbPostShareAdapter = PostShareAdapters(instants),
        dbSavedItemEntryAdapter = SavedItemEntry.SavedItemEntryAdapters(instants, json(), json()),
        dbSearchTabAdapter = SearchTabNameHolder(text),
        dbSystemNotificationAdapter = NotificationColumnAdapters(text, text),
        dbUserProfileAdapter = ApiUserProfile2.ApiUserProfileAdapters(json(), json(), json()),
        dbUserProfileLocalDataAdapter = UserProfileLocalData.UserProfileLocalDataAdapter(timestamps),
    )

    /**
     * typeOf keeps the full type with its type arguments, so a List<String> column is written as a
     * list of strings and not as an erased List.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> json(): ColumnAdapter<T, String> = json(typeOf<T>().javaType)

    private fun <T : Any> json(type: Type): ColumnAdapter<T, String> = object : ColumnAdapter<T, String> {
        // A stored text that parses to null throws NullPointerException here rather than returning
        // null.
        override fun decode(databaseValue: String): T = databaseValue.fromJsonType<T>(type)!!

        override fun encode(value: T): String = value.toJsonType(type)
    }

    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> jsonOrNull(): ColumnAdapter<T, String?> = jsonOrNull(typeOf<T>().javaType)

    /**
     * The stored side may be nullable, but decode asserts the text is present and encode always
     * writes text.
     */
    private fun <T : Any> jsonOrNull(type: Type): ColumnAdapter<T, String?> = object : ColumnAdapter<T, String?> {
        override fun decode(databaseValue: String?): T = databaseValue!!.fromJsonType<T>(type)!!

        override fun encode(value: T): String = value.toJsonType(type)
    }

    /**
     * Does the same job as json() for the app.cash ColumnAdapter interface, which
     * DbAppDirectory.Adapter takes; the type is resolved once, when the adapter is made.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> cashJson(): app.cash.sqldelight.ColumnAdapter<T, String> {
        val type = typeOf<T>().javaType
        return object : app.cash.sqldelight.ColumnAdapter<T, String> {
            override fun decode(databaseValue: String): T = databaseValue.fromJsonType<T>(type)!!

            override fun encode(value: T): String = value.toJsonType(type)
        }
    }

    /**
     * Supplies the four mobile-configuration columns, with the same non-null assertions as
     * jsonOrNull.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T : Any> cashJsonOrNull(): app.cash.sqldelight.ColumnAdapter<T, String?> {
        val type = typeOf<T>().javaType
        return object : app.cash.sqldelight.ColumnAdapter<T, String?> {
            override fun decode(databaseValue: String?): T = databaseValue!!.fromJsonType<T>(type)!!

            override fun encode(value: T): String = value.toJsonType(type)
        }
    }

    private val instants = object : ColumnAdapter<DbInstant, Long> {
        // Milliseconds map straight across: a stored 1000 reads as DbInstant(1000), whose time
        // gives 1000 again.
        override fun decode(databaseValue: Long): DbInstant = DbInstant(databaseValue)

        override fun encode(value: DbInstant): Long = value.time
    }

    /**
     * The user profile's local data keeps its Timestamp as millis, in the same way that instants
     * keeps a DbInstant.
     */
    private val timestamps = object : ColumnAdapter<Timestamp, Long> {
        override fun decode(databaseValue: Long): Timestamp = Timestamp(databaseValue)

        override fun encode(value: Timestamp): Long = value.millis
    }

    // The search tab's name and the system notification's columns are held by adapters that no
    // query reads; they are stored as given.
    private val text = object : app.query.ColumnAdapter {
        // Both directions return the argument itself, nulls included.
        override fun backward(value: Any?): Any? = value

        override fun forward(value: Any?): Any? = value
    }
}

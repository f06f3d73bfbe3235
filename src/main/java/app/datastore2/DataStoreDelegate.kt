/*
 * Builds one preferences data store per delegate instance and hands that same instance to every
 * later property read. The first read resolves the application context, runs the migration factory
 * with it and passes the handler, migrations, scope and a file-producing lambda to e_2.a.b.
 */
package app.datastore2

import android.content.Context
import b81.m0_2
import delegates.d_2
import l4.g_2
import n51.n_2
import p4.e_2

/**
 * Property delegate that creates a single data store on first access, guarded by a lock,
 * and returns that same instance afterwards.
 */
internal class DataStoreDelegate(
    private val name: String,
    private val corruptionHandler: m4.b_2?,
    private val produceMigrations: (Context) -> List<DataMigration<PreferencesMessage>>,
    private val scope: m0_2
) : d_2<Context, g_2<PreferencesMessage>> {

    private val lock = Any()
    @Volatile
    private var store: g_2<PreferencesMessage>? = null

    override fun a(
        thisRef: Context,
        property: n_2<*>
    ): g_2<PreferencesMessage> {
        // This is double-checked locking. The volatile read skips the lock once a store exists,
        // and the second null check inside stops two threads that both saw null from building two
        // stores.
        return store ?: synchronized(lock) {
            if (store == null) {
                val applicationContext = thisRef.applicationContext
                store = e_2.a.b(
                    corruptionHandler,
                    produceMigrations.invoke(applicationContext),
                    scope
                ) { applicationContext.preferencesDataStoreFile(name) }
            }
            store!!
        }
    }
}

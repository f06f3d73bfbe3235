package app.owner

import android.content.Context
import app.config2.d_2
import app.database.c_2
import app.modules.ModuleRegistry

/**
 * The owner adapter always comes from ModuleRegistry.buildModules(), so callers supply only the
 * driver.
 */
fun createDatabase(
    driver: c_2,
) = OwnerDatabase.Companion.create(driver, ModuleRegistry.buildModules())

/**
 * Opens the file "owner.db" with the owner schema, so every driver made here shares one on-disk
 * database.
 */
fun createAndroidDriver(context: Context) = d_2(
    schema = OwnerDatabase.Companion.Schema,
    context = context,
    name = "owner.db",
)

/*
 * Opens the list screen: onCreate reads optional extras, looks for a list fragment the fragment
 * manager already holds, and adds a new one only when none is found. On recreation after a
 * configuration change it therefore keeps the restored fragment instead of stacking a second. The
 * companion builds the launch intents.
 */
package com.calvinor.android.features.cybeRex.ui.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.zalberen.CategoryId
import app.di3.ViewIds

class CybeRexListActivity : Hilt_CybeRexListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any of these extras may be absent and then reads as null; newIntent sets none of them,
        // and newIntentForCategory sets only the identifier.
        val moduleId = intent.getStringExtra(EXTRA_LEARNING_CATALOG_LIST_MODULE_ID)
        val title = intent.getStringExtra(EXTRA_LEARNING_CATALOG_LIST_MODULE_NAME)
        val identifierValue = intent.getStringExtra(EXTRA_LEARNING_CATALOG_LIST_MODULE_IDENTIFIER)
        val identifier = identifierValue?.let { CategoryId(it) }

        val supportFragmentManager = supportFragmentManager
        // With no module ID, the ID lookup is skipped and the tag lookup uses FRAGMENT_TAG; a new
        // fragment is then added under that same tag, so the next onCreate finds it.
        val fragment = moduleId
            ?.let { id ->
                supportFragmentManager.findFragmentById(id.hashCode())
            } as CybeRexListFragment? ?: supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as CybeRexListFragment?

        if (fragment == null) {
            val newFragment = CybeRexListFragment.newInstance(title = title, categoryIdentifier = identifier)
            supportFragmentManager.beginTransaction()
                .add(ViewIds.fragmentContainer, newFragment, moduleId ?: FRAGMENT_TAG)
                .commit()
        }
    }

    companion object {
        private const val EXTRA_LEARNING_CATALOG_LIST_MODULE_ID = "com.calvinor.android.extra.LEARNING_CATALOG_LIST_MODULE_ID"
        private const val EXTRA_LEARNING_CATALOG_LIST_MODULE_NAME = "com.calvinor.android.extra.LEARNING_CATALOG_LIST_MODULE_NAME"
        private const val EXTRA_LEARNING_CATALOG_LIST_MODULE_IDENTIFIER = "com.calvinor.android.extra.LEARNING_CATALOG_LIST_IDENTIFIER"
        private const val FRAGMENT_TAG = "frag:learning_catalog_list"

        fun newIntent(context: Context) = Intent(context, CybeRexListActivity::class.java)

        fun newIntentForCategory(context: Context, categoryIdentifier: CategoryId) =
            Intent(context, CybeRexListActivity::class.java).apply {
                putExtra(EXTRA_LEARNING_CATALOG_LIST_MODULE_IDENTIFIER, categoryIdentifier.value)
            }
    }
}

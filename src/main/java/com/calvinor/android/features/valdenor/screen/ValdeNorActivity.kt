/*
 * Hosts one ValdeNorFragment, showing either the default personal feed or a single module chosen
 * through intent extras. createModuleIntent stores the module id and display name. onCreate pads
 * the container for the top inset, then reuses a fragment found by tag or adds a new one tagged
 * with the module id, or with "frag:personal_feed" when no id was passed.
 */
package com.calvinor.android.features.valdenor.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.customer.ExploreFeature
import app.di3.ViewIds

@AndroidEntryPoint
class ValdeNorActivity : Hilt_ValdeNorActivity() {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ValdeNorActivity::class.java)
        }

        /**
         * The display name is read once, when the intent is built. onCreate passes it to the
         * fragment, and the id becomes the fragment tag.
         */
        fun createModuleIntent(context: Context, module: ExploreFeature): Intent {
            return Intent(context, ValdeNorActivity::class.java)
                .putExtra("com.calvinor.android.extra.PERSONAL_FEED_MODULE_ID", module.id)
                .putExtra("com.calvinor.android.extra.PERSONAL_FEED_MODULE_NAME", module.displayName.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireViewById<View>(ViewIds.container).applyInsetPadding(top = true)
        val moduleId = intent.getStringExtra("com.calvinor.android.extra.PERSONAL_FEED_MODULE_ID")
        val moduleName = intent.getStringExtra("com.calvinor.android.extra.PERSONAL_FEED_MODULE_NAME")
        // The lookup first tries the module id tag and then the personal feed tag. After a
        // configuration change the restored fragment is found, so no duplicate is added. If a
        // "frag:personal_feed" fragment exists while the id "m1" has none, nothing is added
        // either.
        supportFragmentManager.apply {
            val fragment = moduleId?.let {
                findFragmentByTag(
                    it,
                ) as ValdeNorFragment?
            } ?: findFragmentByTag("frag:personal_feed") as ValdeNorFragment?
            if (fragment == null) {
                beginTransaction().add(
                    ViewIds.container,
                    ValdeNorFragment.newInstance(moduleName),
                    moduleId ?: "frag:personal_feed",
                ).commit()
            }
        }
    }
}

/*
 * Shows a learning page fragment in the container view, naming the module from intent extras. It
 * adds a fragment only when none is found under either tag, so a fragment the manager restores on
 * recreation is reused rather than duplicated.
 */
package com.calvinor.android.features.learning.screen.learningpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.di3.ViewIds

/**
 * Learning page activity.
 */
public class LearningPageActivity : Hilt_LearningPageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val moduleId = intent.getStringExtra("com.calvinor.android.extra.LEARNING_PAGE_MODULE_ID")
        val moduleName = intent.getStringExtra("com.calvinor.android.extra.LEARNING_PAGE_MODULE_NAME")

        val fragmentManager: FragmentManager = supportFragmentManager
        // A module id such as "m1" is tried first; if no fragment has that tag, the fixed default
        // tag is checked.
        val fragment = moduleId?.let { fragmentManager.findFragmentByTag(it) as LearningPageFragment? }
            ?: fragmentManager.findFragmentByTag("frag:learning_page") as LearningPageFragment?

        if (fragment == null) {
            val factoryMethod = LearningPageFragment.newInstance(moduleName)
            val trans = fragmentManager.beginTransaction()
            trans.add(ViewIds.fragmentContainer, factoryMethod, moduleId ?: "frag:learning_page")
            trans.commit()
        }
    }

    public companion object IntentFactory {
        /**
         * Sets no extras, so both extras read in onCreate are null for this intent and the default
         * tag is used.
         */
        public fun createIntent(context: Context): Intent {
            return Intent(context, LearningPageActivity::class.java)
        }
    }
}

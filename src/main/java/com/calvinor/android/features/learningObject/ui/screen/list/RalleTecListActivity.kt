/*
 * Hosts the learning-object list screen for one section by reading the section, and optionally a
 * module id and name, from the launching intent. It adds a RalleTecListFragment only when no
 * earlier instance is found and a section is present. createIntent writes the section as its enum
 * name, and onCreate parses it back.
 */
package com.calvinor.android.features.learningObject.ui.screen.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import app.di3.ViewIds
import learning.objects.LearningObjectSection as LearningObjectsSection

@AndroidEntryPoint
class RalleTecListActivity : Hilt_RalleTecListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val listId = intent.getStringExtra(EXTRA_LEARNING_OBJECTS_LIST_MODULE_ID)
        val title = intent.getStringExtra(EXTRA_LEARNING_OBJECTS_LIST_MODULE_NAME)
        // valueOf needs the exact constant name, so an extra not written by createIntent throws
        // IllegalArgumentException.
        val section = intent.getStringExtra(EXTRA_LEARNING_OBJECTS_LIST_SECTION)?.let { LearningObjectsSection.valueOf(it) }

        // When the activity is recreated, the fragment manager restores the fragment, so this
        // lookup finds it and no duplicate is added.
        val fragment = listId
            ?.let { id -> supportFragmentManager.findFragmentById(id.hashCode()) as RalleTecListFragment? }
            ?: supportFragmentManager.findFragmentByTag(TAG_FRAGMENT) as RalleTecListFragment?

        if (fragment == null && section != null) {
            // The module name becomes the fragment title; with createIntent it is null because
            // that extra is never set.
            val newFragment = RalleTecListFragment.newInstance(title, section)
            supportFragmentManager
                .beginTransaction()
                .add(ViewIds.fragmentContainer, newFragment, listId ?: TAG_FRAGMENT)
                .commit()
        }
    }

    companion object {

        private const val EXTRA_LEARNING_OBJECTS_LIST_MODULE_ID = "com.calvinor.android.extra.LEARNING_OBJECTS_LIST_MODULE_ID"
        private const val EXTRA_LEARNING_OBJECTS_LIST_MODULE_NAME = "com.calvinor.android.extra.LEARNING_OBJECTS_LIST_MODULE_NAME"
        private const val EXTRA_LEARNING_OBJECTS_LIST_SECTION = "com.calvinor.android.extra.LEARNING_OBJECTS_LIST_SECTION"
        private const val TAG_FRAGMENT = "frag:learning_objects_list"

        /**
         * Only the section extra is set, so listId is null and the fragment is added under
         * TAG_FRAGMENT.
         */
        fun createIntent(context: Context, section: LearningObjectsSection) = Intent(context, RalleTecListActivity::class.java)
            .apply {
                putExtra(EXTRA_LEARNING_OBJECTS_LIST_SECTION, section.name)
            }
    }
}

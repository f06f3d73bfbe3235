/*
 * Shows a DocumentListFragment for the node id and optional title passed in the intent. onCreate
 * reuses a fragment restored under the tag or adds a new one, then gives it a listener that
 * overrides nothing. createIntent writes the same extras onCreate reads.
 */
package com.calvinor.android.features.staticnavigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R

class StaticNavigationDocumentListActivity : BaseNavigationActivity() {

    private var documentListFragment: DocumentListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title: String? = intent.getStringExtra(ARG_TITLE)
        // The node id is required; a missing extra makes requireNotNull throw, while a null title
        // is passed on as is.
        val nodeId: String = requireNotNull(intent.getStringExtra(ARG_NODE_ID))

        val fm = supportFragmentManager
        var fragment = fm.findFragmentByTag(FRAG_STATIC_NAVIGATION_DOCUMENT_LIST) as DocumentListFragment?
        if (fragment == null) {
            fragment = DocumentListFragment.newInstance(title, nodeId)

            fm.beginTransaction().add(R.id.content, fragment, FRAG_STATIC_NAVIGATION_DOCUMENT_LIST).commit()
        }
        // Set for both a restored and a new fragment, so the listener is attached again after
        // every recreation.
        documentListFragment = fragment

        documentListFragment?.setListener(listener)
    }

    /**
     * Property initializers run at construction, before onCreate, so listener is already set when
     * onCreate uses it despite being declared later.
     */
    private val listener = object : DocumentListFragment.Listener { }

    companion object {

        const val ARG_TITLE = "arg:title"
        const val ARG_NODE_ID = "arg:nodeId"

        private const val FRAG_STATIC_NAVIGATION_DOCUMENT_LIST = "frag:staticNavigationDocumentList"

        @JvmStatic
        fun createIntent(context: Context, title: String?, nodeId: String): Intent {
            val intent = Intent(context, StaticNavigationDocumentListActivity::class.java)
            intent.putExtra(ARG_TITLE, title)
            intent.putExtra(ARG_NODE_ID, nodeId)
            return intent
        }
    }
}

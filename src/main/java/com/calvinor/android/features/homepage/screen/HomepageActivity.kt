package com.calvinor.android.features.homepage.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.widget.applyInsetPadding
import dagger.hilt.android.AndroidEntryPoint
import app.di3.ViewIds

@AndroidEntryPoint
class HomepageActivity : Hilt_HomepageActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pads the container by the bottom inset so content clears the system navigation area.
        requireViewById<View>(ViewIds.fragmentContainer).applyInsetPadding(bottom = true)

        // Both extras may be absent; a missing module id looks up and tags the fragment
        // "frag:homepage".
        val homepageModuleId = intent.getStringExtra("com.calvinor.android.extra.HOMEPAGE_MODULE_ID")
        val homepageTitle = intent.getStringExtra("com.calvinor.android.extra.HOMEPAGE_MODULE_NAME")
        val fragMgr = supportFragmentManager

        // The fragment is added with the module id as its tag, so it is found again by that tag
        val frag = fragMgr.findFragmentByTag(homepageModuleId ?: "frag:homepage") as HomepageFragment?

        // Only adds a fragment when none is found, so a recreated activity reuses the restored one
        // instead of stacking a second.
        if (frag == null) {
            val newFrag = HomepageFragment.newInstance(homepageTitle)
            fragMgr.beginTransaction()
                .add(ViewIds.fragmentContainer, newFrag, homepageModuleId ?: "frag:homepage")
                .commit()
        }
    }

    companion object {

        fun createIntent(context: Context): Intent =
            Intent(context, HomepageActivity::class.java)
    }
}

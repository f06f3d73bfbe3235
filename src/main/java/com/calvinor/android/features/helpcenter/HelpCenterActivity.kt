/*
 * Hosts the help center fragment and turns its three link callbacks into navigation: terms of use
 * opens a URL from string resources, licenses starts LicensesActivity, and contact opens support
 * through ContentNavigator.
 */
package com.calvinor.android.features.helpcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calvinor.android.R
import com.calvinor.android.content.ContentNavigator
import com.calvinor.android.features.settings.LicensesActivity

class HelpCenterActivity : HelpCenterBaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HelpCenterActivity::class.java)
        }
    }

    private var helpCenterFragment: HelpCenterFragment? = null
    private val listener = object : HelpCenterFragment.Listener {
        override fun onTermsOfUseClick() {
            ContentNavigator.openUrl(this@HelpCenterActivity, getString(R.string.ui_additional_info_terms_of_use_url))
        }

        override fun onLicensesClick() {
            startActivity(LicensesActivity.newIntent(this@HelpCenterActivity))
        }

        override fun onContactClick() {
            ContentNavigator.openSupport(this@HelpCenterActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        // Looks the fragment up by tag first so that after recreation the one restored by the
        // FragmentManager is reused instead of a second copy being added.
        helpCenterFragment = fm.findFragmentByTag("frag:help_center") as HelpCenterFragment?
        if (helpCenterFragment == null) {
            helpCenterFragment = HelpCenterFragment.newInstance()
            fm.beginTransaction()
                .add(R.id.content, helpCenterFragment!!, "frag:help_center")
                .commit()
        }

        // Runs on every onCreate, for new and restored fragments alike, so clicks reach the
        // current activity instance.
        helpCenterFragment?.setListener(listener)
    }
}

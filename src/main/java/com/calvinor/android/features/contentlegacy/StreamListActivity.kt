/*
 * Hosts the stream list screen. It sets up the layout and toolbar, attaches the list fragment only
 * once, and keeps the toolbar title in step with the news feature's display name from mobile
 * config.
 */
package com.calvinor.android.features.contentlegacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calvinor.android.R
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.applyInsetPadding
import app.feature3.MobileConfigRepository
import app.feature3.mobileConfigLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.customer.ExploreFeature as MobileFeature
import javax.inject.Inject

@AndroidEntryPoint
class StreamListActivity : Hilt_StreamListActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, StreamListActivity::class.java)
    }

    private var streamListFragment: StreamListFragment? = null

    @Inject
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.stream_list_activity)

        requireViewById<View>(R.id.fragment_container).applyInsetPadding(bottom = true)

        val toolbar: CalviNorToolbar = requireViewById(R.id.app_toolbar)
        toolbar.setOnNavigationClickListener { onSupportNavigateUp() }

        // After recreation the fragment manager restores the fragment itself, so the code looks it
        // up by tag first and adds it only when absent, which keeps a second copy out of the
        // container.
        streamListFragment = (supportFragmentManager.findFragmentByTag("frag:stream_list") as StreamListFragment?) ?: run {
            val fragment = StreamListFragment.newInstance()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "frag:stream_list").commit()
            fragment
        }

        // The activity is the lifecycle owner, so updates stop once it is destroyed, and a null
        // feature sets the title to null.
        mobileConfigLiveData(MobileFeature.NewsFeature::class.java, mobileConfigurationUseCase.ownerMobileConfigsLiveData)
            .observe(this) { newsFeature ->
                toolbar.title = (newsFeature as MobileFeature.NewsFeature?)?.displayName?.value
            }
    }
}

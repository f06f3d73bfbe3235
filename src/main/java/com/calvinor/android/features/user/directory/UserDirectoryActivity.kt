package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.calvinor.android.R
import app.customer.ExploreFeature
import app.feature3.MobileConfigRepository
import app.helpers.LanguageProvider
import com.calvinor.android.features.user.directory.ui.directory.Hilt_UserDirectoryActivity
import com.calvinor.android.features.user.directory.ui.directory.UserDirectoryFragment
import com.calvinor.android.widget.CalviNorToolbar

class UserDirectoryActivity : Hilt_UserDirectoryActivity() {

    /** Set by the component (app.owner.viewmodel.OwnerViewModelInjector.injectFeedSync). */
    lateinit var mobileConfigurationUseCase: MobileConfigRepository

    /** The base's language provider; the component gives this screen none, so it may be null. */
    private val languageProvider: LanguageProvider? get() = localeManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_directory)

        val toolbar = requireViewById<CalviNorToolbar>(R.id.toolbar)
        val fragmentManager = supportFragmentManager
        val fragmentTag = "frag:user_directory"
        // A fragment found by tag is one the system restored after recreation. Adding a new one
        // only when none exists keeps a second copy from stacking in the same container.
        val fragment = fragmentManager.findFragmentByTag(fragmentTag)
                ?: UserDirectoryFragment.newInstance().also {
                    fragmentManager.beginTransaction()
                            .add(R.id.content, it, fragmentTag)
                            .commit()
                }

        // The cast fails if another fragment type ever uses the same tag.
        val userDirectoryFragment = fragment as UserDirectoryFragment

        toolbar.setOnNavigationClickListener { onSupportNavigateUp() }

        // The title is re-set whenever the owner's configuration changes, for as long as the
        // activity is at least started: the user directory feature's display name.
        mobileConfigurationUseCase.ownerMobileConfigsLiveData
                .observe(this, Observer { config ->
                    val contentLink = config?.let { it.mainFeatures + it.exploreFeature?.secondaryModules.orEmpty() }
                            ?.firstOrNull { it is ExploreFeature.UserDirectoryFeature }?.displayName
                    // A missing configuration or directory feature leaves the toolbar with a null
                    // title.
                    val title = contentLink?.let { name -> languageProvider?.let { name.resolve(it) } ?: name.getText() }
                    toolbar.title = title
                })
    }

    companion object {

        /**
         * No extras are needed; the screen takes everything it needs from injected use cases.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, UserDirectoryActivity::class.java)
        }
    }
}

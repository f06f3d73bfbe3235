package com.calvinor.android.features.user.directory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.calvinor.android.R
import com.calvinor.android.features.base.domain.LiveDataFilter
import com.calvinor.android.features.base.domain.MobileConfigurationUseCase
import com.calvinor.android.features.base.model.configuration.MobileConfiguration
import com.calvinor.android.util.DateFormatter
import com.calvinor.android.widget.CalviNorToolbar

class UserDirectoryActivity : BaseActivity() {

    lateinit var mobileConfigurationUseCase: MobileConfigurationUseCase

    lateinit var languageProvider: DateFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_user_directory)

        val toolbar = findViewById<CalviNorToolbar>(R.id.toolbar)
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

        toolbar.setOnNavigationClickListener { navigateUp() }

        // Only values of type MobileConfiguration get through. The title is re-set whenever the
        // configuration changes, for as long as the activity is at least started.
        LiveDataFilter.ofType(MobileConfiguration::class.java, mobileConfigurationUseCase.configuration)
                .observe(this, Observer { config ->
                    val contentLink = config?.contentLink
                    // A missing configuration or content link leaves the toolbar with a null
                    // title.
                    val title = contentLink?.toText(languageProvider)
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

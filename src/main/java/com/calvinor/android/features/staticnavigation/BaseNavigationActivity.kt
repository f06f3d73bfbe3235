package com.calvinor.android.features.staticnavigation

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.calvinor.android.R
import com.calvinor.android.app.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the navigation screens: their frame, a container (R.id.content) that the screen adds
 * its fragment to, and the graph's activity component, which makes the screen's view models and
 * injects its fragments as the generated bases of the other screens do.
 */
abstract class BaseNavigationActivity : BaseActivity(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_navigation)
    }
}

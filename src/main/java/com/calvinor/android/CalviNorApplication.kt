/*
 * Application entry point that starts process-wide services and keeps the app theme in step with
 * the owner's branding. The injected collaborators are started from onCreate in a fixed order, and
 * WorkManager gets its worker factory through workManagerConfiguration. Theme state lives in the
 * shared AppContainer.themeHolder. Defaults built from resources are applied first. After that,
 * each branding emission either replaces them with a theme-derived config or restores the
 * defaults, and currentOwner remembers the active branding theme so repeats are skipped.
 */
package com.calvinor.android

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import app.account2.OwnerLocalDataSource
import app.account2.OwnerUseCase
import app.chat.user.ChatRepositoryImpl
import app.content.stream.ContentStreamRepository
import app.customer.Branding
import app.community4.CommunityFollowManager
import app.di3.BoolResources
import app.di3.ColorRes
import app.di3.InjectedApplication
import app.error2.ErrorMonitorHolder
import app.error2.LogManager
import app.feature4.FeatureFlagChecker
import app.helpers.OwnerCrashReporter
import app.helpers.ErrorUtils.noOp
import androidx.core.content.ContextCompat as ContextColors
import analytics3.AnalyticsLifecycleObserver
import auth.intune.IntuneManager
import com.calvinor.android.content.AppPreferences
import dynamictheme.ThemeConfigFactory
import dynamictheme.ThemeLifecycleCallbacks
import startup.initializers.InitializerRunner
import theme.ThemeConfig
import theme.ThemeHolder
import theme.Themeable
import workers.AppWorkerFactory
import javax.inject.Inject

class CalviNorApplication : InjectedApplication(), Themeable, Configuration.Provider {

    /**
     * Runs at construction, before onCreate, so the companion's application reference is set as
     * soon as the instance exists.
     */
    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        application = this
    }

    /**
     * WorkManager reads this when it builds its configuration. It uses the injected workerFactory,
     * which is a lateinit and throws if read before it has been set.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    @Inject
    lateinit var initializers: InitializerRunner

    @Inject
    lateinit var featuresManager: FeatureFlagChecker
    @Inject
    lateinit var analyticsScheduler: AnalyticsLifecycleObserver
    @Inject
    lateinit var brandingUseCase: ContentStreamRepository
    @Inject
    lateinit var sessionManager: OwnerUseCase
    @Inject
    lateinit var communityFollowManager: CommunityFollowManager
    @Inject
    lateinit var ownerLocalDataSource: OwnerLocalDataSource

    @Inject
    lateinit var intuneManager: IntuneManager

    @Inject
    lateinit var monitor: LogManager

    @Inject
    lateinit var chatServiceProvider: ChatRepositoryImpl

    @Inject
    lateinit var workerFactory: AppWorkerFactory

    private val themeManager = ThemeLifecycleCallbacks()
    val dynamicTheme = AppContainer.themeHolder
    /**
     * Branding theme last applied; null means the resource defaults are in effect.
     */
    private var currentOwner: Branding.Theme? = null

    override fun applyConfig(config: ThemeConfig) {
        themeManager.applyConfig(config)
    }

    override fun onCreate() {
        super.onCreate()
        initCrashReporting()
        initDefaultPreferences()
        // The default theme config is built before the holder is registered and before branding is
        // observed, so branding emissions land on top of the defaults.
        applyDynamicTheme()
        applyTheme(dynamicTheme, this)
        startAnalyticsScheduler()
        initFeatures()
        observeBranding()
        registerIntuneListener()

        initializers.runAll()

        ErrorMonitorHolder.install(monitor)

        chatServiceProvider.observeOwnerChanges()
    }

    fun applyTheme(dynamicTheme: ThemeHolder, themed: Application) {
        themeManager.register(dynamicTheme, themed)
    }

    private fun startAnalyticsScheduler() {
        analyticsScheduler.start()
    }

    private fun initDefaultPreferences() {
        val prefs = AppPreferences(this)
        prefs.apply {
            // A missing key reads as 0, so both a fresh install and a stored 0 get 6507 written;
            // any other stored value is left as it is.
            if (getInt(AppPreferences.PreferenceKeys.previousAppVersionKey, 0) == 0)
                edit().putInt(AppPreferences.PreferenceKeys.previousAppVersionKey, 6507).apply()
        }
    }

    private fun initCrashReporting() {
        OwnerCrashReporter.setGitSha()
        OwnerCrashReporter.observeOwner(ownerLocalDataSource)
    }

    private fun applyDynamicTheme() {
        // Clearing currentOwner lets the next non-null branding theme be applied, even if it
        // equals one applied earlier.
        currentOwner = null
        dynamicTheme.config = ThemeConfigFactory.create(
            this,
            resources.getBoolean(BoolResources.defaultThemeFlag),
            ContextColors.getColor(this, ColorRes.defaultPrimaryColor),
            resources.getBoolean(BoolResources.defaultThemeOption)
        )
    }

    private fun initFeatures() {
        featuresManager.start()
    }

    private fun observeBranding() {
        // observeForever keeps the observer active regardless of any lifecycle, so every emitted
        // Branding, null included, reaches applyOwner.
        brandingUseCase.result.observeForever(::applyOwner)
    }

    private fun applyOwner(owner: Branding?) {
        applyConfig(owner?.theme)
    }

    private fun registerIntuneListener() {
        intuneManager.addListener(object : IntuneManager.Listener() {})
    }

    private fun applyConfig(config: Branding.Theme?) {
        // Example: with currentOwner = A, a repeated A does nothing. A null restores the defaults
        // and clears currentOwner. B is stored and built into a config from primaryAsBackground,
        // primaryColor and false. A null that arrives while currentOwner is already null hits the
        // first branch, so the defaults are not rebuilt.
        when {
            // the same branding theme is already applied
            config == currentOwner -> noOp()
            config == null -> applyDynamicTheme()
            else -> {
                currentOwner = config
                dynamicTheme.config = ThemeConfigFactory.create(this, config.primaryAsBackground, config.primaryColor, false)
            }
        }
    }

    companion object {
        var application: Application? = null
            private set

    }
}

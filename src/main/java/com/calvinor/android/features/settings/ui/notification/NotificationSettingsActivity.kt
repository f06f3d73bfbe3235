/*
 * Builds the notification settings screen from two toggle sections joined in a SectionAdapter: a
 * single global all-notifications toggle, and a section of two rows that open the system app
 * notification settings or an advanced settings web page. The stored enabled flag in
 * notificationUseCase drives both the toggle's selection and whether the second section is
 * visible. Flipping the toggle first checks notification permission through the view model; with
 * permission, the flag, selection and visibility are updated together, and without it the system
 * settings screen is launched. Returning from that screen rebuilds both sections from the stored
 * flag and refreshes the permission state.
 */
package com.calvinor.android.features.settings.ui.notification

import analytics3.AnalyticsScreen2 as AnalyticsScreen
import analytics3.DocumentType
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.webpages.screen.WebpagesActivity
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.SpacingItemDecoration
import helpers.DeviceInfo
import helpers.reportUnexpectedState
import java.util.HashSet
import javax.inject.Inject
import notification.usecase.NotificationUseCaseLegacy
import app.R
import app.content8.NotificationSettingsUrl
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import settingrows.GlobalSetting
import settingrows.SettingRow
import widget.toggle.ToggleSectionAdapter
import permission.PermissionUseCase
import viewmodel.NotificationSettingsViewModel

public class NotificationSettingsActivity : Hilt_NotificationSettingsActivity() {

    @Inject
    lateinit var notificationUseCase: NotificationUseCaseLegacy

    @Inject
    lateinit var permissionUseCase: PermissionUseCase

    @Inject
    lateinit var notificationWebLinkUrlBuilder: NotificationSettingsUrl
    /**
     * These views and adapters are assigned in onCreate; applyToggle and refreshSettings read
     * them, so those must not run before onCreate.
     */
    lateinit var container: View
    lateinit var globalToggleAdapter: ToggleSectionAdapter
    lateinit var settingsAdapter: ToggleSectionAdapter
    lateinit var adapter: SectionAdapter

    private val viewModel: NotificationSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.settings_activity_notification)

        container = requireViewById(ViewIds.main_container)

        val toolbar = requireViewById<CalviNorToolbar>(ViewIds.main_toolbar)
        toolbar.setOnNavigationClickListener { onSupportNavigateUp() }
        toolbar.setTitle(ResourceIds.notification_settings_title)

        val recyclerView = requireViewById<RecyclerView>(ViewIds.rv_settings_items)
        recyclerView.layoutManager = LinearLayoutManager(this)

        recyclerView.addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.card_margin)))

        globalToggleAdapter = ToggleSectionAdapter(this)
        globalToggleAdapter.setItemsAndSelection(
            createGlobalSettingsList(),
            buildSelectedSettings()
        )

        adapter = SectionAdapter()
        adapter.addAdapter(globalToggleAdapter)

        settingsAdapter = ToggleSectionAdapter(this)
        settingsAdapter.setItems(createSettingsList())
        val status = notificationUseCase.isNotificationEnabled()
        // The rows section starts out matching the stored flag, the same value that applyToggle
        // and refreshSettings later pass to setAdapterVisible.
        adapter.addAdapter(settingsAdapter, status)

        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the system settings screen is reported again.
        analyticsListener?.onScreen(DocumentType.NotificationSettings)
    }

    private fun createGlobalSettingsList(): List<GlobalSetting> = listOf(
        buildGlobalToggle()
    )

    private fun createSettingsList(): List<SettingRow> {
        val openAdvancedSettings = SettingRow.ClickListener { _, _ ->
            val url = notificationWebLinkUrlBuilder.getKey()
            if (url != null) {
                startActivity(
                    WebpagesActivity.createIntent(
                        this,
                        AnalyticsScreen.ADVANCED_NOTIFICATION_SETTINGS,
                        url
                    )
                )
            }
        }
        val openAdvanced: SettingRow = SettingRow.builder()
            .clickListener(openAdvancedSettings)
            .thumbnailViewId(ViewIds.settings_item_thumbnail)
            .infoRes(ResourceIds.widget_settings_item_info)
            .title(getString(ResourceIds.settings_open_page))
            .subtitle(getString(ResourceIds.advanced_notification_page_title))
            .build()
        return listOf(
            SettingRow.builder()
                .clickListener(
                    SettingRow.ClickListener { _, _ ->
                        val intent = Intent()
                        // Uses the same intent as openSystemNotificationSettings and is launched
                        // through permissionLauncher, so the screen refreshes when the user comes
                        // back.
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        permissionLauncher.launch(intent)
                    }
                )
                .thumbnailViewId(ViewIds.settings_item_thumbnail)
                .infoRes(ResourceIds.widget_settings_item_info)
                .title(getString(ResourceIds.settings_open_system))
                .subtitle(getString(ResourceIds.identify_and_triage_notification_settings))
                .build(),
            openAdvanced
        )
    }

    /**
     * Returns a new GlobalSetting on every call; createGlobalSettingsList and
     * buildSelectedSettings each build their own, so the selection set holds a different instance
     * from the listed one.
     */
    private fun buildGlobalToggle(): GlobalSetting = GlobalSetting.builder()
        .toggleListener(
            GlobalSetting.ToggleListener { _, setting, isNotificationEnabled ->
                observeNotificationState(setting, isNotificationEnabled)
            }
        )
        .thumbnailViewId(ViewIds.settings_item_thumbnail)
        .infoRes(ResourceIds.widget_settings_item_info)
        .title(getString(ResourceIds.settings_all_notifications))
        .build()

    private fun observeNotificationState(setting: GlobalSetting, isNotificationEnabled: Boolean) {
        // Both branches make applyToggle depend on permission. When isAndroidT is true, the view
        // model's hasNotificationPermission decides and the callback's permissionState is not
        // read. Otherwise permissionState decides, and a null state is reported and leaves the
        // toggle unchanged.
        viewModel.checkNotificationPermission { permissionState ->
            if (DeviceInfo.isAndroidT()) {
                if (viewModel.hasNotificationPermission()) {
                    applyToggle(setting, isNotificationEnabled)
                } else {
                    // The switch is not applied here; refreshSettings re-syncs the toggle from the
                    // stored flag once the user returns.
                    openSystemNotificationSettings()
                }
            } else if (permissionState != null) {
                if (permissionState.isGranted()) {
                    applyToggle(setting, isNotificationEnabled)
                } else {
                    openSystemNotificationSettings()
                }
            } else {
                reportUnexpectedState()
            }
        }
    }

    private fun applyToggle(setting: GlobalSetting, isNotificationEnabled: Boolean) {
        // Persists the flag first, so a later refreshSettings reads the same value that the toggle
        // and section visibility are set to.
        notificationUseCase.setNotificationEnabled(isNotificationEnabled)
        globalToggleAdapter.setItemSelected(setting, isNotificationEnabled)
        adapter.setAdapterVisible(settingsAdapter, isNotificationEnabled)
    }

    /**
     * Registered in a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires; the result code is ignored and any return triggers a
     * refresh.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The user may have changed notification access in system settings, so the toggle
        // selection, rows and section visibility are rebuilt from the stored flag.
        refreshSettings()
        permissionUseCase.refreshPermissionState()
    }

    private fun openSystemNotificationSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        permissionLauncher.launch(intent)
    }

    private fun buildSelectedSettings(): Set<GlobalSetting> {
        val selectedSettings = HashSet<GlobalSetting>()
        // Example: with the flag false this returns an empty set, so the global toggle is shown
        // off.
        if (notificationUseCase.isNotificationEnabled()) {
            selectedSettings.add(buildGlobalToggle())
        }
        return selectedSettings
    }

    private fun refreshSettings() {
        globalToggleAdapter.setItemsAndSelection(
            createGlobalSettingsList(),
            buildSelectedSettings()
        )
        settingsAdapter.setItems(createSettingsList())
        // Re-read after rebuilding, so visibility matches the selection just set.
        val isNotificationEnabled = notificationUseCase.isNotificationEnabled()
        adapter.setAdapterVisible(settingsAdapter, isNotificationEnabled)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, NotificationSettingsActivity::class.java)
    }
}

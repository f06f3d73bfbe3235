/*
 * Shows a sheet that explains why a runtime permission is needed and guides the user through
 * granting it. newInstance stores the permission name in the arguments, onCreate reads it back,
 * and onViewCreated renders the Compose content. The primary button either launches the system
 * request or opens a settings screen, and each of these paths ends by rechecking the permission
 * and reporting it through permissionCallback. Cancelling the dialog reports onDismissed instead.
 * permissionCallback must be set before any of these callbacks run.
 */
package com.calvinor.android.features.permission.ui

import analytics3.TrackingScreenData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import ui.button.UiButton
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme
import app.ui.error.GenericView
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import permission.PermissionType
import app.di3.DrawableIds
import com.calvinor.android.R.layout as LayoutIds
import com.calvinor.android.R.string as TranslationIds
import app.di3.ViewIds
import app.text.ResourceOrString
import textbutton.UiTextButton
import ui.theme.DesignSystemTheme

@AndroidEntryPoint
open class PermissionBottomSheetFragment : Hilt_PermissionBottomSheetFragment() {

    private val fragmentTracker = TrackingScreenData(screenTag = "permission_fragment")
    private var contentContainer: ViewGroup? = null
    private lateinit var composeView: ComposeView
    private lateinit var requiredPermission: String
    lateinit var permissionCallback: PermissionCallback

    /**
     * Both launchers are registered as field initializers because registerForActivityResult has to
     * be called before the fragment reaches the started state.
     */
    private val permissionRequestLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted ->
            when {
                // Example: if the request is denied and no rationale is due, the notification
                // permission leads to notification settings and any other permission to the app
                // details screen. If it is denied but a rationale is due, onResult(false) is
                // reported at once.
                isGranted || shouldShowRequestPermissionRationale(requiredPermission) ->
                    permissionCallback.onResult(isPermissionGranted())
                requiredPermission == PermissionType.NOTIFICATION.manifestPermission -> openNotificationSettings()
                else -> openAppSettings()
            }
        }
    /**
     * The settings screen returns no permission answer, so its result is not read and the
     * permission is checked afresh on return.
     */
    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result -> permissionCallback.onResult(isPermissionGranted()) }

    /**
     * Only a cancel, such as a back press or a tap outside, reaches here. The secondary button's
     * dismiss() does not, so that path reports onResult without onDismissed.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        permissionCallback.onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws if the fragment was created without the argument that newInstance
        // sets.
        requiredPermission = requireNotNull(
            requireArguments().getString("arg:required_permission"),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(LayoutIds.dialog_fragment_permission_bottom_sheet, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer = view.findViewById(ViewIds.content_container)
        composeView = view.requireViewById(ViewIds.compose_view)
        composeView.setContent {
            AppTheme {
                updateUi()
            }
        }
    }

    // Asks again while the system still allows it, otherwise sends the user to the settings screen.
    private fun handlePermissionRequest() {
        when {
            // A false rationale flag, which is also the case before the first request, launches
            // the system dialog. A true one skips the dialog and opens settings.
            !shouldShowRequestPermissionRationale(requiredPermission) -> {
                requestPermission(requiredPermission)
            }

            requiredPermission == PermissionType.NOTIFICATION.manifestPermission -> openNotificationSettings()
            else -> openAppSettings()
        }
    }

    private fun requestPermission(permission: String) {
        permissionRequestLauncher.launch(permission)
    }

    /**
     * Reads the live grant state rather than the launcher's boolean, so the same check serves
     * returns from both the dialog and settings.
     */
    private fun isPermissionGranted():
            Boolean = ContextCompat.checkSelfPermission(requireContext(), requiredPermission) ==
            PackageManager.PERMISSION_GRANTED

    private fun openNotificationSettings() {
        val intent = Intent()
        intent.apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        }
        settingsLauncher.launch(intent)
    }

    private fun openAppSettings() {
        val intent = Intent()
        intent.apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        }
        settingsLauncher.launch(intent)
    }

    @Composable
    private fun updateUi() {
        Column(
            modifier = Modifier
                .padding(
                    top = DesignSystemTheme.dimensions.spacing.padding,
                    bottom = DesignSystemTheme.dimensions.spacing.padding,
                    start = DesignSystemTheme.dimensions.spacing.padding,
                    end = DesignSystemTheme.dimensions.spacing.padding,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            GenericView(
                uiGeneric = UiGeneric(
                    title = ResourceOrString.ofResource(
                        TranslationIds.permission_title,
                    ),
                    subtitle = ResourceOrString.ofResource(TranslationIds.permission_description),
                    icon = UiIcon.WithBackground(
                        size = UiIcon.IconSize.L,
                        iconResId = DrawableIds.permission_icon,
                    ),
                    button = UiButton(
                        title = ResourceOrString.ofResource(
                            TranslationIds.permission_primary_action,
                        ),
                        actionCallback = { handlePermissionRequest() },
                    ),
                ),
            )
            Spacer(
                modifier = Modifier.height(
                    DesignSystemTheme.dimensions.spacing.gap,
                ),
            )
            // Lets the user leave without asking. It reports the current state, which may already
            // be granted, and then closes the sheet.
            UiTextButton(
                data = UiButton(
                    title = ResourceOrString.ofResource(
                        TranslationIds.permission_secondary_action,
                    ),
                    actionCallback = {
                        permissionCallback.onResult(isPermissionGranted())
                        dismiss()
                    },
                ),
                color = DesignSystemTheme.Colors.primary.main,
            )
        }
    }

    companion object {
        /**
         * The permission is kept in the arguments bundle so it survives the fragment being
         * recreated. permissionCallback is not kept, and must be set again on the new instance.
         */
        fun newInstance(
            requiredPermission: String,
        ): PermissionBottomSheetFragment {
            val instance = PermissionBottomSheetFragment().apply {
                arguments = Bundle().apply { putString("arg:required_permission", requiredPermission) }
            }
            return instance
        }
    }

    /**
     * onResult carries the permission state read at the moment of reporting; onDismissed fires
     * only when the dialog is cancelled.
     */
    interface PermissionCallback {
        fun onResult(isGranted: Boolean)

        fun onDismissed()
    }
}

/*
 * Downloads a chat attachment and asks for write-storage permission first when the device needs
 * it. rememberDownloadPermission holds the permission state together with one pending attachment.
 * startDownload either enqueues the attachment at once or stores it and asks for permission. A
 * LaunchedEffect keyed on the granted flag then enqueues the stored attachment once the grant
 * arrives and clears it. requestPermission opens the app settings instead of the system dialog
 * when the permission was asked for before and no rationale is shown.
 */
package app.download

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import appsettings.openAppSettings
import downloads.downloadAttachment
import identity.IdentityProviderTypeLocalDataSource
import io.getstream.chat.android.models.Attachment
import permissionrequests.markPermissionRequested
import permissionrequests.wasPermissionRequested
import permissionstate.PermissionState
import permissionstate.isGranted
import permissionstate.rememberPermission
import permissionstate.shouldShowRationale
import theme.AppTheme

object AttachmentDownloader {

    @Composable
    fun rememberDownloadPermission(): Pair<PermissionState, MutableState<Attachment?>> {
        val writePermissionRequested = rememberSaveable { mutableStateOf(false) }
        val permissionState = rememberPermission(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            onPermissionResult = { writePermissionRequested.value = true },
        )
        // The pending attachment lives only in memory for this composition, and the caller writes
        // it through startDownload.
        val pendingDownload = remember { mutableStateOf<Attachment?>(null) }

        val context = LocalContext.current
        val generateDownloadUri = AppTheme.downloadAttachmentUriGenerator
        val interceptRequest = AppTheme.downloadRequestInterceptor

        // Runs again whenever the permission status changes, e.g. after a permission request
        LaunchedEffect(permissionState.status.isGranted) {
            // The effect restarts only when the granted flag changes. If permission is already
            // granted, the attachment is not stored here, because startDownload enqueues that case
            // itself.
            if (permissionState.status.isGranted) {
                pendingDownload.value?.let {
                    enqueueDownload(context, it, generateDownloadUri::generateDownloadUri, interceptRequest::intercept)
                    // Clearing the attachment after enqueueing keeps a later change of the granted
                    // flag from downloading it a second time.
                    pendingDownload.value = null
                }
            }
        }

        return permissionState to pendingDownload
    }

    fun startDownload(context: Context, payload: Attachment, permissionState: PermissionState, downloadPayload: MutableState<Attachment?>, generateDownloadUri: (Attachment) -> Uri, interceptRequest: (DownloadManager.Request) -> Unit) {
        // Permission is needed when scoped storage is disabled
        val shouldCheckPermission = when {
            // The SDK check short-circuits before isExternalStorageLegacy, which exists only from
            // Q. For example, API 28 gives true and permission is checked, while API 30 with
            // scoped storage gives false and the download starts without asking.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy() -> true
            else -> false
        }

        // Check if the permission was granted
        val isPermissionGranted = !shouldCheckPermission || permissionState.status.isGranted

        if (isPermissionGranted) { // no permission needed or already granted, proceed with the download
            enqueueDownload(context, payload, generateDownloadUri, interceptRequest)
            downloadPayload.value = null
        } else { // permission not granted yet, keep the download for later and request it
            downloadPayload.value = payload
            // requestPermission reads wasPermissionRequested before markPermissionRequested
            // records it. So the first attempt launches the system dialog and a later one may open
            // settings.
            requestPermission(context, permissionState)
            markPermissionRequested(context, permissionState.permission)
        }
    }

    fun enqueueDownload(context: Context, payload: Attachment, generateDownloadUri: (Attachment) -> Uri, interceptRequest: (DownloadManager.Request) -> Unit) {
        downloadAttachment(IdentityProviderTypeLocalDataSource.initAnalytics(), context, payload, generateDownloadUri, interceptRequest).enqueue()
    }

    fun requestPermission(context: Context, permissionState: PermissionState) {
        // Settings are chosen only when the permission was asked for before and the system no
        // longer wants a rationale, which is the case where a new dialog would not appear.
        val showSettings = wasPermissionRequested(context, permissionState.permission) && !permissionState.status.shouldShowRationale

        if (showSettings) {
            // Deep link into settings
            openAppSettings(context)
        } else {
            permissionState.launchRequest()
        }
    }
}

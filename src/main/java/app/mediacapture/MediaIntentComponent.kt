/*
 * Compose helpers that get a photo, a video or picked documents from other apps and return them as
 * java.net.URI arrays. ShowMediaCaptureWithPermission checks CAMERA with getMissingPermissions,
 * asks for it through RequestPermission, and after a refusal shows a dialog that offers the app's
 * settings page. Once permission is held, it composes the image or video capture for the given
 * SearchChannelCommand. Each capture composable creates a cache file, exposes it through a
 * FileProvider URI, launches the camera on it once, and reports that URI or an empty array.
 * ShowFilePicker opens the system document picker with multiple selection.
 */
package app.mediacapture

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.di3.ResourceIds
import app.json.toJavaUri
import java.io.File
import java.net.URI

/**
 * Keeps the permissions that are not granted, in input order; duplicates stay duplicated, and an
 * empty input gives an empty list.
 */
fun getMissingPermissions(
    context: Context,
    permissionRequired: Array<String>
): List<String> = buildList {
    permissionRequired.forEach {
        val hasPermission =
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            add(it)
        }
    }
}

@Composable
fun RequestPermission(
    permissionList: List<String>,
    permissionListResult: (Map<String, Boolean>) -> Unit
) {
    val context = LocalContext.current
    val launcher =
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestMultiplePermissions(),
                    onResult = permissionListResult
            )

    // Runs on every recomposition, so a grant made meanwhile is seen on the next pass.
    val permissionRequired = getMissingPermissions(context, permissionList.toTypedArray())
    if (permissionRequired.isNotEmpty()) {
        // Keyed on permissionList, so the system prompt is launched once per distinct list rather
        // than on each recomposition.
        LaunchedEffect(permissionList) { launcher.launch(permissionRequired.toTypedArray()) }
    } else {
        // When nothing is missing, the callback runs during composition, once per recomposition,
        // with every requested permission mapped to true.
        permissionListResult.invoke(permissionList.associateWith { true })
    }
}

@Composable
fun ShowMediaCaptureWithPermission(fileType: SearchChannelCommand, uriResults: (Array<URI>?) -> Unit) {
    val context = LocalContext.current
    val permissionList = remember(fileType) { listOf(Manifest.permission.CAMERA) }
    var isSettingsRequired by remember { mutableStateOf(false) }
    // Initial value comes from a single check; later changes arrive only through the
    // RequestPermission callback.
    var isPermissionGranted by remember {
        mutableStateOf(getMissingPermissions(context, permissionList.toTypedArray()).isEmpty())
    }
    if (!isPermissionGranted && !isSettingsRequired) {
        RequestPermission(permissionList) { permissionsResult ->
            isPermissionGranted = permissionsResult.values.firstOrNull { !it } == null
            if (!isPermissionGranted) {
                // Setting this makes the condition above false, so RequestPermission leaves the
                // composition and the settings dialog is shown instead of prompting again.
                isSettingsRequired = true
            }
        }
    }
    if (isPermissionGranted) {
        when (fileType) {
            SearchChannelCommand.IMAGE -> ShowImageCapture { uriResults(it) }
            SearchChannelCommand.VIDEO -> ShowVideoCapture { uriResults(it) }
        }
    } else if (isSettingsRequired) {
        AlertDialog(
            onDismissRequest = { uriResults(null) },
            confirmButton = {
                TextButton(
                    onClick = {
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                // A package URI for this app, so the settings screen opens this
                                // app's details page.
                                data = Uri.fromParts("package", context.packageName, null)
                            }
                        context.startActivity(intent)
                        uriResults(null)
                    }
                ) { Text(context.getString(ResourceIds.permission_dialog_open_settings)) }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        uriResults(null)
                    }
                ) {
                    Text(context.getString(ResourceIds.permission_dialog_cancel))
                }
            },
            title = { Text(context.getString(ResourceIds.permission_dialog_title)) },
            text = { Text(context.getString(ResourceIds.permission_dialog_message)) }
        )
    }
}

@Composable
fun ShowFilePicker(mimeTypes: List<String>?, onFilePickerResult: (Array<URI>?) -> Unit) {
    val contract =
        object : ActivityResultContracts.OpenMultipleDocuments() {
            override fun createIntent(context: Context, input: Array<String>): Intent {
                return super.createIntent(context, input).apply {
                    action = Intent.ACTION_OPEN_DOCUMENT
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes?.toTypedArray())
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    putExtra(Intent.EXTRA_LOCAL_ONLY, false)
                }
            }
        }
    val launcher = rememberLauncherForActivityResult(contract = contract) { result ->
        result?.let {
            // Each content Uri is converted with toJavaUri; cancelling yields an empty list and
            // therefore an empty array.
            onFilePickerResult(it.map { uri -> uri.toJavaUri() }.toTypedArray())
        }
    }
    // The argument only satisfies launch, because the overridden createIntent applies its own type
    // and MIME filter.
    LaunchedEffect(Unit) { launcher.launch(arrayOf("*/*")) }
}

@Composable
private fun ShowImageCapture(onResult: (Array<URI>) -> Unit) {
    val context = LocalContext.current
    val imageUri = remember { mutableStateOf<Uri?>(null) }

    fun saveImage(success: Boolean) {
        if (success) {
            // Success with a stored URI gives a one-element array; failure or a missing URI gives
            // an empty array, never null.
            imageUri.value?.toJavaUri()?.let { onResult(arrayOf(it)) } ?: onResult(emptyArray())
        } else {
            onResult(emptyArray())
        }
    }
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture(), ::saveImage)

    fun takePicture() {
        val uri =
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider.media",
                File.createTempFile("capture_", ".jpg", context.cacheDir)
            )
        // Stored before launching because TakePicture returns only a Boolean, so saveImage reads
        // the file's URI from this state.
        imageUri.value = uri
        launcher.launch(uri)
    }
    // LaunchedEffect(Unit) runs once when this enters the composition, so recomposition does not
    // create a new cache file or relaunch the camera.
    LaunchedEffect(Unit) { takePicture() }
}

@Composable
private fun ShowVideoCapture(onResult: (Array<URI>) -> Unit) {
    val context = LocalContext.current
    val videoUri = remember { mutableStateOf<Uri?>(null) }

    fun saveVideo(success: Boolean) {
        if (success) {
            videoUri.value?.toJavaUri()?.let { onResult(arrayOf(it)) } ?: onResult(emptyArray())
        } else {
            onResult(emptyArray())
        }
    }
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.CaptureVideo(), ::saveVideo)

    fun takeVideo() {
        val uri =
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider.media",
                File.createTempFile("capture_", ".mp4", context.cacheDir)
            )
        // Kept for saveVideo, since CaptureVideo also reports only success or failure.
        videoUri.value = uri
        launcher.launch(uri)
    }
    // Runs once on entry to the composition, so recomposition creates no second .mp4 file and does
    // not relaunch the recorder.
    LaunchedEffect(Unit) { takeVideo() }
}

/*
 * A store action asking to open a file; the Uri defaults to null.
 */
package app.files

import android.net.Uri
import app.store3.Action2

data class FileOpenAction(val uri: Uri? = null) : Action2

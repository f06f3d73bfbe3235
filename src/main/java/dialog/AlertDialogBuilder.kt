package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A confirmation dialog built from string resources in the given dialog theme (the comment options'
 * hide confirmation): its title, message and two buttons, then shown.
 */
class AlertDialogBuilder(context: Context, @StyleRes themeResId: Int) {

    private val builder = MaterialAlertDialogBuilder(context, themeResId)

    fun setTitleRes(@StringRes titleId: Int) = apply { builder.setTitle(titleId) }

    fun setMessageRes(@StringRes messageId: Int) = apply { builder.setMessage(messageId) }

    fun setPositiveButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) =
        apply { builder.setPositiveButton(textId, listener) }

    fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener) =
        apply { builder.setNegativeButton(textId, listener) }

    fun showDialog(): AlertDialog = builder.show()
}

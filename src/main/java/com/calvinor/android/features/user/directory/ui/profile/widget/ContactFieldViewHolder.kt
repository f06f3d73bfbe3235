/*
 * Shows one ContactField as a title, a value and up to two action buttons chosen by the field
 * type. Button presses pass a ContactField.Url to onClickListener, and a long press passes the
 * whole field to onLongClickListener. bindItem reads onLongClickListener at bind time, so that
 * listener must be set before binding, while onClickListener is read at click time. Instances come
 * only from create, which inflates the row layout.
 */
package com.calvinor.android.features.user.directory.ui.profile.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds
import app.userdirectory.toSmsAction
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.TextViewUtils
import com.calvinor.android.widget.setVisibleOrGone
import helpers.getAttrDrawable
import user.ContactField
import user.ContactFieldType

class ContactFieldViewHolder private constructor(
    view: View
) : BaseViewHolder(view),
    Bindable<ContactField> {

    /**
     * All four views are found once in init; requireViewById throws if the layout lacks any of
     * them.
     */
    private val titleView: TextView
    private val valueView: TextView
    private val primaryButton: ImageButton
    private val secondaryButton: ImageButton
    var onClickListener: ((ContactField.Url, View) -> Unit)? = null
    var onLongClickListener: ((ContactField, View) -> Boolean)? = null

    init {
        titleView = view.requireViewById<TextView>(ViewIds.xb)
        valueView = view.requireViewById<TextView>(ViewIds.wb)
        primaryButton = view.requireViewById<ImageButton>(ViewIds.ub)
        secondaryButton = view.requireViewById<ImageButton>(ViewIds.vb)
    }

    /**
     * Bindable entry point, the same as bindItem.
     */
    override fun bind(data: ContactField) = bindItem(data)

    fun bindItem(contactField: ContactField): Unit = with(contactField) {
        TextViewUtils.setOptionalText(titleView, title?.value)
        // The value line shows contactId, not the url.
        TextViewUtils.setOptionalText(valueView, contactId)

        // The selectable background gives press feedback only when the row reacts to a long press.
        onLongClickListener?.let { listener ->
            itemView.background = itemView.context.getAttrDrawable(android.R.attr.selectableItemBackground)
            itemView.setOnLongClickListener { view -> listener(contactField, view) }
        }

        // Both buttons are hidden first, so a recycled holder shows only what the branch below
        // turns on for this field; other types, and email or phone without a url, show none.
        primaryButton.setVisibleOrGone(false)
        secondaryButton.setVisibleOrGone(false)
        // Example: a MOBILE_PHONE field with a url shows both buttons, while an EMAIL field with a
        // null url shows none.
        when (type) {
            ContactFieldType.EMAIL -> {
                if (url != null) {
                    primaryButton.setVisibleOrGone(true)
                    primaryButton.setBackgroundResource(DrawableIds.h)
                    primaryButton.setOnClickListener { view -> dispatchEmailClick(url, view) }
                }
            }

            ContactFieldType.PHONE -> {
                if (url != null) {
                    primaryButton.setVisibleOrGone(true)
                    primaryButton.setBackgroundResource(DrawableIds.j)
                    primaryButton.setOnClickListener { view -> dispatchPhoneClick(url, view) }
                }
            }

            // The primary button sends the SMS action built from the whole field. The secondary
            // button sends the field's url and uses the same icon resource as PHONE.
            ContactFieldType.MOBILE_PHONE -> {
                if (url != null) {
                    primaryButton.setVisibleOrGone(true)
                    primaryButton.setBackgroundResource(DrawableIds.i)
                    primaryButton.setOnClickListener { view -> dispatchMobileClick(contactField, view) }

                    secondaryButton.setVisibleOrGone(true)
                    secondaryButton.setBackgroundResource(DrawableIds.j)
                    secondaryButton.setOnClickListener { view -> dispatchMobileSecondaryClick(url, view) }
                }
            }

            else -> { /* No-op. There is no action for unsupported contact field type. */
            }
        }
    }

    private fun dispatchEmailClick(url: ContactField.Url, view: View) {
        onClickListener?.invoke(url, view)
    }

    private fun dispatchPhoneClick(url: ContactField.Url, view: View) {
        onClickListener?.invoke(url, view)
    }

    private fun dispatchMobileClick(contactField: ContactField, view: View) {
        // requireNotNull throws at click time if toSmsAction returns null for this field.
        onClickListener?.invoke(requireNotNull(contactField.toSmsAction()), view)
    }

    private fun dispatchMobileSecondaryClick(url: ContactField.Url, view: View) {
        onClickListener?.invoke(url, view)
    }

    companion object {
        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup) = ContactFieldViewHolder(
            LayoutInflater.from(parent.context).inflate(AppResourceIds.X1, parent, false)
        )
    }
}

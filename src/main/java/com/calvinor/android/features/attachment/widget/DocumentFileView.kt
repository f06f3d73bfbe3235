/*
 * Shows one file document with its icon, localized name, description and an optional delete
 * button, and draws a bottom divider over the children. bind stores the document and calls
 * bindDocument. That method hides the view when there is no document and otherwise fills the
 * children through the language provider, so setLanguageProvider must be called first. Every
 * assignment to canBeDeleted rebinds, while isBottomDividerEnabled only redraws; both are read
 * from styled attributes during construction. Delete clicks reach the DeleteClickListener together
 * with the bound document.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setLocalizedText
import com.calvinor.android.widget.setTextOrHide
import com.calvinor.android.widget.setVisibleOrGone
import app.documents3.LocalizedDocument.FileDocument
import app.helpers.LanguageProvider
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.di3.ColorRes
import app.di3.DrawableIds
import app.di3.IntegerIds
import res.Layouts as LayoutIds
import app.di3.ProviderStyles
import app.di3.StyleableAttrs
import app.di3.ViewIds

/**
 * A view which displays a [FileDocument] (title, icon, delete button). Provide a listener in order to get
 * delete callbacks.
 *
 * (don't forget to set the language provider in Activity/Fragment bind method)
 *
 * documentFileView.setLanguageProvider(languageProvider)
 */
class DocumentFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = ProviderStyles.documentFileViewStyle
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<FileDocument> {

    /** Listener to be notified when the "delete" button is clicked. */
    var onDeleteClickListener: DeleteClickListener? = null
    /** Language provider used to localize the displayed document. */
    private lateinit var languageProvider: LanguageProvider
    /** Boolean indicating if view is hidden. */
    private var hidden = false

    /** Boolean indicating if view is hidden. */
    val isHidden: Boolean
        get() = hidden

    /**
     * The [FileDocument] currently displayed.
     */
    var localizedDocumentFile: FileDocument? = null
        private set

    /**
     * Created before the child views are looked up. Its delegate is first written in init, where
     * bindDocument runs with no document and only hides the view.
     */
    private val canBeDeletedObservable = CanBeDeletedObservable(false, this)
    /**
     * Whether the attached document can be deleted, controls de displayed button.
     */
    var canBeDeleted: Boolean by canBeDeletedObservable

    private val bottomDividerObservable = BottomDividerObservable(false, this)
    var isBottomDividerEnabled: Boolean by bottomDividerObservable

    private val titleView: TextView
    private val iconView: ImageView
    private val subtitleView: TextView
    private val deleteButton: View

    /**
     * Null when the divider resource cannot be resolved, and dispatchDraw then skips the divider.
     */
    private val dividerDrawable: Drawable?
    private val dividerHeight: Int

    init {
        LayoutInflater.from(context).inflate(LayoutIds.widget_condensed_attachment_url, this, true)
        setBackgroundResource(DrawableIds.documentFileBackground)

        val minHeightId = IntegerIds.documentFileMinHeight
        minHeight = resources.getDimensionPixelSize(minHeightId)

        titleView = findViewById(ViewIds.documentFileTitle)!!
        iconView = findViewById(ViewIds.documentFileIcon)!!
        subtitleView = findViewById(ViewIds.documentFileSubtitle)!!
        deleteButton = findViewById(ViewIds.documentFileDelete)!!

        deleteButton.setOnClickListener { handleClick(view = it) }

        dividerDrawable = AppCompatResources.getDrawable(context, DrawableIds.listDivider)
        // A drawable with no intrinsic height reports -1, which is clamped to 0 here so the
        // divider is never drawn for it.
        dividerHeight = dividerDrawable?.let { Math.max(0, it.intrinsicHeight) } ?: 0

        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.documentFileView, defStyleAttr, 0)
        try {
            // Assigning this triggers CanBeDeletedObservable, which calls bindDocument. No
            // document is bound yet, so it only sets the view to gone and never reads the
            // uninitialized language provider.
            canBeDeleted = typedArray.getBoolean(StyleableAttrs.documentFileViewCanBeDeleted, false)
            isBottomDividerEnabled = typedArray.getBoolean(StyleableAttrs.documentFileViewBottomDividerEnabled, false)
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle()
        }
        val minHeightIdElse = IntegerIds.documentFileCompactMinHeight
        // This compact height becomes the final minimum height and replaces the one set at the
        // start of init.
        minHeight = resources.getDimensionPixelSize(minHeightIdElse)
    }

    /** Handle delete button. */
    private fun handleClick(view: View) {
        // requireNotNull throws IllegalArgumentException if no document is bound. The button can
        // only be reached after bindDocument has made the view visible with a document.
        onDeleteClickListener?.onDeleteClick(this, requireNotNull(localizedDocumentFile))
    }

    /**
     * Listener for deletion of attachments.
     */
    interface DeleteClickListener {
        /**
         * A click on the delete button has been detected.
         *
         * @param sender the [DocumentFileView] to which the action has been sent.
         * @param localizedDocumentFile the [FileDocument] that is displayed.
         */
        fun onDeleteClick(sender: DocumentFileView, localizedDocumentFile: FileDocument)
    }

    /** Bind document to view. */
    private fun bindDocument() {
        val localizedDocument = localizedDocumentFile
        if (localizedDocument == null) {
            setVisibility(View.GONE)
        } else {
            setVisibility(View.VISIBLE)
            val iconResource = localizedDocument.getIcon(context, languageProvider)
            // The hidden tint is applied only at bind time, so calling setHidden alone does not
            // recolour an icon that is already shown.
            if (isHidden) {
                // mutate gives this drawable its own state, so the filter does not spread to other
                // users of the same icon resource.
                iconResource.mutate().colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, ColorRes.hiddenTint), PorterDuff.Mode.SRC_ATOP)
            }
            iconView.setImageDrawable(iconResource)
            subtitleView.setTextOrHide(localizedDocument.resolveLocalizedName(languageProvider))
            titleView.setLocalizedText(localizedDocument.description, languageProvider)
            // Read again on every bind, so the button follows canBeDeleted both when the document
            // changes and when the flag changes.
            deleteButton.setVisibleOrGone(canBeDeleted)
        }
    }

    /** Set the document to display and refresh the view. */
    override fun bind(localizedDocumentFile: FileDocument) {
        this.localizedDocumentFile = localizedDocumentFile
        bindDocument()
    }

    /** Inject applications language provider.*/
    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children so it sits on top of them. For example, width 400, paddingRight
        // 16, icon left 24, height 72 and divider height 2 give bounds (24, 70, 384, 72).
        if (dividerHeight > 0 && dividerDrawable != null && isBottomDividerEnabled) {
            val right = width - paddingRight
            val left = iconView.left
            dividerDrawable.setBounds(left, height - dividerHeight, right, height)
            dividerDrawable.draw(canvas)
        }
    }

    /** Set enabled call on children. */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        titleView.isEnabled = enabled
        iconView.isEnabled = enabled
        subtitleView.isEnabled = enabled
        deleteButton.isEnabled = enabled
    }

    /** Set hidden state and update enabled state of children. */
    fun setHidden(value: Boolean) {
        // Unlike its counterpart in the article card, this updates the children even when the
        // value is unchanged, and it does not rebind.
        hidden = value
        titleView.isEnabled = !value
        iconView.isEnabled = !value
        subtitleView.isEnabled = !value
        deleteButton.isEnabled = !value
    }

    companion object Factory {
        fun inflate2(inflater: LayoutInflater, parent: ViewGroup): DocumentFileView {
            val layoutId = LayoutIds.list_item_condensed_attachment_document
            // attachToRoot is false, so the caller adds the view. The cast throws
            // ClassCastException if the layout root is not a DocumentFileView.
            return inflater.inflate(layoutId, parent, false) as DocumentFileView
        }
    }

    private class CanBeDeletedObservable(
        initialValue: Boolean,
        private val view: DocumentFileView
    ) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Rebinds on every assignment, even when the value is unchanged.
            view.bindDocument()
        }
    }

    private class BottomDividerObservable(
        initialValue: Boolean,
        private val view: DocumentFileView
    ) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // A redraw is enough because dispatchDraw reads the flag directly.
            view.invalidate()
        }
    }
}

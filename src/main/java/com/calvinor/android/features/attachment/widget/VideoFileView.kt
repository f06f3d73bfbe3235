/*
 * Shows one bound FileDocument as a tile with a placeholder thumbnail, a tinted icon and an
 * optional delete button. bind stores the file and redraws, and canBeDeleted also redraws on every
 * assignment. Both hidden and setEnabled write the enabled state of the icon, thumbnail and delete
 * button, so whichever runs last decides it. A delete tap reports this view and its bound file to
 * onDeleteClickListener.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.AppContainer
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.setVisibleOrGone
import app.documents3.LocalizedDocument.FileDocument
import app.helpers.LanguageProvider
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ViewIds

/**
 * Custom view to represent a [FileDocument].
 */
class VideoFileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Bindable<FileDocument> {
    /**
     * May be null when the theme config or its default placeholder is absent.
     */
    private val placeholderDrawable = AppContainer.from(context)
        .themeConfig
        ?.defaultPlaceholder

    /**
     * The displayed file.
     */
    var localizedDocumentFile: FileDocument? = null
        /**
         * Only bind assigns this, so updateViews runs after every change.
         */
        private set

    /**
     * Sets the three children to the opposite of value without checking for a change, overwriting
     * whatever setEnabled last applied.
     */
    var hidden = false
        set(value) {
            field = value
            tintedIcon.isEnabled = !value
            thumbnailView.isEnabled = !value
            deleteButton.isEnabled = !value
        }

    /**
     * Callback for the Delete Documents button to be clicked(if it is visible).
     */
    var onDeleteClickListener: OnDeleteListener? = null

    /**
     * Redraws on every assignment, even of the same value. Before bind, this only keeps the view
     * GONE.
     */
    var canBeDeleted: Boolean by Delegates.observable(false) { _, _, _ ->
        updateViews()
    }

    private lateinit var languageProvider: LanguageProvider

    private val deleteButton: View
    private val tintedIcon: ImageView
    private val thumbnailView: ImageView

    /**
     * Inflates a standalone [VideoFileView] from its item layout.
     */
    companion object Factory {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): VideoFileView {
            // attachToRoot is false, so the caller adds the view itself. The layout's root must be
            // a VideoFileView, or the cast throws ClassCastException.
            return inflater.inflate(AppResourceIds.item_video_file, parent, false) as VideoFileView
        }
    }

    init {
        // Inflates the inner content into this view, so the findViewById calls below resolve
        // inside it.
        LayoutInflater.from(context).inflate(AppResourceIds.view_video_file, this, true)
        setBackgroundResource(DrawableIds.video_file_background)
        // Throws during construction if no theme config is available, because the icon tint comes
        // from it.
        val themeConfig = requireNotNull(AppContainer.from(context).themeConfig)

        deleteButton = findViewById(ViewIds.video_file_delete_button)!!

        tintedIcon = findViewById<ImageView>(ViewIds.video_file_icon)!!.apply {
            imageTintList = ColorStateList.valueOf(themeConfig.laCustomN)
        }

        thumbnailView = findViewById(ViewIds.video_file_thumbnail)!!

        // The click requires a bound file. Tapping before bind throws from
        // requireNotNull.
        deleteButton.setOnClickListener {
            onDeleteClickListener?.onDelete(
                view = this,
                item = requireNotNull(localizedDocumentFile)
            )
        }
    }

    /**
     * Interface definition for a callback when a document action to delete must be done,
     */
    interface OnDeleteListener {

        fun onDelete(view: VideoFileView, item: FileDocument)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        tintedIcon.isEnabled = enabled
        thumbnailView.isEnabled = enabled
        deleteButton.isEnabled = enabled
    }

    /**
     * Updates all views with current state.
     */
    private fun updateViews() {
        // Without a bound file the tile collapses. Once bound it cannot return to this state,
        // because bind only accepts a non-null document.
        if (localizedDocumentFile == null) {
            visibility = GONE
            return
        }

        // The thumbnail is always the placeholder; no image is loaded from the file.
        thumbnailView.setImageDrawable(placeholderDrawable)

        visibility = VISIBLE
        deleteButton.setVisibleOrGone(canBeDeleted)
    }

    override fun bind(localizedDocumentFile: FileDocument) {
        this.localizedDocumentFile = localizedDocumentFile
        updateViews()
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }
}

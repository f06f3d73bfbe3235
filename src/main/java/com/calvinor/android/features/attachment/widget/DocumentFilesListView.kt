/*
 * Shows a vertical list of file rows built from a bound list, optionally cut short by
 * maxItemDisplayed and followed by a summary row that counts the files left out. bind and every
 * assignment to itemCanBeDeleted, itemMarginStartEnd or maxItemDisplayed throw away all children
 * and rebuild them from the stored list. Each row forwards its click and delete events to the
 * public listeners through one shared listener per kind. The hidden and enabled states are pushed
 * straight to existing children when they change and copied into new children on every rebuild.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.calvinor.android.widget.Bindable
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.ProviderStyles
import app.di3.StringResourceIds
import app.di3.StyleableAttrs
import app.di3.ViewIds
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * A view that wraps up a list of [DocumentFileView]s.
 *
 */
class DocumentFilesListView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = ProviderStyles.documentFilesListViewStyle
) : LinearLayout(context, attrs, defStyleAttr), Bindable<List<LocalizedDocument.FileDocument>> {

	/**
	 * Read for each row in rebuildViews, so it must be assigned before bind is called with a
	 * non-empty list, or the lateinit access throws.
	 */
	lateinit var languageProvider: LanguageProvider

	/**
	 * Delegates.observable fires on every assignment, so setting the same value again still
	 * rebuilds all rows.
	 */
	var itemCanBeDeleted by Delegates.observable(false) { _, _, _ -> rebuildViews() }

	var hidden: Boolean = false

		set(value) {

			// Children are touched only on a real change: rows get setHidden, while other children
			// (the summary row) are disabled while hidden.
			val hasChanged = field != value
			field = value

			if (hasChanged) {
				children.forEach { view ->

					if (view is DocumentFileView) {
						view.setHidden(value)
					} else {
						view.isEnabled = !value
					}
				}
			}
		}

	var itemMarginStartEnd: Int by Delegates.observable(0) { _, _, _ -> rebuildViews() }


	/**
	 * -1 means no limit; for example, 3 with 5 files shows 3 rows plus a summary row for the other
	 * 2.
	 */
	var maxItemDisplayed by Delegates.observable(-1) { _, _, _ -> rebuildViews() }

	/**
	 * This is just an interface to handle "clicks" in the "And x others" if needed.
	 * For now it is empty, only getter and setter are implemented.
	 */
	var onMoreFileClickListener: OnMoreFileClickListener?
		get() = null
		set(value) {}

	/**
	 * See [OnItemClickListener].
	 */
	var onClickListener: OnItemClickListener? = null

	var onDeleteClickListener: OnDeleteClickListener? = null

	private var localizedDocumentFiles: List<LocalizedDocument.FileDocument> = emptyList()

	/**
	 * The cast holds because only DocumentFileView rows get this listener; a row with no bound
	 * file forwards nothing.
	 */
	private val itemClickListener = View.OnClickListener { view ->
		view as DocumentFileView
		view.localizedDocumentFile?.let { localizedDocumentFile ->
			onClickListener?.onItemClick(view, localizedDocumentFile)
		}
	}

	private val fileDeleteListener = object : DocumentFileView.DeleteClickListener {
		override fun onDeleteClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument) {
			onDeleteClickListener?.onDeleteClick(view, localizedDocumentFile)
		}
	}

	init {
		orientation = VERTICAL

		// Values go through the observable properties, so each can trigger a rebuild; the list is
		// still empty here, so that only sets the view to GONE. A zero margin and a -1 limit are
		// skipped because they equal the defaults.
		context.obtainStyledAttributes(attrs, StyleableAttrs.DocumentFilesListView, defStyleAttr, 0).apply {
			try {

				itemCanBeDeleted = getBoolean(StyleableAttrs.DocumentFilesListView_itemCanBeDeleted, false)

				val itemMarginStartEnd = getDimensionPixelSize(StyleableAttrs.DocumentFilesListView_itemMarginStartEnd, 0)
				if (itemMarginStartEnd != 0) {
					this@DocumentFilesListView.itemMarginStartEnd = itemMarginStartEnd
				}

				val maxItemDisplayed = getInteger(StyleableAttrs.DocumentFilesListView_maxItemDisplayed, -1)
				if (maxItemDisplayed != -1) {
					this@DocumentFilesListView.maxItemDisplayed = maxItemDisplayed
				}
			} finally {
				recycle()
			}
		}

		// The view stays GONE until bind supplies at least one file.
		visibility = DEFAULT_VISIBILITY
	}

	interface OnItemClickListener {
		fun onItemClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument)
	}

	/**
	 * Used to handle "clicks" on the "and x others" element
	 */
	interface OnMoreFileClickListener {

	}

	interface OnDeleteClickListener {
		fun onDeleteClick(view: DocumentFileView, localizedDocumentFile: LocalizedDocument.FileDocument)
	}

	/**
	 * Clears all children first, so listeners, padding and state are re-applied from the current
	 * fields on every call.
	 */
	private fun rebuildViews() {
		removeAllViews()

		//hide the view if no files provided
		if(localizedDocumentFiles.isEmpty()) {
			visibility = View.GONE
			return
		} else {
			visibility = View.VISIBLE
		}

		val inflater = LayoutInflater.from(context)

		val count = localizedDocumentFiles.size
		//compute how many files to show (according to maxItemDisplayed)
		val showCount = if (maxItemDisplayed != -1) min(maxItemDisplayed, count) else count
		val remainingCount = count - showCount

		for (position in 0 until showCount) {

			val documentFile = localizedDocumentFiles[position]
			val view = DocumentFileView.inflate2(inflater, this).apply {
				setLanguageProvider(this@DocumentFilesListView.languageProvider)
				setOnClickListener(itemClickListener)
				onDeleteClickListener = fileDeleteListener
				// A row gets a bottom divider unless it is the last row and no summary follows:
				// with 2 files and no limit, row 0 has one and row 1 has none; with a limit of 1,
				// row 0 has one because the summary follows.
				isBottomDividerEnabled = (remainingCount > 0 || position < (showCount - 1))
				this.canBeDeleted = this@DocumentFilesListView.itemCanBeDeleted
				setPaddingRelative(itemMarginStartEnd, 0, itemMarginStartEnd, 0)
				isEnabled = this@DocumentFilesListView.isEnabled
				setHidden(hidden)
				bind(documentFile)
			}

			addView(view)

		}

		//show a "more" element with the count of the files that are not displayed
		if (remainingCount > 0) {

			// Not attached here; it is added with addView below, after the padding, state and text
			// are set.
			val moreFilesHeaderView = inflater.inflate(AppResourceIds.item_document_file_more_element, this, false)
			moreFilesHeaderView.setPaddingRelative(itemMarginStartEnd, 0, itemMarginStartEnd, 0)

			moreFilesHeaderView.setOnClickListener { onMoreFileClickListener }
			// The summary row is enabled only when the list is enabled and not hidden.
			moreFilesHeaderView.isEnabled = isEnabled && !hidden

			moreFilesHeaderView.findViewById<TextView>(ViewIds.item_document_file_name)!!.apply {
				// remainingCount both picks the plural form and fills the number into the text.
				text = context.resources.getQuantityString(
					StringResourceIds.projects_document_file_location_list_item_more_file_title,
					remainingCount, remainingCount)
			}

			addView(moreFilesHeaderView)
		}
	}

	/**
	 * Update the list of displayed documents.
	 * @param localizedDocumentFiles [List] of [LocalizedDocument.FileDocument] objects to display
	 */
	override fun bind(localizedDocumentFiles: List<LocalizedDocument.FileDocument>) {
		this.localizedDocumentFiles = localizedDocumentFiles
		rebuildViews()
	}

	/**
	 * Existing children take the new state here; rows created later copy it in rebuildViews.
	 */
	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		val childCount = childCount

		for (i in 0 until childCount) {
			getChildAt(i).isEnabled = enabled
		}
	}

	companion object {
		const val DEFAULT_VISIBILITY = View.GONE
	}
}

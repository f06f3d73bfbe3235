/*
 * Builds a search box that shows either a static placeholder or an editable text field, never
 * both, and starts in the placeholder state. The hint is copied onto both views, so either mode
 * shows the same prompt. The clear view follows the field's contents, and query reads the field's
 * current text each time.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import textwatcher.SimpleTextWatcher

class SearchBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * SearchBox Listener.
     */
    interface SearchListener

    private val iconView: ImageView
    private val placeholderView: TextView
    private val searchEditText: EditText
    private lateinit var clearSearchView: View
    private var editable = false

    // The listener is not kept.
    var searchListener: SearchListener?
        get() = null
        set(value) {}

    val query: String
        get() = searchEditText.text.toString()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.widget_search_box_view, this, true)
        setBackgroundResource(R.drawable.search_box_background)

        iconView = requireViewById(R.id.icon_view)
        placeholderView = requireViewById(R.id.placeholder_view)
        searchEditText = requireViewById(R.id.search_edit_text)
        searchEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses clearSearchView, which is assigned further down. Init sets no text before
                // that assignment, so the lateinit is bound by the first change. The visibility
                // call gets true only for non-empty text.
                clearSearchView.setVisibleOrGone(text != null && text.isNotEmpty())
            }
        })
        // Editor actions are consumed without further handling.
        searchEditText.setOnEditorActionListener { _, _, _ ->
            true
        }

        clearSearchView = requireViewById(R.id.clear_search_view)
        // Clicks on the clear view are consumed without further handling.
        clearSearchView.setOnClickListener {
        }

        // Starts in placeholder mode, with the placeholder visible and the field gone.
        setEditable(false)
    }

    fun setPlaceholderText(@StringRes resId: Int) {
        setPlaceholderText(context.getString(resId))
    }

    fun setPlaceholderText(text: String) {
        placeholderView.hint = text
        searchEditText.hint = text
    }

    fun setEditable(value: Boolean) {
        editable = value
        placeholderView.visibility = if (value) GONE else VISIBLE
        searchEditText.visibility = if (value) VISIBLE else GONE
    }

    fun setQuery(value: String?) {
        searchEditText.setText(value)
        // Puts the cursor after the last character. A null value empties the field and puts the
        // cursor at 0.
        searchEditText.setSelection(value?.length ?: 0)
    }
}

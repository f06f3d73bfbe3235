/*
 * A themed search field. Typed text is reported to an optional SearchListener and toggles a clear
 * icon, while the keyboard search action or an Enter key press reports a submission. setQuery
 * changes the text without notifying the listener by detaching the watcher around the update.
 * Theming is applied through a throttled applier each time the view is attached and released when
 * it is detached.
 */
package com.calvinor.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di3.AppResourceIds
import app.di3.ViewIds
import textwatcher.SimpleTextWatcher
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

/**
 * The context is nullable in the signature but is asserted non-null for the superclass, so a null
 * context throws here.
 */
class ThemedSearchBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    ConstraintLayout(context!!, attrs) {

    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onSearchSubmitted()
    }

    private val themeDelegate = ThrottledThemeApplier(ThemeEngine.getInstance(context))
    var listener: ThemedSearchBar.SearchListener? = null

    private var cardView: CardView
    private var searchEditText: EditText
    private lateinit var clearSearchView: AppCompatImageView

    val query: String
        get() = searchEditText.text.toString()

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener?.onQueryChanged(s.toString())
            // The clear icon is visible only while the field has text.
            clearSearchView.setVisibleOrGone(s.isNotEmpty())
        }
    }

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.themed_search_bar, this)

        cardView = findViewById<CardView>(ViewIds.search_bar_card)!!
        searchEditText = findViewById<EditText>(ViewIds.search_bar_edit_text)!!
        clearSearchView = findViewById<AppCompatImageView>(ViewIds.search_bar_clear)!!
        // Clearing goes through the attached watcher, so the listener receives an empty query and
        // the icon hides.
        clearSearchView.setOnClickListener { searchEditText.setText("") }

        searchEditText.apply {
            // Added only after clearSearchView is assigned, because the watcher reads that
            // lateinit field.
            addTextChangedListener(textWatcher)
            setOnEditorActionListener { _, actionId, event ->
                val handled: Boolean
                // Either the IME search action or a hardware Enter key-down counts; the event is
                // null for plain IME actions, and returning true consumes it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
                ) {
                    listener?.onSearchSubmitted()
                    handled = true
                } else {
                    handled = false
                }
                handled
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applied on every attach, so a view that is detached and reattached is themed again.
        themeDelegate.applyWithView(this)
    }

    override fun onDetachedFromWindow() {
        // The applier is released before the superclass detach runs.
        themeDelegate.release()
        super.onDetachedFromWindow()
    }

    fun setEditTextColors(@ColorInt textColor: Int, @ColorInt hintColor: Int) {
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
    }

    fun setQuery(query: String?) {
        // Disabling the text watcher prevent listeners from being notified.
        searchEditText.removeTextChangedListener(textWatcher)
        // A null query clears the field, and because the watcher is detached the clear icon is
        // updated here.
        searchEditText.setText(query)
        clearSearchView.setVisibleOrGone(!query.isNullOrEmpty())
        searchEditText.addTextChangedListener(textWatcher)
    }

    companion object
}

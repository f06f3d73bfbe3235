/*
 * Card that shows whether a mandatory read has been confirmed and lets the user confirm it. bind
 * stores the data and a form state, then updateView redraws every child from them, and missing
 * data hides the whole card. setProviders must be called before binding confirmed data that
 * carries a confirmation time. listener receives confirm-button taps.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.calvinor.android.widget.ThemedProgressBar
import com.calvinor.android.widget.setVisibleOrGone
import app.content.model.WidgetMandatoryReadData
import app.datetime.DateFormatter
import app.feed2.FormState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.ResourceIds
import app.di3.ViewIds
import theme.ThemeAttrs

class WidgetMandatoryReadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetMandatoryReadView {
            return inflater.inflate(
                AppResourceIds.item_widget_mandatory_read,
                parent,
                false
            ) as WidgetMandatoryReadView
        }
    }

    /**
     * Set only by bind, which maps a null state to FormStateIdle; reading it before the first bind
     * throws, which updateView avoids because it returns early while data is null.
     */
    lateinit var internalState: FormState
        private set

    private lateinit var languageProvider: LanguageProvider

    private lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    /**
     * Invoked with no arguments when the confirm button is tapped; while null, taps do nothing.
     */
    var listener: (() -> Unit)? = null

    var widgetMandatoryReadData: WidgetMandatoryReadData? = null
        private set

    private val containerView: View
    private val imageView: ImageView
    private val titleView: TextView
    private val pendingTitleText: CharSequence
    private val descriptionView: TextView
    private val actionButton: MaterialButton
    private val progressBar: ThemedProgressBar

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_widget_mandatory_read, this, true)

        containerView = findViewById(ViewIds.widget_mandatory_read_container)
        imageView = findViewById(ViewIds.widget_mandatory_read_image)
        titleView = findViewById(ViewIds.widget_mandatory_read_title)
        // Keeps the layout's initial title so the pending branch can restore it after the
        // confirmed branch has overwritten the text.
        pendingTitleText = titleView.text
        descriptionView = findViewById(ViewIds.widget_mandatory_read_description)
        actionButton = findViewById(ViewIds.widget_mandatory_read_button)
        progressBar = findViewById(ViewIds.widget_mandatory_read_progress)

        updateView()
    }

    private fun updateView() {
        val widgetData = widgetMandatoryReadData ?: run {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val textColor: Int

        // Compared with true, so a null isConfirmed is drawn as pending.
        if (widgetData.isConfirmed == true) {
            containerView.setBackgroundResource(ThemeAttrs.bg_mandatory_read_confirmed)
            actionButton.visibility = View.GONE

            imageView.setImageResource(DrawableIds.ic_mandatory_read_confirmed)

            // With no confirmedAt the title becomes null instead of keeping earlier text; with
            // one, dateTimeFormatProvider is read and must already be set.
            titleView.text = widgetData.confirmedAt?.let {
                context.getString(
                    ResourceIds.widget_mandatory_read_confirmed_at,
                    DateFormatter.formatLongDateWithTime(
                        dateTimeFormatProvider,
                        it
                    )
                )
            }

            textColor = ContextCompat.getColor(context, ThemeAttrs.mandatory_read_confirmed_text)

            titleView.setTextColor(textColor)

            descriptionView.setText(ResourceIds.widget_mandatory_read_confirmed_message)
        } else {
            // While loading, the text uses the disabled color and the button below is disabled, so
            // no second confirm can be sent until the state changes.
            textColor = if (internalState is FormState.FormStateLoading) {
                ContextCompat.getColor(context, ThemeAttrs.mandatory_read_disabled_text)
            } else {
                ContextCompat.getColor(context, ThemeAttrs.mandatory_read_default_text)
            }
            containerView.setBackgroundResource(ThemeAttrs.bg_mandatory_read_pending)
            imageView.setImageResource(DrawableIds.ic_mandatory_read_pending)

            titleView.text = pendingTitleText
            titleView.setTextColor(textColor)

            descriptionView.setText(ResourceIds.widget_mandatory_read_pending_message)
            actionButton.visibility = View.VISIBLE
            // Re-registered on every update; the handler reads listener at click time, so a
            // listener assigned after binding still receives taps.
            actionButton.setOnClickListener { onActionClick(this, it) }
            actionButton.setText(ResourceIds.widget_mandatory_read_confirm)
            actionButton.isEnabled = internalState !is FormState.FormStateLoading
        }

        // Applied in both branches: bind(data, FormStateLoading) shows the progress bar and
        // disables image and description, while bind(data, null) becomes Idle and hides it.
        progressBar.setVisibleOrGone(internalState is FormState.FormStateLoading)
        imageView.isEnabled = internalState !is FormState.FormStateLoading
        descriptionView.isEnabled = internalState !is FormState.FormStateLoading
    }

    private fun onActionClick(view: WidgetMandatoryReadView, clickedView: View) {
        view.listener?.invoke()
    }

    /**
     * Replaces both inputs together and redraws; null data hides the card whatever formState is
     * passed.
     */
    fun bind(data: WidgetMandatoryReadData?, formState: FormState?) {
        widgetMandatoryReadData = data
        internalState = formState ?: FormState.FormStateIdle
        updateView()
    }

    /**
     * Must run before a bind whose data is confirmed with a confirmedAt, because updateView then
     * formats that time with dateTimeFormatProvider.
     */
    fun setProviders(
        dateTimeFormatProvider: DateTimeFormatProvider,
        languageProvider: LanguageProvider
    ) {
        this.dateTimeFormatProvider = dateTimeFormatProvider
        this.languageProvider = languageProvider
    }
}

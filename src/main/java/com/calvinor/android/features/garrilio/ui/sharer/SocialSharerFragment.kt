/*
 * Shows a share screen: the author's name and picture, a preview of the shared content, a message
 * editor with a character counter, and a button tinted in the network's color. The activity-scoped
 * SharerViewModel publishes SharerViewEffect states, and the fragment forwards edits and button
 * clicks back as ShareEvent commands. Each ComposeMessage state goes through handleState to the
 * bind methods. Those methods compare it with lastState, the previously bound state, so that only
 * changed parts are redrawn. Views and styles are set up in onViewCreated before the state
 * observer is registered, so every bind call finds them initialized.
 */
package com.calvinor.android.features.garrilio.ui.sharer

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.calvinor.android.AppContainer
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.widget.TextViewUtils
import com.calvinor.android.widget.setVisibleOrGone
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import dagger.hilt.android.AndroidEntryPoint
import dynamictheme.ThemeStateSets
import app.message.resolveText
import app.helpers.LanguageProvider
import app.helpers.disableImageLoading
import javax.inject.Inject
import res.R
import sharer.SharerViewModel
import app.sharing.compose.ShareEvent
import app.sharing.compose.SharerViewEffect
import textwatcher.SimpleTextWatcher
import theme.ThemeAttrs

/**
 * The share screen
 */
@AndroidEntryPoint
class SocialSharerFragment : Hilt_SocialSharerFragment() {

    private lateinit var userName: TextView
    private lateinit var userThumbnail: ImageView

    private lateinit var contentTitle: TextView
    private lateinit var contentLink: TextView
    private lateinit var contentThumbnail: MosaicView
    private lateinit var inputLayout: TextInputLayout
    private lateinit var inputText: TextInputEditText
    private lateinit var textCount: TextView
    private lateinit var sharerButton: Button
    private lateinit var sharerProgressBar: ProgressBar
    private lateinit var toolboxContainer: View
    private lateinit var scrollContainer: View

    private var avatarDrawable: Drawable? = null
    private lateinit var defaultProfileDrawable: Drawable

    private lateinit var textOverFlowStyle: CharacterStyle
    private lateinit var textCountErrorStyle: CharacterStyle

    @Inject
    lateinit var appConfig: LanguageProvider

    @Inject
    lateinit var trackingManager: AnalyticsListener

    @Inject
    lateinit var imageLoader: ImageLoader

    /**
     * Holds the last ComposeMessage that was bound. The bind methods read it as the previous
     * state, and the text watcher reads its messageLimit. It stays null until the first state
     * arrives.
     */
    private var lastState: SharerViewEffect.ComposeMessage? = null

    /**
     * The view model is scoped to the activity, so this fragment shares the instance and its state
     * with anything else in the activity that requests it.
     */
    private val viewModel: SharerViewModel by activityViewModels()

    private val imageListener = object : ImageRequest.Listener {}

    /**
     * Logs a screen event each time the fragment comes into the foreground, tagged with the
     * current social network. Leaving the foreground logs nothing.
     */
    override fun setInForeground(inForeground: Boolean) {
        super.setInForeground(inForeground)
        if (!inForeground) {
            return
        }
        trackingManager.onScreen(AnalyticsEvent2.GarriLioSharer(viewModel.sharerInfo.socialNetwork()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.lms_fragment_social_sharer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userName = view.requireViewById(R.id.garriLio_user_name_view)
        userThumbnail = view.requireViewById(R.id.garriLio_user_picture)

        contentThumbnail = view.requireViewById(R.id.garriLio_content_thumbnail_view)
        contentThumbnail.setImageLoader(imageLoader)
        contentTitle = view.requireViewById(R.id.garriLio_content_title_view)
        contentLink = view.requireViewById(R.id.garriLio_content_link_view)

        inputLayout = view.requireViewById(R.id.garriLio_input_layout)
        inputText = view.requireViewById(R.id.garriLio_input_text)
        textCount = view.requireViewById(R.id.garriLio_text_count_view)

        sharerButton = view.requireViewById(R.id.garriLio_button)
        sharerProgressBar = view.requireViewById(R.id.garriLio_progressbar)

        toolboxContainer = view.requireViewById(R.id.garriLio_toolbox_container)
        scrollContainer = view.requireViewById(R.id.garriLio_scroll_container)
        // keep the scrollable content above the toolbox
        toolboxContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val bottom = toolboxContainer.height
            // Sets the bottom margin to the toolbox height after every layout change of the
            // toolbox. If the toolbox grows from 48 to 96 pixels, for example, the scroll area's
            // margin becomes 96.
            scrollContainer.layoutParams = (scrollContainer.layoutParams as ViewGroup.MarginLayoutParams)
                .also { layoutParams ->
                    layoutParams.bottomMargin = bottom
                }
        }

        val context = requireContext()
        val appContainer = AppContainer.from(context)

        avatarDrawable = appContainer.themeConfig?.defaultPlaceholder
        defaultProfileDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_profile))
        textOverFlowStyle = BackgroundColorSpan(ContextCompat.getColor(context, ThemeAttrs.textOverflowBackground))
        textCountErrorStyle = ForegroundColorSpan(ContextCompat.getColor(context, ThemeAttrs.textCountError))

        val selectedUserImage: Drawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_profile))
        val selectedUserImageColor: Int = ContextCompat.getColor(context, ThemeAttrs.avatarTint)
        // The drawable is mutated before the color filter is applied so that the tint does not
        // spread to other drawables loaded from the same resource. It is shown only until
        // bindAuthor loads the real picture.
        selectedUserImage.mutate().setColorFilter(selectedUserImageColor, PorterDuff.Mode.SRC_IN)
        userThumbnail.setImageDrawable(selectedUserImage)

        viewModel.uiState.observe(viewLifecycleOwner) {
            handleState(it)
        }

        inputText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                editable?.apply {
                    // Highlights overflow right away using the limit from the last bound state.
                    // The new text is then sent to the view model, which is expected to answer
                    // with a fresh state.
                    applyOverflowSpan(this, lastState?.messageLimit)
                }
                viewModel.handleCommand(ShareEvent.InputChanged(editable?.toString()))
            }
        })

        sharerButton.setOnClickListener {
            viewModel.handleCommand(ShareEvent.Cancelled)
        }
    }

    /**
     * Only ComposeMessage states are bound; other effects are ignored here. lastState is assigned
     * after all the bind calls, so while they run it still refers to the previous state.
     */
    private fun handleState(effect: SharerViewEffect) {
        when (effect) {
            is SharerViewEffect.ComposeMessage -> {
                bindAuthor(effect)
                bindContent(effect)
                bindInput(effect)
                bindSharing(effect)
                bindColors(effect)
                lastState = effect
            }
            else -> Unit
        }
    }

    private fun bindAuthor(state: SharerViewEffect.ComposeMessage) {
        userName.text = state.socialNetworkAccess.socialNetworkUserName

        val userPictureUrl = state.socialNetworkAccess.socialNetworkUserPictureUrl
        val previousUserPictureUrl = lastState?.socialNetworkAccess?.socialNetworkUserPictureUrl

        // The load is skipped only when the picture URL is non-null and unchanged. A null URL is
        // enqueued again on every state, which shows the placeholder.
        if (userPictureUrl != null && userPictureUrl == previousUserPictureUrl) {
            return
        }

        val loader = Coil.imageLoader(userThumbnail.context)
        val request = ImageRequest.Builder(userThumbnail.context).data(userPictureUrl).target(userThumbnail)
        request.disableImageLoading()
        request.scale(Scale.FIT)
        request.placeholder(defaultProfileDrawable)
        request.listener(imageListener)
        loader.enqueue(request.build())
    }

    private fun bindContent(state: SharerViewEffect.ComposeMessage) {
        TextViewUtils.setOptionalText(contentTitle, state.title)
        TextViewUtils.setOptionalText(contentLink, state.shareableUrl)

        val thumbnailUrls = state.imageUrlList
        val previousThumbnailUrls = lastState?.imageUrlList

        // The lastState check makes the first state always bind. For example, if the first list is
        // null, both lists are null and compare equal, but the thumbnail still has to be hidden.
        if (lastState != null && thumbnailUrls == previousThumbnailUrls) {
            return
        }

        if (thumbnailUrls.isNullOrEmpty()) {
            contentThumbnail.visibility = View.GONE
        } else {
            contentThumbnail.visibility = View.VISIBLE
            contentThumbnail.setImageUrls(thumbnailUrls)
        }
    }

    private fun bindInput(state: SharerViewEffect.ComposeMessage) {
        val inputError = inputLayout.error
        val stateError = state.messageError?.resolveText(requireContext())
        // The error is written only when the resolved text differs, so the layout is not refreshed
        // on states whose error did not change.
        if (inputError != stateError) {
            inputLayout.error = state.messageError?.resolveText(requireContext())
        }

        // Text is replaced only when it differs from the model. Otherwise the model echoing the
        // user's own input back would reset the cursor on every keystroke. setText moves the
        // cursor to the end.
        if (inputText.text?.toString() != state.message) {
            inputText.setText(state.message)
            inputText.setSelection(state.message?.length ?: 0)

            // setText fires the text watcher while lastState still holds the previous limit. The
            // span is therefore applied again here with this state's limit.
            applyOverflowSpan(inputText.editableText, state.messageLimit)
        }
    }

    private fun bindColors(state: SharerViewEffect.ComposeMessage) {
        val networkData = state.socialNetworkData
        // This is a reference comparison, so a new but equal data object still causes a rebind. On
        // the first state lastState is null, so the colors are always bound.
        if (networkData === lastState?.socialNetworkData) {
            // only rebind when the network data changed
            return
        }

        val context = requireContext()
        val normalColor = ContextCompat.getColor(context, R.color.disabled_text)
        val accentColor = ContextCompat.getColor(context, networkData.colorRes)

        // Disabled controls use the disabled text color and enabled ones use the network color.
        // The same list tints the button text and all three progress bar tints.
        val colorStateList = ColorStateList(
            arrayOf(ThemeStateSets.disabled, ThemeStateSets.enabled),
            intArrayOf(normalColor, accentColor),
        )
        contentLink.setTextColor(accentColor)
        sharerButton.setTextColor(colorStateList)
        sharerProgressBar.progressTintList = colorStateList
        sharerProgressBar.secondaryProgressTintList = colorStateList
        sharerProgressBar.indeterminateTintList = colorStateList
    }

    private fun bindSharing(state: SharerViewEffect.ComposeMessage) {
        // The button is enabled only when the message can be shared and nothing is loading.
        sharerButton.isEnabled = state.isShareable && !state.isLoading
        sharerProgressBar.setVisibleOrGone(state.isLoading)

        textCount.setVisibleOrGone(state.isCountVisible)
        textCount.text = buildCountText(state.message, state.messageLimit)
    }

    /**
     * A single span instance is reused. Removing it first clears an old highlight when the text
     * shrinks back within the limit. For example, with a limit of 280 and 300 characters,
     * positions 280 to 300 are highlighted. With no limit, nothing is highlighted.
     */
    private fun applyOverflowSpan(editable: Editable, messageLimit: Int?) {
        val length = editable.length
        editable.removeSpan(textOverFlowStyle)
        if (messageLimit != null && length > messageLimit) {
            editable.setSpan(textOverFlowStyle, messageLimit, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Without a limit the counter shows only the length, such as "12". Within the limit it shows
     * "12 / 280". When the length is over the limit, as in "300 / 280", only the leading count
     * "300" is colored with the error style.
     */
    private fun buildCountText(message: String?, messageLimit: Int?): Spannable {
        val messageLength = message?.length ?: 0
        val messageLengthText = messageLength.toString()

        return when {
            messageLimit == null -> SpannableString(messageLengthText)
            messageLength <= messageLimit -> SpannableString("$messageLengthText / $messageLimit")
            else -> {
                SpannableString("$messageLengthText / $messageLimit").apply {
                    setSpan(textCountErrorStyle, 0, messageLengthText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
}

package com.calvinor.android.features.post.ui.save

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import app.chat.model.PostType
import app.community.Community
import app.content13.Tag
import app.content13.TaggingMode
import app.documents3.LocalizedDocument
import app.documents3.LocalizedItem
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.documents3.MediaFilter
import app.feed2.MentionUtils
import app.links.TimeProvider
import app.livedata.observeNonNull
import app.message.resolveText
import app.postedit.PostEditAction
import app.postedit.PostErrorState
import app.postedit.SavePostData
import app.postedit.UserListState
import app.publish.PublishResult
import app.provider.AppFileProviderConfig
import app.publish.ViewState
import app.share.SharedData
import app.text.StringResolver
import app.time.Timestamp
import app.ui.state.UiContent
import com.calvinor.android.R
import com.calvinor.android.features.attachment.FilePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.ImagePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.MediaPickerActivity
import com.calvinor.android.features.attachment.VideoPickerChooserBottomSheetFragment
import com.calvinor.android.features.post.ui.save.widget.UserListAdapter
import com.calvinor.android.features.post.ui.save.widget.WatchableCursorEditText
import androidx.recyclerview.widget.RecyclerView
import user.UserSimple
import launch.startActivityForResultSafely
import viewmodel.SsoLoginResult
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The post editor inside SavePostActivity: its text field (with its mentions of the users that the directory finds for
 * the "@" word at the cursor), its type, status and tag dialogs, an event's start and end,
 * its images (from the camera, the device or the media picker), its files (from the device or the media picker), its
 * video (from the camera or the device) with the video's title, language and upload, and its publish button drive the
 * activity's view model (the SavePostStore); once the post is saved, the listener is told its community.
 */
class SavePostFragment : Hilt_SavePostFragment() {

    companion object {
        private const val COMMUNITY_ID = "com.calvinor.android.extra.COMMUNITY_ID"
        private const val POST_ID = "com.calvinor.android.extra.POST_ID"
        private const val FROM_COMMUNITY_LIST = "com.calvinor.android.extra.FROM_COMMUNITY_LIST"
        private const val SHARED_DATA = "com.calvinor.android.extra.SHARED_DATA"
        private const val SAVED_POST = "com.calvinor.android.state.SAVED_POST"
        private const val STATE_NEW_FILE_NAME = "state:newFileName"
        private const val STATE_NEW_PICTURE_URI = "state:newPictureUri"
        private const val REQUEST_CODE_IMAGE_PICKER = 56849
        private const val REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE = 56851
        private const val REQUEST_CODE_FILE_PICKER = 56852
        private const val REQUEST_CODE_MEDIA_PICKER = 56853
        private const val REQUEST_CODE_VIDEO_PICKER = 56854
        private const val REQUEST_CODE_CAMERA_PHOTO_CAPTURE = 56855
        private const val REQUEST_CODE_CAMERA_VIDEO_CAPTURE = 56856
        private const val REQUEST_CODE_VIDEO_LANGUAGE = 56857

        /**
         * The editor of a new post in the community, or of the post postId; shared data fills a
         * new post.
         */
        fun createIntent(
            communityId: String,
            postId: String?,
            fromCommunityList: Boolean,
            sharedData: SharedData?,
        ): SavePostFragment {
            return SavePostFragment().apply {
                arguments = bundleOf(
                    COMMUNITY_ID to communityId,
                    POST_ID to postId,
                    FROM_COMMUNITY_LIST to fromCommunityList,
                    SHARED_DATA to sharedData,
                )
            }
        }
    }

    /** Told once the post is saved, with the community that it was published in. */
    interface CommunityListener {
        fun onCommunitySelected(community: Community?)
    }

    private var listener: CommunityListener? = null

    fun setListener(listener: CommunityListener) {
        this.listener = listener
    }

    /** Names the language of the images picked on the device; set by the component. */
    lateinit var languageProvider: LanguageProvider

    /** Name the camera's new files; set by the component. */
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var timeProvider: TimeProvider

    /** The activity's view model, so the editor and its host share one store. */
    private val viewModel: SsoLoginResult by activityViewModels()

    private lateinit var contentView: WatchableCursorEditText
    private lateinit var mentionsView: RecyclerView
    private lateinit var errorView: TextView
    private lateinit var publishButtonView: Button
    private lateinit var eventView: View
    private lateinit var eventStartView: Button
    private lateinit var eventEndView: Button
    private lateinit var videoView: View
    private lateinit var videoTitleView: EditText
    private lateinit var videoLanguageView: Button
    private lateinit var videoStateView: TextView

    // The camera's file, kept until its result comes back, also across a recreation.
    private var newFileName: String? = null
    private var newPictureUri: Uri? = null

    // Set once the field holds the post's text or the user's, so later states do not overwrite it.
    private var isContentShown = false
    private var isVideoTitleShown = false

    // Whether the organisation's directory offers its users to mention, as last shown.
    private var isMentionEnabled = false

    // Set when a user is picked among those found, until the field shows the text in which the store put the mention.
    private var isMentionPending = false

    // A user picked among those found replaces the mention at the cursor.
    private val mentionAdapter = UserListAdapter().apply {
        setListener { user ->
            isMentionPending = true
            viewModel.dispatch(PostEditAction.SetMentionUser(isMentionEnabled, user, SpannableString(contentView.text), contentView.selectionStart))
        }
    }

    // The form as last shown, kept in the saved state so that a new view model starts from it.
    private var postData: SavePostData? = null

    // The community as last shown, whose instance the media picker browses.
    private var community: Community? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The editor starts on the saved form when the fragment is recreated; the view model may be new.
        @Suppress("DEPRECATION")
        val savedPost = savedInstanceState?.getParcelable<SavePostData>(SAVED_POST)
        val arguments = requireArguments()
        val communityId = requireNotNull(arguments.getString(COMMUNITY_ID))
        val postId = arguments.getString(POST_ID)
        newFileName = savedInstanceState?.getString(STATE_NEW_FILE_NAME)
        @Suppress("DEPRECATION")
        newPictureUri = savedInstanceState?.getParcelable(STATE_NEW_PICTURE_URI)
        viewModel.dispatch(
            if (postId == null) {
                PostEditAction.CreatePost(communityId, savedPost, arguments.getBoolean(FROM_COMMUNITY_LIST))
            } else {
                PostEditAction.EditPost(communityId, postId, savedPost)
            }
        )
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            arguments.getParcelable<SharedData>(SHARED_DATA)?.let {
                viewModel.dispatch(PostEditAction.SetSharedData(it))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVED_POST, postData)
        outState.putString(STATE_NEW_FILE_NAME, newFileName)
        outState.putParcelable(STATE_NEW_PICTURE_URI, newPictureUri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_save_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.requireViewById(R.id.save_post_content)
        errorView = view.requireViewById(R.id.save_post_error)
        publishButtonView = view.requireViewById(R.id.save_post_publish)
        eventView = view.requireViewById(R.id.save_post_event)
        eventStartView = view.requireViewById(R.id.save_post_event_start)
        eventEndView = view.requireViewById(R.id.save_post_event_end)
        videoView = view.requireViewById(R.id.save_post_video_details)
        videoTitleView = view.requireViewById(R.id.save_post_video_title)
        videoLanguageView = view.requireViewById(R.id.save_post_video_language)
        videoStateView = view.requireViewById(R.id.save_post_video_state)
        mentionsView = view.requireViewById(R.id.save_post_mentions)
        mentionsView.adapter = mentionAdapter
        contentView.addTextChangedListener(textWatcher)
        contentView.cursorChangeListener = object : WatchableCursorEditText.CursorChangeListener {
            override fun onCursorMoved(cursorPos: Int) =
                viewModel.dispatch(PostEditAction.ContentCursorPositionChange(isMentionEnabled, SpannableString(contentView.text), cursorPos))

            override fun onSelectionRangeChanged(selStart: Int, selEnd: Int) = Unit
        }
        videoTitleView.doAfterTextChanged { viewModel.dispatch(PostEditAction.SetVideoTitle(it.toString())) }
        eventStartView.setOnClickListener {
            postData?.let { pickTime(it.eventStart) { start -> viewModel.dispatch(PostEditAction.UpdateEventStart(start)) } }
        }
        eventEndView.setOnClickListener {
            postData?.let { pickTime(it.eventEnd) { end -> viewModel.dispatch(PostEditAction.UpdateEventEnd(end)) } }
        }
        videoLanguageView.setOnClickListener {
            startActivityForResult(SelectLanguageActivity.createIntent(requireContext(), postData?.videoLanguageCode), REQUEST_CODE_VIDEO_LANGUAGE)
        }
        publishButtonView.setOnClickListener {
            viewModel.dispatch(PostEditAction.Unlock)
        }
        val communityId = requireNotNull(requireArguments().getString(COMMUNITY_ID))
        view.requireViewById<View>(R.id.save_post_type).setOnClickListener {
            PostTypeSelectorDialogFragment.newInstance(communityId, postData?.type)
                .apply { setSelectionListener { viewModel.dispatch(PostEditAction.SetType(it)) } }
                .show(childFragmentManager, "dialog:postType")
        }
        view.requireViewById<View>(R.id.save_post_status).setOnClickListener {
            PostStatusSelectorDialogFragment.newInstance(communityId, postData?.statusId)
                .apply { setSelectionListener { viewModel.dispatch(PostEditAction.SetStatus(it)) } }
                .show(childFragmentManager, "dialog:postStatus")
        }
        view.requireViewById<View>(R.id.save_post_tag).setOnClickListener {
            TagSelectorDialogFragment.newInstance(communityId).apply {
                // The post keeps the tags picked before; a tag is named by its id, as the store keeps only ids.
                setSelectionListener { tag ->
                    val tagIds = postData?.tagIds.orEmpty() + tag.id
                    viewModel.dispatch(PostEditAction.SetTags(tagIds.mapTo(mutableSetOf()) { Tag(it, it, TaggingMode.LEGACY) }))
                }
            }.show(childFragmentManager, "dialog:postTag")
        }
        view.requireViewById<View>(R.id.save_post_image).setOnClickListener {
            ImagePickerChooserBottomSheetFragment.newInstance().apply { setListener(imagePickerListener) }
                .show(childFragmentManager, "sheet:imagePicker")
        }
        view.requireViewById<View>(R.id.save_post_file).setOnClickListener {
            FilePickerChooserBottomSheetFragment.newInstance().apply { chooserListener = filePickerListener }
                .show(childFragmentManager, "sheet:filePicker")
        }
        // A post's video is recorded or picked on the device, uploaded to the organisation's videos.
        view.requireViewById<View>(R.id.save_post_video).setOnClickListener {
            VideoPickerChooserBottomSheetFragment.newInstance(ugcOnly = true).apply { listener = videoPickerListener }
                .show(childFragmentManager, "sheet:videoPicker")
        }
        viewModel.globalState.observeNonNull(viewLifecycleOwner) { globalState ->
            if (globalState is PublishResult.SavePost) showState(globalState.state)
        }
    }

    private val imagePickerListener = object : ImagePickerChooserBottomSheetFragment.ImagePickerListener {
        override fun onCameraSelected() = startCameraCapture(REQUEST_CODE_CAMERA_PHOTO_CAPTURE)

        override fun onFilesSelected() {
            community?.let {
                startActivityForResult(MediaPickerActivity.createIntent(requireContext(), MediaFilter.IMAGES, it.instanceId), REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE)
            }
        }

        override fun onGallerySelected() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            startActivityForResult(intent, REQUEST_CODE_IMAGE_PICKER)
        }
    }

    private val filePickerListener = object : FilePickerChooserBottomSheetFragment.ChooserListener {
        override fun onBrowseSelected() {
            community?.let {
                startActivityForResult(MediaPickerActivity.createIntent(requireContext(), MediaFilter.ALL, it.instanceId), REQUEST_CODE_MEDIA_PICKER)
            }
        }

        override fun onUploadSelected() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true).putExtra(Intent.EXTRA_LOCAL_ONLY, false)
            startActivityForResult(intent, REQUEST_CODE_FILE_PICKER)
        }
    }

    private val videoPickerListener = object : VideoPickerChooserBottomSheetFragment.ChoiceListener {
        override fun onFirstChoice() = Unit

        override fun onSecondChoice() {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*")
                .putExtra(Intent.EXTRA_LOCAL_ONLY, false)
            startActivityForResultSafely(intent, REQUEST_CODE_VIDEO_PICKER) {
                Toast.makeText(requireContext(), R.string.open_file_chooser_error_message, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onThirdChoice() = startCameraCapture(REQUEST_CODE_CAMERA_VIDEO_CAPTURE)
    }

    /**
     * Takes a picture or records a video into a new file of the app's media, once the camera is permitted (the request's
     * result starts it again).
     */
    private fun startCameraCapture(requestCode: Int) {
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
            return
        }
        val isPhoto = requestCode == REQUEST_CODE_CAMERA_PHOTO_CAPTURE
        val newFile = if (isPhoto) AppFileProviderConfig.createImageFile(context, dateTimeFormatProvider, timeProvider)
        else AppFileProviderConfig.createVideoFile(context, dateTimeFormatProvider, timeProvider)
        newFileName = newFile.name
        newPictureUri = FileProvider.getUriForFile(context, AppFileProviderConfig.MEDIA_AUTHORITY, newFile)
        val intent = Intent(if (isPhoto) MediaStore.ACTION_IMAGE_CAPTURE else MediaStore.ACTION_VIDEO_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResultSafely(intent, requestCode) {
            Toast.makeText(context, if (isPhoto) R.string.camera_request_image_error else R.string.camera_request_video_error, Toast.LENGTH_SHORT).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE_CAMERA_PHOTO_CAPTURE && requestCode != REQUEST_CODE_CAMERA_VIDEO_CAPTURE) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startCameraCapture(requestCode)
        } else {
            Toast.makeText(requireContext(), R.string.permission_denied, Toast.LENGTH_LONG).show()
        }
    }

    /** The date, then the time, of an event's start or end, from the platform's pickers. */
    private fun pickTime(current: Timestamp, onPicked: (Timestamp) -> Unit) {
        val context = requireContext()
        val calendar = Calendar.getInstance().apply { timeInMillis = current.millis }
        DatePickerDialog(context, { _, year, month, day ->
            TimePickerDialog(context, { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                onPicked(Timestamp.of(calendar.timeInMillis))
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), android.text.format.DateFormat.is24HourFormat(context)).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * The images, files and video picked: each of the device's or the camera's as a local one, the media picker's as
     * they are; the video's language as the language screen picks it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_CAMERA_PHOTO_CAPTURE || requestCode == REQUEST_CODE_CAMERA_VIDEO_CAPTURE -> {
                // The camera writes to the file that it was handed; its result carries no data.
                val uri = newPictureUri
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    val language = languageProvider.defaultLanguage.lang
                    viewModel.dispatch(if (requestCode == REQUEST_CODE_CAMERA_PHOTO_CAPTURE) PostEditAction.AddLocalImage(language, newFileName, uri)
                        else PostEditAction.AddLocalPlayVideo(language, newFileName, uri))
                }
                newFileName = null
                newPictureUri = null
            }
            data == null -> Unit
            requestCode == REQUEST_CODE_VIDEO_PICKER -> data.data?.let {
                viewModel.dispatch(PostEditAction.AddLocalPlayVideo(languageProvider.defaultLanguage.lang, null, it))
            }
            requestCode == REQUEST_CODE_VIDEO_LANGUAGE && resultCode == Activity.RESULT_OK -> {
                val language = data.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_LANGUAGE)
                if (language != null) {
                    viewModel.dispatch(PostEditAction.SetVideoLanguage(LanguageCode(language, data.getStringExtra(SelectLanguageActivity.EXTRA_SELECTED_COUNTRY))))
                }
            }
            requestCode == REQUEST_CODE_IMAGE_PICKER || requestCode == REQUEST_CODE_FILE_PICKER -> {
                val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
                val language = languageProvider.defaultLanguage.lang
                uris.forEach {
                    viewModel.dispatch(if (requestCode == REQUEST_CODE_IMAGE_PICKER) PostEditAction.AddLocalImage(language, null, it) else PostEditAction.AddLocalFile(language, null, it))
                }
            }
            (requestCode == REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE || requestCode == REQUEST_CODE_MEDIA_PICKER) && resultCode == Activity.RESULT_OK -> {
                @Suppress("DEPRECATION")
                data.getParcelableArrayExtra(MediaPickerActivity.EXTRA_SELECTED_DOCUMENTS)?.map { it as LocalizedDocument.FileDocument }?.takeIf { it.isNotEmpty() }?.let {
                    viewModel.dispatch(if (requestCode == REQUEST_CODE_MEDIA_PICKER) PostEditAction.AddMediaPickerFiles(it) else PostEditAction.AddMediaPickerImages(it))
                }
            }
        }
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            isContentShown = true
            // A copy, since the field's Editable keeps changing after it is dispatched.
            viewModel.dispatch(PostEditAction.SetContent(SpannableString(s)))
        }
    }

    private fun showState(state: ViewState) {
        // Only the loaded form can be edited and published; while loading or closed both wait. A failed save can be
        // published again.
        val data = state as? ViewState.Data
        val publishState = data?.publishState
        contentView.isEnabled = data?.isPostEditable == true
        publishButtonView.isEnabled = data?.isPostEditable == true || publishState is PostErrorState.Error
        errorView.visibility = if (state is ViewState.Error || publishState is PostErrorState.Error) View.VISIBLE else View.GONE
        when {
            state is ViewState.Error -> errorView.text = state.error.resolveText(requireContext())
            // A failed upload's message reaches the store with neither text nor resource (the use cases' callbacks take its
            // text alone): the generic error stands for it.
            publishState is PostErrorState.Error -> errorView.text = if (publishState.error.text.isNullOrBlank() && publishState.error.resId == null)
                getString(R.string.generic_error) else publishState.error.resolveText(requireContext())
        }
        if (data == null) return
        postData = data.postData
        community = data.community
        isMentionEnabled = data.shouldShowMention
        val mentionState = data.mentionState
        mentionsView.visibility = if (mentionState is UserListState.Data) View.VISIBLE else View.GONE
        if (mentionState is UserListState.Data) mentionAdapter.submitList(mentionState.userList.filterIsInstance<UserSimple>())
        eventView.visibility = if (data.postData.type == PostType.EVENT) View.VISIBLE else View.GONE
        val format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        eventStartView.text = getString(R.string.save_post_event_start, format.format(Date(data.postData.eventStart.millis)))
        eventEndView.text = getString(R.string.save_post_event_end, format.format(Date(data.postData.eventEnd.millis)))
        val video = data.postData.link as? LocalizedItem.PlayVideoItem
        videoView.visibility = if (video != null) View.VISIBLE else View.GONE
        videoTitleView.isEnabled = data.isPostEditable
        if (video != null && !isVideoTitleShown) {
            isVideoTitleShown = true
            videoTitleView.setText(video.getLocalizedTitle(languageProvider))
        }
        // The video's upload, as the store follows it: its progress, or its failure.
        videoStateView.text = (data.uiLink as? UiContent.UiPlayVideo)?.uploadMessage?.text?.let { StringResolver.resolve(it, requireContext()) }
        videoLanguageView.text = data.postData.videoLanguageCode?.let { Locale(it.lang, it.country.orEmpty()).displayName }
            ?: getString(R.string.save_post_video_language)
        // The field shows each mention by its user's name, over the markup that the post keeps (as the comment editor does).
        val content = data.postData.content?.resolve(null)
        if (content != null && (!isContentShown || isMentionPending && content.toString() != MentionUtils.toPlainText(SpannableString(contentView.text)))) {
            isMentionPending = false
            val shown = MentionUtils.formatMentions(requireContext(), SpannableString(content), data.postData.mentionDetails, true) ?: content
            contentView.setText(shown)
            contentView.setSelection(shown.length)
        }
        if (publishState is PostErrorState.Success) {
            listener?.onCommunitySelected(data.community)
        }
    }
}

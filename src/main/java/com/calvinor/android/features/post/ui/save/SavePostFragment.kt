package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.community.Community
import app.content13.Tag
import app.content13.TaggingMode
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import app.documents3.MediaFilter
import app.livedata.observeNonNull
import app.message.resolveText
import app.postedit.PostEditAction
import app.postedit.PostErrorState
import app.postedit.SavePostData
import app.publish.PublishResult
import app.publish.ViewState
import app.share.SharedData
import com.calvinor.android.R
import com.calvinor.android.features.attachment.FilePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.ImagePickerChooserBottomSheetFragment
import com.calvinor.android.features.attachment.MediaPickerActivity
import viewmodel.SsoLoginResult

/**
 * The post editor inside SavePostActivity: its text field, its type, status and tag dialogs, its images and files (from
 * the device or the media picker) and its publish button drive the activity's view model (the SavePostStore);
 * once the post is saved, the listener is told its community.
 */
class SavePostFragment : Hilt_SavePostFragment() {

    companion object {
        private const val COMMUNITY_ID = "com.calvinor.android.extra.COMMUNITY_ID"
        private const val POST_ID = "com.calvinor.android.extra.POST_ID"
        private const val FROM_COMMUNITY_LIST = "com.calvinor.android.extra.FROM_COMMUNITY_LIST"
        private const val SHARED_DATA = "com.calvinor.android.extra.SHARED_DATA"
        private const val SAVED_POST = "com.calvinor.android.state.SAVED_POST"
        private const val REQUEST_CODE_IMAGE_PICKER = 56849
        private const val REQUEST_CODE_MEDIA_PICKER_DOCUMENT_IMAGE = 56851
        private const val REQUEST_CODE_FILE_PICKER = 56852
        private const val REQUEST_CODE_MEDIA_PICKER = 56853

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

    /** The activity's view model, so the editor and its host share one store. */
    private val viewModel: SsoLoginResult by activityViewModels()

    private lateinit var contentView: EditText
    private lateinit var errorView: TextView
    private lateinit var publishButtonView: Button

    // Set once the field holds the post's text or the user's, so later states do not overwrite it.
    private var isContentShown = false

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
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_save_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view.requireViewById(R.id.save_post_content)
        errorView = view.requireViewById(R.id.save_post_error)
        publishButtonView = view.requireViewById(R.id.save_post_publish)
        contentView.addTextChangedListener(textWatcher)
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
        viewModel.globalState.observeNonNull(viewLifecycleOwner) { globalState ->
            if (globalState is PublishResult.SavePost) showState(globalState.state)
        }
    }

    private val imagePickerListener = object : ImagePickerChooserBottomSheetFragment.ImagePickerListener {
        override fun onCameraSelected() = Unit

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

    /** The images and files picked: each of the device's as a local one, the media picker's as they are. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            data == null -> Unit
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
        if (!isContentShown) {
            data.postData.content?.resolve(null)?.let {
                contentView.setText(it)
            }
        }
        if (publishState is PostErrorState.Success) {
            listener?.onCommunitySelected(data.community)
        }
    }
}

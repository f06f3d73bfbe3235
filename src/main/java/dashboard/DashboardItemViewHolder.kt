/*
 * Binds one social dashboard item into a card. The card shows either a link preview section or a
 * text-and-media section, chosen by the ShareableContent subtype. setup must run after create and
 * before the first bind, because bind reads the lateinit list of available social networks and the
 * mosaics need their image loader. Every bind replaces the click listeners with closures that
 * capture the bound item, so a recycled holder reports the item it currently shows. Taps go to the
 * ItemListener set through setListener.
 */
package dashboard

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.features.attachment.widget.MosaicView
import com.calvinor.android.features.base.widget.TagGroupView
import com.calvinor.android.widget.UsersStackView
import com.calvinor.android.widget.setVisibleOrGone
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.ImageLoaderHolder
import com.calvinor.android.widget.UsersItem
import com.calvinor.android.widget.setTextOrGone
import app.ui.tag.ViewTag
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.ResourceIds
import app.di3.ViewIds
import coil.ImageLoader
import app.customer.SocialNetworkSetting
import app.share.ShareableContent
import app.share.SocialDashboardItem

class DashboardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<SocialDashboardItem>,
    ImageLoaderHolder {

    private var listener: ItemListener? = null
    private var languageProvider: LanguageProvider? = null
    /**
     * Reading this in bind before setup has run throws UninitializedPropertyAccessException.
     */
    private lateinit var socialNetworksAvailable: List<SocialNetworkSetting>
    private val titleView: TextView = itemView.requireViewById(ViewIds.dashboard_item_title)
    private val subtitleView: TextView = itemView.requireViewById(ViewIds.dashboard_item_subtitle)
    private val imageSection: View = itemView.requireViewById(ViewIds.dashboard_item_image_section)
    private val imageMosaic: MosaicView = itemView.requireViewById(ViewIds.dashboard_item_image_mosaic)
    private val dateView: TextView = itemView.requireViewById(ViewIds.dashboard_item_date)
    private val roleView: TextView = itemView.requireViewById(ViewIds.dashboard_item_role)
    private val linkView: TextView = itemView.requireViewById(ViewIds.dashboard_item_link)
    private val textSection: View = itemView.requireViewById(ViewIds.dashboard_item_text_section)
    private val personMosaic: MosaicView = itemView.requireViewById(ViewIds.dashboard_item_person_mosaic)
    private val descriptionView: TextView = itemView.requireViewById(ViewIds.dashboard_item_description)
    private val tagGroup: TagGroupView = itemView.requireViewById(ViewIds.dashboard_item_tags)
    private val usersStack: UsersStackView = itemView.requireViewById(ViewIds.dashboard_item_users_stack)
    private val actionButton: Button = itemView.requireViewById(ViewIds.dashboard_item_action_button)

    private fun onSecondaryClick(dashboardItem: SocialDashboardItem) {
        listener?.onItemClick(itemView, dashboardItem)
    }

    private fun onPrimaryClick(dashboardItem: SocialDashboardItem) {
        listener?.onActionClick(itemView, dashboardItem)
    }

    override fun bind(dashboardItem: SocialDashboardItem) {
        val shareableContent = dashboardItem.shareableContent
        // Row taps report through onItemClick. Button taps report through onActionClick. Both pass
        // the whole row view.
        itemView.setOnClickListener { onSecondaryClick(dashboardItem) }
        val program = shareableContent.program
        val name = program?.name?.value
        // The program name is formatted into a string resource. Without a program or name, the
        // title is hidden.
        titleView.setTextOrGone(
            name?.let { itemView.context.resources.getString(ResourceIds.dashboard_item_program_title, it) }
        )
        val comment = shareableContent.findSuggestedComment()?.value
        subtitleView.setTextOrGone(comment)
        // Each branch hides the other section first, so a holder recycled from the other content
        // kind does not show both.
        when (shareableContent) {
            is ShareableContent.Link -> {
                with(textSection) { visibility = View.GONE }
                with(imageSection) {
                    visibility = View.VISIBLE
                    dateView.setTextOrGone(shareableContent.title?.value)
                    // The description shows only when there is no suggested comment, so this line
                    // and the subtitle never both show text.
                    roleView.setTextOrGone(
                        shareableContent.description?.value.takeIf { comment == null }
                    )
                    // Only the host of the shared URL is shown, and its path and query are
                    // dropped. A URL that parses without a host yields null, which hides the view.
                    linkView.setTextOrGone(
                        shareableContent.shareableUrl?.value?.let { Uri.parse(it).host }
                    )
                    with(imageMosaic) {
                        // A missing or blank image URL hides the mosaic.
                        setVisibleOrGone(!shareableContent.imageUrl?.value.isNullOrBlank())
                        setImageUrls(listOfNotNull(shareableContent.imageUrl?.value))
                        // Taps on the link image are reported as an item click with the tapped
                        // view, and the image URL is not passed on.
                        onMosaicImageClickListener = object : MosaicView.OnMosaicImageClickListener {
                            override fun onImageClick(view: View, imageUrl: String) {
                                listener?.onItemClick(
                                    view,
                                    dashboardItem
                                )
                            }
                        }
                    }
                }
            }
            is ShareableContent.MediaList -> {
                with(imageSection) { visibility = View.GONE }
                with(textSection) {
                    visibility = View.VISIBLE
                    descriptionView.setTextOrGone(shareableContent.title?.value)
                    personMosaic.apply {
                        // Media without an image URL are skipped, and if none remain the mosaic is
                        // hidden.
                        val imageUrls = shareableContent.mediaList.mapNotNull { it.imageUrl }
                        setVisibleOrGone(imageUrls.isNotEmpty())
                        setImageUrls(imageUrls)
                        onMosaicImageClickListener = object : MosaicView.OnMosaicImageClickListener {
                            override fun onImageClick(view: View, imageUrl: String) {
                                // Taps on media images report the tapped URL together with the
                                // item.
                                listener?.onImageClick(
                                    view,
                                    dashboardItem,
                                    imageUrl
                                )
                            }
                        }
                    }
                }
            }
        }
        actionButton.apply {
            setOnClickListener { onPrimaryClick(dashboardItem) }
            // The button is enabled only if the content can be shared and at least one resolved
            // network has sharing on and matches an available setting by id. Example: A has
            // sharing on and B has it off, but only B is available, so the button stays disabled.
            // The click listener is set either way, but a disabled button delivers no clicks.
            isEnabled = shareableContent.canShare && shareableContent.resolvedSocialNetworks.any { sn ->
                sn.sharingEnabled && socialNetworksAvailable.any { it.getSocialNetworkId() == sn.socialNetworkId }
            }
        }
        with(tagGroup) {
            setVisibleOrGone(shareableContent.topics.isNotEmpty())
            // Each topic becomes a tag labelled with its name. An empty topic list hides the
            // group.
            setTags<ViewTag>(shareableContent.topics.map { topic -> ViewTag(topic, topic.name.value) })
        }
        // The stack gets the first sharers and the total share count as separate values.
        usersStack.bind(UsersItem(dashboardItem.firstSharers, dashboardItem.shareStats.totalCount))
    }

    /**
     * The adapter calls this once per holder, in onCreateViewHolder. It gives both mosaics the
     * shared image loader and puts the tag group in two-line mode.
     */
    fun setup(
        languageProvider: LanguageProvider,
        imageLoader: ImageLoader,
        socialNetworksAvailable: List<SocialNetworkSetting>
    ) {
        this.languageProvider = languageProvider
        imageMosaic.setImageLoader(imageLoader)
        personMosaic.setImageLoader(imageLoader)
        this.socialNetworksAvailable = socialNetworksAvailable
        tagGroup.apply {
            setMode(TagGroupView.Mode.TWO_LINES)
        }
    }

    fun getListener() = listener

    fun setListener(listener: ItemListener?) {
        this.listener = listener
    }

    interface ItemListener {
        fun onActionClick(view: View, dashboardItem: SocialDashboardItem)
        fun onItemClick(view: View, dashboardItem: SocialDashboardItem)
        fun onImageClick(view: View, dashboardItem: SocialDashboardItem, imageUrl: String)
    }

    companion object {
        /**
         * Inflates with attachToRoot false, so RecyclerView can add the view itself while the view
         * still gets the parent's layout params.
         */
        fun create(parent: ViewGroup): DashboardItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(AppResourceIds.item_dashboard, parent, false)
            return DashboardItemViewHolder(itemView)
        }
    }
}

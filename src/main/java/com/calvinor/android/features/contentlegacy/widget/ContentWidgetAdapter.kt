/*
 * Feeds a list of stateful widgets to a list view, choosing one of nine view holder kinds for each
 * widget by its sealed Widget subtype. updateWidgets replaces the whole widget list and the
 * FormState map keyed by widget id, and each bind looks up the state for its position's widget by
 * that id. Every view holder attaches one shared click forwarder and a factory for its own widget
 * kind to its container view once, at creation, so a bind only passes the widget and its state.
 * Clicks travel from the container views through itemListener to whatever WidgetActionListener is
 * set when the click happens. The view type numbers in getItemViewType, onCreateViewHolder and
 * VIEW_TYPE_COUNT must stay in step.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.ContentListViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.FileListViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.IframeViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.ImageGalleryViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.LinkListViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.MandatoryReadViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.PlayViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.UserListViewHolder
import com.calvinor.android.features.contentlegacy.widget.ContentWidgetAdapter.WidgetViewHolder.VideoViewHolder

import com.calvinor.android.widget.AttachListener
import com.calvinor.android.widget.BaseViewHolder
import com.calvinor.android.widget.OwnerState

import model.StatefulWidget
import model.Widget

import app.feed2.FormState

import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import helpers.noOp

import app.media3.TextTransform

import o9.h_2

/**
 * Binds the [StatefulWidget]s with their Views [WidgetViewHolder].
 */
class ContentWidgetAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoader: h_2,
    private val skeletonAnimator: AttachListener
) : OwnerState<ContentWidgetAdapter.WidgetViewHolder>() {

    /**
     * Current items in display order. The list starts empty, so getItemCount returns 0 until
     * updateWidgets is first called. This class replaces the list as a whole and never changes it
     * in place.
     */
    private var widgets: List<StatefulWidget<*>> = listOf()
    /**
     * FormState for each widget, keyed by the widget's id. A widget with no entry in the map is
     * bound with a null state.
     */
    private var widgetStates: Map<String, FormState> = emptyMap()
    /**
     * Receives widget clicks, long clicks and refresh requests. It may be null or replaced at any
     * time, because itemListener reads it only when an event arrives; holders created earlier
     * still reach the value that is current.
     */
    var listener: WidgetActionListener? = null

    /**
     * One forwarder shared by every view holder this adapter creates. It holds no state of its own
     * and only relays events to listener, and an event is dropped without effect while listener is
     * null.
     */
    private val itemListener = object : WidgetContainerView.ClickListener {
        // Passes the widget and the position reported by the container straight through to
        // onWidgetClicked.
        override fun onItemActionClicked(widget: Widget, position: Int) {
            listener?.onWidgetClicked(widget, position)
        }

        // A refresh request carries no widget, so it goes to onRefresh with no arguments.
        override fun onRefreshClicked() {
            listener?.onRefresh()
        }

        // A selection reported by the container reaches the host as a long click on that widget.
        override fun onItemSelected(widget: Widget) {
            listener?.onWidgetLongClicked(widget)
        }
    }

    /**
     * Callbacks the host implements to react to user actions inside any widget; all three arrive
     * through itemListener.
     */
    interface WidgetActionListener {
        fun onWidgetClicked(widget: Widget, position: Int)
        fun onWidgetLongClicked(widget: Widget)
        fun onRefresh()
    }

    /**
     * Reports the nine view types, 0 to 8, that getItemViewType produces.
     */
    override fun getViewTypeCount(): Int {
        return VIEW_TYPE_COUNT
    }

    /**
     * Maps each Widget subtype to a fixed number that onCreateViewHolder turns back into the
     * matching holder. For example, a Widget.Video at position 2 gives 5, and onCreateViewHolder
     * then builds a VideoViewHolder for it. Because this when is an expression with no else
     * branch, a new Widget subtype fails to compile here until it gets a number. That number then
     * needs its own branch in onCreateViewHolder, and VIEW_TYPE_COUNT must grow with it. A
     * position outside the list throws from the list access.
     */
    override fun getItemViewType(position: Int): Int {
        return when (widgets[position].widget) {
            is Widget.ContentList -> 0
            is Widget.FileList -> 1
            is Widget.ImageGallery -> 2
            is Widget.LinkList -> 3
            is Widget.UserList -> 4
            is Widget.Video -> 5
            is Widget.MandatoryRead -> 6
            is Widget.Iframe -> 7
            is Widget.Play -> 8
        }
    }

    /**
     * Follows the size of the list last passed to updateWidgets.
     */
    override fun getItemCount(): Int {
        return widgets.size
    }

    /**
     * Builds a new holder for a view type coming from getItemViewType. Each holder gets only the
     * dependencies its factory uses: FileList and MandatoryRead receive dateTimeFormatProvider,
     * LinkList gets no skeletonAnimator, and UserList gets no imageLoader. Every holder receives
     * the same itemListener.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): WidgetViewHolder {
        val viewHolder = when (viewType) {
            // Only ContentList and FileList receive mediaUrlBuilder.
            0 -> ContentListViewHolder.create(
                viewGroup,
                itemListener,
                languageProvider,
                mediaUrlBuilder,
                imageLoader,
                skeletonAnimator
            )
            1 -> FileListViewHolder.create(
                viewGroup,
                itemListener,
                dateTimeFormatProvider,
                languageProvider,
                mediaUrlBuilder,
                imageLoader,
                skeletonAnimator
            )
            2 -> ImageGalleryViewHolder.create(
                viewGroup,
                itemListener,
                languageProvider,
                imageLoader,
                skeletonAnimator
            )
            3 -> LinkListViewHolder.create(viewGroup, itemListener, languageProvider, imageLoader)
            4 -> UserListViewHolder.create(viewGroup, itemListener, languageProvider, skeletonAnimator)
            5 -> VideoViewHolder.create(
                viewGroup,
                itemListener,
                languageProvider,
                imageLoader,
                skeletonAnimator
            )
            6 -> MandatoryReadViewHolder.create(
                viewGroup,
                itemListener,
                dateTimeFormatProvider,
                languageProvider,
                skeletonAnimator
            )
            7 -> IframeViewHolder.create(
                viewGroup,
                itemListener,
                languageProvider,
                imageLoader,
                skeletonAnimator
            )
            8 -> PlayViewHolder.create(
                viewGroup,
                itemListener,
                languageProvider,
                imageLoader,
                skeletonAnimator
            )
            else -> {
                // Reached only for a number outside 0 to 8, which can happen only if this when and
                // getItemViewType fall out of step.
                throw IllegalStateException("View type = $viewType is not handled here")
            }
        }

        return viewHolder
    }

    /**
     * Chooses the bind by the holder's runtime class instead of reading the widget type again. The
     * casts to a specific StatefulWidget type cannot check the generic argument at runtime,
     * because it is erased. They match only because the holder at this position was created from
     * the view type of the same widget. The state is looked up by widget id on every bind, so a
     * changed state reaches the view only when this method runs again for that position.
     */
    override fun onBindViewHolder(viewHolder: WidgetViewHolder, position: Int) {
        when (viewHolder) {
            is ContentListViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.ContentList>,
                widgetStates[widgets[position].widget.id]
            )
            is FileListViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.FileList>,
                widgetStates[widgets[position].widget.id]
            )
            is ImageGalleryViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.ImageGallery>,
                widgetStates[widgets[position].widget.id]
            )
            is LinkListViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.LinkList>,
                widgetStates[widgets[position].widget.id]
            )
            is UserListViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.UserList>,
                widgetStates[widgets[position].widget.id]
            )
            is VideoViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.Video>,
                widgetStates[widgets[position].widget.id]
            )
            is MandatoryReadViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.MandatoryRead>,
                widgetStates[widgets[position].widget.id]
            )
            is IframeViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.Iframe>,
                widgetStates[widgets[position].widget.id]
            )
            is PlayViewHolder -> viewHolder.bind(
                widgets[position] as StatefulWidget<Widget.Play>,
                widgetStates[widgets[position].widget.id]
            )
        }
    }

    /**
     * Replaces the data and sends the narrowest notification that still covers the change. The old
     * references are saved before the fields are overwritten, so the comparison can run
     * afterwards. The == operator on List and Map compares their contents, so a new but equal list
     * or map also counts as no change.
     */
    fun updateWidgets(widgetList: List<StatefulWidget<*>>, widgetStateList: Map<String, FormState>) {
        val oldWidgets = widgets
        val oldWidgetStates = widgetStates
        widgets = widgetList
        widgetStates = widgetStateList
        // For example, the same 3 widgets with the same states take this branch, and no
        // notification is sent.
        if (oldWidgets == widgetList && oldWidgetStates == widgetStateList) {
            // nothing to do
            noOp()
        } else if (oldWidgets.size != widgetList.size) {
            // A change in count, for example 3 widgets becoming 4, cannot be described as a range
            // over the old positions, so the whole data set is reported as changed.
            notifyDataSetChanged()
        } else {
            // Same count but different widgets or states, for example 3 widgets where only one
            // FormState changed. All positions from 0 are reported as changed, a count of 3,
            // because this code does not work out which item differs. With two empty lists and
            // different state maps, the count is 0.
            notifyItemRangeChanged(0, widgetList.size)
        }
    }

    /*
     * ---- ViewHolders ----
     */

    /**
     * The base [ViewHolder][RecyclerView.ViewHolder] class of the widget view holders.
     */
    sealed class WidgetViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The view holder for [Widget.ContentList] widgets.
         */
        class ContentListViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            mediaUrlBuilder: TextTransform,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * The same object as view, held with its container type so that init and bind can call
             * the container's methods.
             */
            private val container: WidgetContainerView = view

            /**
             * Runs once per holder. The click forwarder and the factory are attached here, so
             * later binds on a recycled holder reuse them and only pass new data.
             */
            init {
                container.setOnClickListener(listener)
                // This factory receives mediaUrlBuilder and imageLoader along with the shared
                // providers. The container also receives languageProvider directly.
                container.setProviders(
                    languageProvider,
                    WidgetViewFactory(
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader,
                        skeletonAnimator
                    )
                )
            }

            /**
             * Can be called many times on one holder as it is reused for different ContentList
             * widgets. formState is null when the map has no entry for the widget's id.
             */
            fun bind(widget: StatefulWidget<Widget.ContentList>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the ContentList container layout with the parent's context and the
                 * parent itself, then hands the view to the constructor, which wires it up.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    mediaUrlBuilder: TextTransform,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): ContentListViewHolder {
                    return ContentListViewHolder(
                        WidgetContentListContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.FileList] widgets.
         */
        class FileListViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider,
            mediaUrlBuilder: TextTransform,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, typed as a container so that the click listener and providers
             * can be attached.
             */
            private val container: WidgetContainerView = view

            /**
             * The file list factory is the only one that takes both dateTimeFormatProvider and
             * mediaUrlBuilder, and it also receives imageLoader and skeletonAnimator.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    FileListWidgetFactory(
                        dateTimeFormatProvider,
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader,
                        skeletonAnimator
                    )
                )
            }

            /**
             * Called again every time the holder is reused for a FileList position; the state may
             * be null.
             */
            fun bind(widget: StatefulWidget<Widget.FileList>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Takes the same dependencies as the constructor, because creation and wiring
                 * happen in a single call from onCreateViewHolder.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    dateTimeFormatProvider: DateTimeFormatProvider,
                    languageProvider: LanguageProvider,
                    mediaUrlBuilder: TextTransform,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): FileListViewHolder {
                    return FileListViewHolder(
                        WidgetFileListContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        dateTimeFormatProvider,
                        languageProvider,
                        mediaUrlBuilder,
                        imageLoader,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.ImageGallery] widgets.
         */
        class ImageGalleryViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, typed as a container for the calls below.
             */
            private val container: WidgetContainerView = view

            /**
             * The gallery factory receives imageLoader and skeletonAnimator but no URL builder or
             * date formatting.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    ImageGalleryWidgetFactory(languageProvider, imageLoader, skeletonAnimator)
                )
            }

            /**
             * Passes the gallery widget and its optional state on to the container that was set up
             * in init.
             */
            fun bind(widget: StatefulWidget<Widget.ImageGallery>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the gallery container layout against the parent and wires it through
                 * the constructor.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): ImageGalleryViewHolder {
                    return ImageGalleryViewHolder(
                        WidgetImageGalleryContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        imageLoader,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.Iframe] widgets.
         */
        class IframeViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, held with its container type for init and bind.
             */
            private val container: WidgetContainerView = view

            /**
             * The listener and the iframe factory are attached once here, not on every bind.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    IframeWidgetFactory(languageProvider, imageLoader, skeletonAnimator)
                )
            }

            /**
             * Each reuse for an Iframe position replaces what the container shows with the new
             * widget and state.
             */
            fun bind(widget: StatefulWidget<Widget.Iframe>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Builds the iframe container layout with the parent's inflater and returns the
                 * wired holder.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): IframeViewHolder {
                    return IframeViewHolder(
                        WidgetIframeContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        imageLoader,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.LinkList] widgets.
         */
        class LinkListViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            imageLoader: h_2
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, typed as a container so the calls below can be made.
             */
            private val container: WidgetContainerView = view

            /**
             * The link factory takes only languageProvider and imageLoader; this holder receives
             * no skeletonAnimator at all.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(languageProvider, LinkWidgetFactory(languageProvider, imageLoader))
            }

            /**
             * Binds a LinkList widget and its optional state through the shared container call.
             */
            fun bind(widget: StatefulWidget<Widget.LinkList>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Its parameter list is shorter than the others, matching the two providers the
                 * link factory needs.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    imageLoader: h_2
                ): LinkListViewHolder {
                    return LinkListViewHolder(
                        WidgetLinkListContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        imageLoader
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.MandatoryRead] widgets.
         */
        class MandatoryReadViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            dateTimeFormatProvider: DateTimeFormatProvider,
            languageProvider: LanguageProvider,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, held with its container type.
             */
            private val container: WidgetContainerView = view

            /**
             * MandatoryRead uses dateTimeFormatProvider and skeletonAnimator but no imageLoader.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    MandatoryReadWidgetFactory(dateTimeFormatProvider, languageProvider, skeletonAnimator)
                )
            }

            /**
             * Repeated on every reuse; a missing entry in the state map arrives here as null.
             */
            fun bind(widget: StatefulWidget<Widget.MandatoryRead>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the MandatoryRead container layout against the parent and wires it
                 * through the constructor.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    dateTimeFormatProvider: DateTimeFormatProvider,
                    languageProvider: LanguageProvider,
                    skeletonAnimator: AttachListener
                ): MandatoryReadViewHolder {
                    return MandatoryReadViewHolder(
                        WidgetMandatoryReadContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        dateTimeFormatProvider,
                        languageProvider,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.Play] widgets.
         */
        class PlayViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, typed as a container for init and bind.
             */
            private val container: WidgetContainerView = view

            /**
             * The listener and the Play factory are attached once per holder.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    PlayWidgetFactory(languageProvider, imageLoader, skeletonAnimator)
                )
            }

            /**
             * Passes the Play widget and its state, which may be null, to the container.
             */
            fun bind(widget: StatefulWidget<Widget.Play>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the Play container layout against the parent and returns the wired
                 * holder.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): PlayViewHolder {
                    return PlayViewHolder(
                        WidgetPlayContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        imageLoader,
                        skeletonAnimator

                    )
                }
            }
        }

        /**
         * The view holder for [Widget.UserList] widgets.
         */
        class UserListViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, held with its container type.
             */
            private val container: WidgetContainerView = view

            /**
             * The user factory takes languageProvider and skeletonAnimator; this holder receives
             * no imageLoader.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(languageProvider, UserWidgetFactory(languageProvider, skeletonAnimator))
            }

            /**
             * Binds a UserList widget with its optional state each time the holder is reused.
             */
            fun bind(widget: StatefulWidget<Widget.UserList>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the UserList container layout and wires it with the same itemListener
                 * as every other holder.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    skeletonAnimator: AttachListener
                ): UserListViewHolder {
                    return UserListViewHolder(
                        WidgetUserListContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        skeletonAnimator
                    )
                }
            }
        }

        /**
         * The view holder for [Widget.Video] widgets.
         */
        class VideoViewHolder(
            view: WidgetContainerView,
            listener: WidgetContainerView.ClickListener,
            languageProvider: LanguageProvider,
            imageLoader: h_2,
            skeletonAnimator: AttachListener
        ) : WidgetViewHolder(view) {

            /**
             * Same object as view, typed as a container for the calls below.
             */
            private val container: WidgetContainerView = view

            /**
             * The video factory receives imageLoader and skeletonAnimator and is attached once per
             * holder.
             */
            init {
                container.setOnClickListener(listener)
                container.setProviders(
                    languageProvider,
                    VideoDataWidgetFactory(languageProvider, imageLoader, skeletonAnimator)
                )
            }

            /**
             * Passes the Video widget and its optional state to the container set up in init.
             */
            fun bind(widget: StatefulWidget<Widget.Video>, formState: FormState?) {
                container.bind(widget, formState)
            }

            companion object {
                /**
                 * Inflates the Video container layout against the parent and returns the wired
                 * holder.
                 */
                fun create(
                    parent: ViewGroup,
                    listener: WidgetContainerView.ClickListener,
                    languageProvider: LanguageProvider,
                    imageLoader: h_2,
                    skeletonAnimator: AttachListener
                ): VideoViewHolder {
                    return VideoViewHolder(
                        WidgetVideoContainerView.inflate(
                            LayoutInflater.from(parent.context),
                            parent
                        ),
                        listener,
                        languageProvider,
                        imageLoader,
                        skeletonAnimator
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Equals the nine branches of getItemViewType, 0 through 8; it must change whenever a view
         * type is added or removed.
         */
        const val VIEW_TYPE_COUNT = 9
    }
}

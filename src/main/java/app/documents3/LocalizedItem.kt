/*
 * Models a content item that exists in several localized variants, each keyed by a string, and
 * moves it across Android Parcels. Each of the four LocalizedItem subclasses holds a syncing flag
 * and a map of variants; the shared base methods pick one variant for the user's languages or
 * collect the variants that hold only a url. The LocalizedVariant subclasses carry the
 * per-language fields. Each item subclass writes its map by casting every entry to its matching
 * variant type, so an item may only hold variants of that type. Every writeToParcel and its
 * CREATOR must keep the same field order, because reading is positional.
 */
package app.documents3

import android.os.Parcel
import android.os.Parcelable
import app.content13.RegisterState
import app.documents3.LocalizedItem.LocalizedVariant.ArticleVariant
import app.documents3.LocalizedItem.LocalizedVariant.EventVariant
import app.helpers.LanguageProvider
import logging.Logger
import java.net.URI
import java.time.ZonedDateTime
import ws.EventUpdate

/**
 * Base for locale-split items: subclasses supply only the variant map and the syncing flag, and
 * every shared method here derives its result from getVariants().
 */
sealed class LocalizedItem : Parcelable {
    /**
     * selectVariant looks keys up by each language's underscoreTag, so keys must use that form to
     * be matched rather than falling back.
     */
    abstract fun getVariants(): Map<String, LocalizedVariant>
    abstract fun isSyncing(): Boolean

    // Variant for the first preferred language; falls back to the first variant when that language has none.
    fun selectVariant(languageProvider: LanguageProvider): LocalizedVariant? {
        // Needed because values.first() below throws NoSuchElementException on an empty map;
        // callers get null instead.
        if(this.getVariants().isEmpty()) return null

        // map yields one nullable lookup per language and firstOrNull takes only the first of
        // them, so a missing first language or an empty language list both land on the fallback.
        // Example: languages [de, fr] with variants {fr_FR} gives [null, ...], so the result is
        // the first variant in the map's iteration order.
        return languageProvider.languages
                .map { this.getVariants()[it.underscoreTag] }
                .firstOrNull() ?: this.getVariants().values.first()
    }

    // Links of the variants that carry nothing but a url.
    fun getFallbackLinks() = getVariants().mapNotNull { (key, value) ->
        when {
            // A variant qualifies only when title, description and images are all absent, as in
            // variants built by WebVariant.create; the result maps the same key to its url and is
            // empty when every variant has content.
            value.getDescription() == null && value.getImageUrls().isEmpty() && value.getTitle() == null -> key to value.getUrl()
            else -> null
        }
    }.toMap()

    /**
     * Null when the item has no variants; a selected variant may still return a null title.
     */
    fun getLocalizedTitle(languageProvider: LanguageProvider): CharSequence? = selectVariant(languageProvider)?.getTitle()

    /**
     * Null only when there are no variants, since every variant's url is non-null.
     */
    fun getLocalizedUrl(languageProvider: LanguageProvider): String? = selectVariant(languageProvider)?.getUrl()

    /**
     * toString is overridden to print a short type label instead of the data class name; equality
     * still comes from the data class.
     */
    data class WebItem(private val isSyncing: Boolean, val links: Map<String, LocalizedVariant>) : LocalizedItem() {
        override fun toString(): String {
            return "Web(isSyncing=$isSyncing, links=$links)"
        }

        override fun getVariants() = links
        override fun isSyncing() = isSyncing
        override fun describeContents() = 0

        // Layout is the syncing flag as 0 or 1, then the entry count, then each key followed by
        // that variant's own fields; CREATOR reads back in exactly this order.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isSyncing) 1 else 0)
            parcel.writeInt(links.size)
            // The cast throws ClassCastException if links holds a variant of another type, so a
            // WebItem must contain only WebVariant values.
            links.forEach { key, value ->
                parcel.writeString(key)
                (value as LocalizedVariant.WebVariant).writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField val CREATOR = object: Parcelable.Creator<WebItem> {
                // List(count) runs its lambda once per entry in order, so each key read is
                // immediately followed by the variant it belongs to; a null key fails at !!.
                override fun createFromParcel(parcel: Parcel) = WebItem(
                        isSyncing = parcel.readInt() != 0,
                        links = List(parcel.readInt()) {
                            parcel.readString()!! to LocalizedVariant.WebVariant.CREATOR.createFromParcel(parcel)
                        }.toMap()
                )

                override fun newArray(size: Int) = arrayOfNulls<WebItem>(size)
            }
        }
    }

    /**
     * Same shape as WebItem, but its map must contain only PlayVideoVariant values for parceling
     * to work.
     */
    data class PlayVideoItem(private val isSyncing: Boolean, val links: Map<String, LocalizedVariant>) : LocalizedItem() {
        override fun toString(): String {
            return "PlayVideo(isSyncing=$isSyncing, links=$links)"
        }

        override fun getVariants() = links
        override fun isSyncing() = isSyncing
        override fun describeContents() = 0

        /**
         * Same layout as WebItem.writeToParcel, with PlayVideoVariant fields after each key.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (isSyncing) 1 else 0)
            parcel.writeInt(links.size)
            links.forEach { key, value ->
                parcel.writeString(key)
                (value as LocalizedVariant.PlayVideoVariant).writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField val CREATOR = object: Parcelable.Creator<PlayVideoItem> {
                // Reads the flag, the count, then count key and variant pairs, mirroring
                // writeToParcel.
                override fun createFromParcel(parcel: Parcel) = PlayVideoItem(
                        isSyncing = parcel.readInt() != 0,
                        links = List(parcel.readInt()) {
                            parcel.readString()!! to LocalizedVariant.PlayVideoVariant.CREATOR.createFromParcel(parcel)
                        }.toMap()
                )

                override fun newArray(size: Int) = arrayOfNulls<PlayVideoItem>(size)
            }
        }
    }

    /**
     * Same shape as the other items; here the flag field is named syncing, and only ArticleVariant
     * values may be stored.
     */
    data class ArticleItem(private val syncing: Boolean, val links: Map<String, LocalizedVariant>) : LocalizedItem() {
        override fun toString(): String {
            return "Article(isSyncing=$syncing, links=$links)"
        }

        override fun isSyncing() = syncing
        override fun describeContents() = 0
        override fun getVariants() = links

        /**
         * Flag, count, then key plus ArticleVariant fields per entry; the cast throws on any other
         * variant type.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (syncing) 1 else 0)
            parcel.writeInt(links.size)
            links.forEach { key, value ->
                parcel.writeString(key)
                (value as ArticleVariant).writeToParcel(parcel, flags)
            }
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<ArticleItem> {
                // Decodes in writeToParcel's order; toMap keeps the entries in the order they were
                // written.
                override fun createFromParcel(parcel: Parcel) = ArticleItem(
                        syncing = parcel.readInt() != 0,
                        links = List(parcel.readInt()) {
                            parcel.readString()!! to ArticleVariant.CREATOR.createFromParcel(parcel)
                        }.toMap()
                )

                override fun newArray(size: Int) = arrayOfNulls<ArticleItem>(size)
            }
        }
    }

    /**
     * Event-backed item: its accessors and withUpdate cast every variant to EventVariant, so any
     * other variant type throws.
     */
    data class EventItem(private val syncing: Boolean, val links: Map<String, LocalizedVariant>) : LocalizedItem() {
        override fun toString(): String {
            return "Event(isSyncing=$syncing, links=$links)"
        }

        override fun isSyncing() = syncing
        override fun describeContents() = 0
        override fun getVariants() = links
        /**
         * Scans variants in map order and returns the first non-null externalUrl, or null when no
         * variant has one.
         */
        fun getUrl() = links.entries.mapNotNull { (it.value as EventVariant).externalUrl }.firstOrNull()
        /**
         * Because id is non-null, this is simply the first variant's id, and null only when links
         * is empty.
         */
        fun getId() = links.entries.mapNotNull { (it.value as EventVariant).id }.firstOrNull()
        /**
         * First non-null location across variants, or null if none is set.
         */
        fun getLocation() = links.entries.mapNotNull { (it.value as EventVariant).location }.firstOrNull()
        /**
         * First non-null startDate across variants, or null if none is set.
         */
        fun getStartDate() = links.entries.mapNotNull { (it.value as EventVariant).startDate }.firstOrNull()

        /**
         * Applies an update only when its id equals getId(), returning a new item; a null update
         * or an id mismatch returns this same instance. Example: update id 42 against a first
         * variant with id 42 rewrites every variant's registrationStatus, location, externalUrl
         * and startDate, and nulls in the update overwrite existing values.
         */
        fun withUpdate(eventUpdate: EventUpdate?) = when {
            eventUpdate != null && eventUpdate.id == getId() -> copy(
                    syncing = isSyncing(),
                    links = links.mapValues { (it.value as EventVariant).copy(
                            registrationStatus = eventUpdate.registrationStatus,
                            location = eventUpdate.location,
                            externalUrl = eventUpdate.externalUrl,
                            startDate = eventUpdate.startDate
                    ) }.toMap()
            )
            else -> this
        }

        /**
         * Same framing as the other items, with EventVariant fields after each key.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (syncing) 1 else 0)
            parcel.writeInt(links.size)
            links.forEach { key, value ->
                parcel.writeString(key)
                (value as EventVariant).writeToParcel(parcel, flags)
            }
        }


        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<EventItem> {
                // Reads the flag, the count and then key and EventVariant pairs, in
                // writeToParcel's order.
                override fun createFromParcel(parcel: Parcel) = EventItem(
                        syncing = parcel.readInt() != 0,
                        links = List(parcel.readInt()) {
                            parcel.readString()!! to EventVariant.CREATOR.createFromParcel(parcel)
                        }.toMap()
                )

                override fun newArray(size: Int) = arrayOfNulls<EventItem>(size)
            }
        }
    }

    /**
     * Per-language payload shared by all variant types; the base only derives the host and the
     * first image from the abstract getters.
     */
    sealed class LocalizedVariant : Parcelable {
        /**
         * URI.create throws IllegalArgumentException on a malformed url, which is logged at debug
         * level and turned into null; a url without an authority also yields a null host.
         */
        fun getHost() = try {
            URI.create(getUrl()).host
        } catch (e: IllegalArgumentException) {
            Logger.d(e, "Impossible to parse the url “${getUrl()}”")
            null
        }

        abstract fun getTitle(): String?
        abstract fun getDescription(): String?
        abstract fun getImageUrls(): List<String>
        /**
         * Index into getImageUrls() chosen as the thumbnail; null means no choice and
         * getFirstImageUrl uses the first image.
         */
        abstract fun getThumbnailIndex(): Int?
        abstract fun getUrl(): String

        /**
         * An index past the end is clamped to the last image. Example: three images and index 5
         * gives minOf(5, 2) = 2, the third image.
         */
        fun getFirstImageUrl() = when {
            getImageUrls().isEmpty() -> null
            getThumbnailIndex() == null -> getImageUrls().first()
            else -> getImageUrls()[minOf(getThumbnailIndex()!!, getImageUrls().size - 1)]
        }

        data class WebVariant(
                private val description: String?,
                private val imageUrls: List<String>,
                private val thumbnailIndex: Int?,
                private val title: String?,
                private val url: String
        ) : LocalizedVariant() {
            override fun getDescription() = description
            override fun getImageUrls() = imageUrls
            override fun getThumbnailIndex() = thumbnailIndex
            override fun getTitle() = title
            override fun getUrl() = url
            override fun describeContents() = 0

            /**
             * A nullable Int has no direct parcel form, so it is written as a presence flag (0 or
             * 1) followed by the value only when present; the nullable strings go through
             * writeString as they are.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(description)
                parcel.writeStringList(imageUrls)
                if (thumbnailIndex == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(thumbnailIndex)
                }
                parcel.writeString(title)
                parcel.writeString(url)
            }

            override fun toString(): String {
                return "Web(description=$description, imageUrls=$imageUrls, thumbnailIndex=$thumbnailIndex, title=$title, url=$url)"
            }

            companion object {

                /**
                 * Builds a url-only variant, which is exactly the shape that getFallbackLinks
                 * selects.
                 */
                fun create(url: String) = WebVariant(
                        null,
                        emptyList(),
                        null,
                        null,
                        url
                )
                @JvmField
                val CREATOR = object : Parcelable.Creator<WebVariant> {
                    // Arguments are read positionally in writeToParcel's order; the thumbnail
                    // value is read only when the flag is non-zero, and a missing image list or
                    // url fails at !!.
                    override fun createFromParcel(parcel: Parcel) = WebVariant(
                            parcel.readString(),
                            parcel.createStringArrayList()!!,
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readString(),
                            parcel.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<WebVariant>(size)
                }
            }
        }

        /**
         * Extends the web fields with id, thumbnailId and thumbnailUrl, which are exposed as
         * public properties.
         */
        data class ArticleVariant(
                private val description: String?,
                private val imageUrls: List<String>,
                private val thumbnailIndex: Int?,
                private val title: String?,
                private val url: String,
                val id: String,
                val thumbnailId: String?,
                val thumbnailUrl: String?
        ) : LocalizedVariant() {
            override fun getDescription() = description
            override fun getImageUrls() = imageUrls
            override fun getThumbnailIndex() = thumbnailIndex
            override fun getTitle() = title
            override fun getUrl() = url
            override fun describeContents() = 0

            /**
             * Same leading layout as WebVariant, then id, thumbnailId and thumbnailUrl; CREATOR
             * depends on this order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(description)
                parcel.writeStringList(imageUrls)
                if (thumbnailIndex == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(thumbnailIndex)
                }
                parcel.writeString(title)
                parcel.writeString(url)
                parcel.writeString(id)
                parcel.writeString(thumbnailId)
                parcel.writeString(thumbnailUrl)
            }

            override fun toString(): String {
                return "Article(description=$description, imageUrls=$imageUrls, thumbnailIndex=$thumbnailIndex, title=$title, url=$url, id=$id, thumbnailId=$thumbnailId, thumbnailUrl=$thumbnailUrl)"
            }

            companion object {
                @JvmField val CREATOR = object: Parcelable.Creator<ArticleVariant> {
                    // Mirrors writeToParcel, and id must be non-null or !! throws.
                    override fun createFromParcel(parcel: Parcel) = ArticleVariant(
                            description = parcel.readString(),
                            imageUrls = parcel.createStringArrayList()!!,
                            thumbnailIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                            title = parcel.readString(),
                            url = parcel.readString()!!,
                            id = parcel.readString()!!,
                            thumbnailId = parcel.readString(),
                            thumbnailUrl = parcel.readString()
                    )
                    override fun newArray(size: Int) = arrayOfNulls<ArticleVariant>(size)
                }
            }
        }

        /**
         * Defaults let callers omit the optional text and thumbnail fields; unlike ArticleVariant
         * it has no thumbnailId.
         */
        data class PlayVideoVariant(
                private val description: String? = null,
                private val imageUrls: List<String>,
                private val thumbnailIndex: Int? = null,
                private val title: String? = null,
                private val url: String,
                val id: String,
                val thumbnailUrl: String? = null
        ) : LocalizedVariant() {
            override fun getThumbnailIndex() = thumbnailIndex
            override fun getDescription() = description
            override fun getUrl() = url
            override fun getImageUrls() = imageUrls
            override fun getTitle() = title
            override fun describeContents() = 0

            /**
             * Common leading fields, then id and thumbnailUrl only, so its parcel layout differs
             * from ArticleVariant's.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(description)
                parcel.writeStringList(imageUrls)
                if (thumbnailIndex == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(thumbnailIndex)
                }
                parcel.writeString(title)
                parcel.writeString(url)
                parcel.writeString(id)
                parcel.writeString(thumbnailUrl)
            }

            override fun toString(): String {
                return "PlayVideo(description=$description, imageUrls=$imageUrls, thumbnailIndex=$thumbnailIndex, title=$title, url=$url, id=$id, thumbnailUrl=$thumbnailUrl)"
            }

            companion object {
                @JvmField
                val CREATOR = object: Parcelable.Creator<PlayVideoVariant> {
                    // Reads the same seven values in the order written above.
                    override fun createFromParcel(parcel: Parcel) = PlayVideoVariant(
                            description = parcel.readString(),
                            imageUrls = parcel.createStringArrayList()!!,
                            thumbnailIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                            title = parcel.readString(),
                            url = parcel.readString()!!,
                            id = parcel.readString()!!,
                            thumbnailUrl = parcel.readString()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<PlayVideoVariant>(size)
                }
            }
        }

        /**
         * Adds event data that EventItem.withUpdate replaces: startDate, location, externalUrl and
         * registrationStatus.
         */
        data class EventVariant(
                private val description: String? = null,
                private val imageUrls: List<String>,
                private val thumbnailIndex: Int? = null,
                private val title: String? = null,
                private val url: String,
                val id: String,
                val thumbnailId: String? = null,
                val thumbnailUrl: String? = null,
                val startDate: ZonedDateTime? = null,
                val location: String? = null,
                val externalUrl: String? = null,
                val registrationStatus: RegisterState? = null
        ) : LocalizedVariant() {
            override fun getThumbnailIndex() = thumbnailIndex
            override fun getDescription() = description
            override fun getUrl() = url
            override fun getImageUrls() = imageUrls
            override fun getTitle() = title
            override fun describeContents() = 0

            /**
             * startDate goes through Java serialization because ZonedDateTime is Serializable, and
             * registrationStatus is stored as an enum name behind a presence flag.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(description)
                parcel.writeStringList(imageUrls)
                if (thumbnailIndex == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeInt(thumbnailIndex)
                }
                parcel.writeString(title)
                parcel.writeString(url)
                parcel.writeString(id)
                parcel.writeString(thumbnailId)
                parcel.writeString(thumbnailUrl)
                // writeSerializable also accepts null, so an absent date round-trips as null
                // through readSerializable.
                parcel.writeSerializable(startDate)
                parcel.writeString(location)
                parcel.writeString(externalUrl)
                // The flag lets the reader tell null apart from a name; only the name string is
                // stored.
                if (registrationStatus == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeString(registrationStatus.name)
                }
            }

            override fun toString(): String {
                return "Event(description=$description, imageUrls=$imageUrls, thumbnailIndex=$thumbnailIndex, title=$title, url=$url, id=$id, thumbnailId=$thumbnailId, thumbnailUrl=$thumbnailUrl, startDate=$startDate, location=$location, externalUrl=$externalUrl, registrationStatus=$registrationStatus)"
            }

            companion object {
                @JvmField val CREATOR = object: Parcelable.Creator<EventVariant> {
                    // Decodes in the written order; RegisterState.valueOf throws
                    // IllegalArgumentException if the stored name matches no constant, for example
                    // after an enum rename.
                    override fun createFromParcel(parcel: Parcel) = EventVariant(
                            description = parcel.readString(),
                            imageUrls = parcel.createStringArrayList()!!,
                            thumbnailIndex = if (parcel.readInt() == 0) null else parcel.readInt(),
                            title = parcel.readString(),
                            url = parcel.readString()!!,
                            id = parcel.readString()!!,
                            thumbnailId = parcel.readString(),
                            thumbnailUrl = parcel.readString(),
                            startDate = parcel.readSerializable() as ZonedDateTime?,
                            location = parcel.readString(),
                            externalUrl = parcel.readString(),
                            registrationStatus = if (parcel.readInt() == 0) null else RegisterState.valueOf(parcel.readString()!!)
                    )

                    override fun newArray(size: Int) = arrayOfNulls<EventVariant>(size)
                }
            }
        }
    }
}

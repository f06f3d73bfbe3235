/*
 * Models a document entry as either a file or a folder, and uses the caller's language list to
 * pick which stored document file supplies its image, media path, title, name and icon. Lookups go
 * through two language-keyed maps: cropped files feed resolveMediaPath, while the full files feed
 * resolveImageUrl, resolveTitle, getIcon and the name fallbacks, and resolveLabel chains these in
 * a fixed order. Both subclasses travel through Parcels by writing a type tag first. The parent
 * CREATOR peeks at that tag, rewinds, and hands the record to the matching subclass creator, which
 * reads fields back in the exact order they were written. FileDocument can also be rebuilt through
 * its Builder, which requires an id and document files.
 */
package app.documents3

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import app.feed2.LocalizedString
import app.helpers.LanguageProvider
import app.instance.ModelMapper
import app.localized.LocalizedStringParcelable
import app.media3.TextTransform
import app.parcel.ParcelableCreator
import app.time.Timestamp

/**
 * A document, a file or a folder, with localized labels and images.
 */
sealed class LocalizedDocument : Parcelable {
    /**
     * Each subclass writes id right after its type tag and reads it back with requireNotNull, so
     * unparcelling fails fast if that slot holds null.
     */
    abstract val id: String
    abstract val uuid: String?
    abstract val creationDate: Timestamp?
    abstract val description: LocalizedString?
    abstract val docPath: String?
    abstract val name: LocalizedString?
    abstract val provider: DriveProvider?
    abstract val thumbnail: LocalizedString?
    abstract val type: DocumentSource?
    abstract val updateDate: Timestamp?
    abstract val documentFiles: Map<String, DocumentFile>? // Document Files by Language
    abstract val croppedDocumentFiles: Map<String, DocumentFile>? // Cropped Document Files by Language

    fun resolveImageUrl(
        languageProvider: LanguageProvider,
        mediaUrlBuilder: TextTransform
    ): String? {
        // Uses the full, uncropped files; resolveMediaPath runs the same logic on the cropped map.
        val docFile = findDefaultDocumentFile(languageProvider)
        val id = mediaUrlBuilder.transform(docFile?.fileId)

        // The transformed fileId wins only for MEDIA-provider documents and only when it is
        // non-empty; any other provider, or an empty result, falls back to the chosen file's
        // imageUrl, which is null when no document file was found.
        return if (provider == DriveProvider.MEDIA && !id.isNullOrEmpty()) {
            id
        } else {
            docFile?.imageUrl
        }
    }

    /**
     * Subclasses override this to fall back to document-file names when the localized name is
     * missing or blank.
     */
    open fun resolveLocalizedName(languageProvider: LanguageProvider): String? {
        return name?.resolve(languageProvider)
    }

    fun resolveLabel(languageProvider: LanguageProvider, mediaUrlBuilder: TextTransform): String? {
        // Tries, in order, the cropped-file media path, the default file's title, then the default
        // file's image URL; only null moves on, so an empty string from an earlier step still ends
        // the chain.
        return resolveMediaPath(languageProvider, mediaUrlBuilder) ?: (resolveTitle(languageProvider) ?: resolveImageUrl(languageProvider, mediaUrlBuilder))
    }

    fun findDocumentFile(languageProvider: LanguageProvider): DocumentFile? {
        // A null or empty cropped map returns null at once; the !! below is needed because the
        // compiler cannot smart-cast an abstract property after this check.
        if (croppedDocumentFiles.isNullOrEmpty()) return null
        // Looks up each language in the provider's preference order by its underscoreTag and keeps
        // only hits, so for languages [de, en] and keys {en, fr} the list holds just the en file.
        val localized = languageProvider.languages.mapNotNull { croppedDocumentFiles!![it.underscoreTag] }
        // With no language hit, falls back to the first value in the map's iteration order, so a
        // non-empty map always yields a file.
        return localized.firstOrNull() ?: croppedDocumentFiles!!.values.firstOrNull()
    }

    fun findDocumentFileOrDefault(languageProvider: LanguageProvider): DocumentFile? {
        // Consults the full files only when the cropped map is null or empty, because
        // findDocumentFile returns null in no other case.
        return findDocumentFile(languageProvider) ?: findDefaultDocumentFile(languageProvider)
    }

    /**
     * Same selection as findDocumentFile but over documentFiles: language order first, then the
     * first stored value; null or empty maps give null.
     */
    fun findDefaultDocumentFile(languageProvider: LanguageProvider): DocumentFile? {
        if (documentFiles.isNullOrEmpty()) return null
        val localized = languageProvider.languages.mapNotNull { documentFiles!![it.underscoreTag] }
        return localized.firstOrNull() ?: documentFiles!!.values.firstOrNull()
    }

    /**
     * Mirrors resolveImageUrl but picks from the cropped files; with no cropped file there is no
     * imageUrl to fall back on, so only the MEDIA branch can yield a value.
     */
    fun resolveMediaPath(languageProvider: LanguageProvider, mediaUrlBuilder: TextTransform): String? {
        val docFile = findDocumentFile(languageProvider)
        val id = mediaUrlBuilder.transform(docFile?.fileId)

        return if (provider == DriveProvider.MEDIA && !id.isNullOrEmpty()) {
            id
        } else {
            docFile?.imageUrl
        }
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LocalizedDocument> {
        override fun createFromParcel(parcel: Parcel): LocalizedDocument {
            // Remembers the start so the tag can be peeked here and then read again by the
            // subclass creator, which skips it itself.
            val dataPosition = parcel.dataPosition()
            val objectType = requireNotNull(parcel.readString())
            parcel.setDataPosition(dataPosition)

            // Tags must equal the literal strings each writeToParcel emits first; any other tag
            // throws IllegalArgumentException.
            return when (objectType) {
                "File" -> FileDocument.CREATOR.createFromParcel(parcel)
                "Folder" -> FolderDocument.CREATOR.createFromParcel(parcel)

                else -> throw IllegalArgumentException("Unknown LocalizedDocument type: $objectType")
            }
        }

        override fun newArray(size: Int): Array<LocalizedDocument?> = arrayOfNulls(size)
    }

    /**
     * Returns the _focalUrl of the default file chosen by language, or null when documentFiles is
     * null or empty.
     */
    fun resolveTitle(languageProvider: LanguageProvider): String? {
        return findDefaultDocumentFile(languageProvider)?._focalUrl
    }

    /**
     * Unlike FolderDocument, documentFiles is non-null here, and writeToParcel and the creator
     * both rely on that; instanceId is an extra field and is written last.
     */
    data class FileDocument(
        override val id: String,
        override val uuid: String? = null,
        override val creationDate: Timestamp? = null,
        override val description: LocalizedString? = null,
        override val docPath: String? = null,
        override val name: LocalizedString? = null,
        override val provider: DriveProvider? = null,
        override val thumbnail: LocalizedString? = null,
        override val type: DocumentSource? = null,
        override val updateDate: Timestamp? = null,
        override val documentFiles: Map<String, DocumentFile>,
        override val croppedDocumentFiles: Map<String, DocumentFile>?,
        val instanceId: String? = null
    ) : LocalizedDocument() {

        /**
         * True when every document file has isUploaded set; an empty map also gives true, since
         * all() holds on no elements.
         */
        fun allFilesEmpty(): Boolean {
            return documentFiles
                .all { (_, docFile) -> docFile.isUploaded }
        }

        /**
         * Seeds a fresh Builder from this instance so a caller can change selected fields and
         * build a new FileDocument.
         */
        fun toBuilder(): Builder {
            val builder: Builder = newBuilder()
            builder.setId(this.id)
            builder.setUuid(this.uuid)
            builder.setDescription(this.description)
            builder.setDocPath(this.docPath)
            builder.setName(this.name)
            builder.setProvider(this.provider)
            builder.setCreationDate(this.creationDate)
            builder.setDocumentFiles(this.documentFiles)
            builder.setCroppedDocumentFiles(this.croppedDocumentFiles)
            builder.setInstanceId(this.instanceId)
            builder.setThumbnail(this.thumbnail)
            builder.setUpdateDate(this.updateDate)
            return builder
        }

        fun getIcon(context: Context, languageProvider: LanguageProvider): Drawable {
            // The starting icon comes from the document source type, or the generic file icon when
            // type is null.
            var defaultIcon = type?.loadIcon(context) ?: FALLBACK_ICON.icon(context)

            // A mime type from the default document file that FileType recognises overrides the
            // type-based icon; a missing or unknown mime type keeps it.
            val mimeType = getDocPathFor(languageProvider) ?: return defaultIcon!!
            val fileType = FileType.fromMimeType(mimeType) ?: return defaultIcon!!

            defaultIcon = fileType.icon(context)

            return defaultIcon!!
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            val nonNullDoc = this

            // The tag and field order here must match FileDocument.CREATOR exactly, and the tag
            // must match the parent CREATOR's when branches.
            dest.writeString("File")
// Base model fields
            dest.writeString(nonNullDoc.id)

            dest.writeString(nonNullDoc.uuid)

            dest.writeParcelable(nonNullDoc.creationDate, flags)

            // LocalizedString is converted to its parcelable entity form; a null description
            // writes a null parcelable.
            val descriptionParcelable = nonNullDoc.description?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(descriptionParcelable, flags)

            dest.writeString(nonNullDoc.docPath)

            val nameParcelable = nonNullDoc.name?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(nameParcelable, flags)

            // Enums travel by name and are restored with valueOf on the reading side.
            dest.writeString(nonNullDoc.provider?.name)

            val thumbnailParcelable = nonNullDoc.thumbnail?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(thumbnailParcelable, flags)

            dest.writeString(nonNullDoc.type?.name)

            dest.writeParcelable(nonNullDoc.updateDate, flags)

            // Always written non-null, because the creator reads this bundle with requireNotNull.
            dest.writeBundle(this.documentFiles.let { BundleMaps.toBundle(it) })

            // May be null; the creator maps a null bundle back to a null map.
            dest.writeBundle(this.croppedDocumentFiles?.let { BundleMaps.toBundle(it) })

            // Written last, so it must stay the last read in the creator.
            dest.writeString(this.instanceId)
        }

        override fun resolveLocalizedName(languageProvider: LanguageProvider): String? {
            // A null or blank localized name falls back to the name of the default document file
            // chosen by language.
            return super.resolveLocalizedName(languageProvider)?.takeIf { !it.isBlank() }
                ?: findDefaultDocumentFile(languageProvider)?.name
        }

        /**
         * Returns the mime type of the default document file chosen by language, or null when
         * there is none; getIcon feeds it to FileType.fromMimeType.
         */
        private fun getDocPathFor(languageProvider: LanguageProvider): String? {
            val docFile = findDefaultDocumentFile(languageProvider)
            return docFile?.mimeType
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FileDocument> = object : ParcelableCreator<FileDocument> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): FileDocument {
                    // The parent CREATOR rewound the parcel, so the tag is read again here and
                    // discarded.
                    source.readString() // Skipping object type
// Base model fields
                    val id = requireNotNull(source.readString())

                    val uuid = source.readString()

                    val creationDate = source.readParcelable<Timestamp?>(loader)

                    // A parcelable of any other class is treated as absent rather than throwing.
                    val descriptionParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val description = descriptionParcelable?.let { ModelMapper.toModel(it) }

                    val docPath = source.readString()

                    val nameParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val name = nameParcelable?.let { ModelMapper.toModel(it) }

                    // valueOf throws IllegalArgumentException for a name that is not a constant.
                    val provider = source.readString()?.let { DriveProvider.valueOf(it) }

                    val thumbnailParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val thumbnail = thumbnailParcelable?.let { ModelMapper.toModel(it) }

                    val type = source.readString()?.let { DocumentSource.valueOf(it) }

                    val updateDate = source.readParcelable<Timestamp?>(loader)

                    // requireNotNull matches writeToParcel, which always writes this bundle for a
                    // file.
                    val documentFiles = BundleMaps.toMap(requireNotNull(source.readBundle(loader)))

                    val bundle = source.readBundle(loader)
                    val croppedDocumentFiles = bundle?.let { BundleMaps.toMap(it) }

                    // instanceId is the one field FolderDocument does not carry, so it is read
                    // only here.
                    val instanceId = source.readString()

                    return FileDocument(
                        id = id,
                        uuid = uuid,
                        creationDate = creationDate,
                        description = description,
                        docPath = docPath,
                        name = name,
                        provider = provider,
                        thumbnail = thumbnail,
                        type = type,
                        updateDate = updateDate,
                        documentFiles = documentFiles,
                        croppedDocumentFiles = croppedDocumentFiles,
                        instanceId = instanceId
                    )
                }

                override fun newArray(size: Int): Array<FileDocument?> = arrayOfNulls(size)
            }

            /**
             * Used by getIcon when the document has no source type.
             */
            private val FALLBACK_ICON = FileType.FILE

            fun newBuilder(): Builder = Builder()
        }

        /**
         * Mutable staging for FileDocument; fields are nullable here, and only id and
         * documentFiles are checked in build.
         */
        class Builder {
            private var id: String? = null
            private var uuid: String? = null
            private var description: LocalizedString? = null
            private var docPath: String? = null
            private var name: LocalizedString? = null
            private var provider: DriveProvider? = null
            private var thumbnail: LocalizedString? = null
            private var type: DocumentSource? = null
            private var creationDate: Timestamp? = null
            private var documentFiles: MutableMap<String, DocumentFile>? = null
            private var croppedDocumentFiles: MutableMap<String, DocumentFile>? = null
            private var instanceId: String? = null
            private var updateDate: Timestamp? = null

            fun setId(id: String) = apply { this.id = id }

            fun setUuid(uuid: String?) = apply { this.uuid = uuid }

            fun setCreationDate(creationDate: Timestamp?) = apply { this.creationDate = creationDate }

            fun setDescription(description: LocalizedString?) = apply { this.description = description }

            fun setDocPath(docPath: String?) = apply { this.docPath = docPath }

            fun setName(name: LocalizedString?) = apply { this.name = name }

            fun setProvider(provider: DriveProvider?) = apply { this.provider = provider }

            fun setThumbnail(thumbnail: LocalizedString?) = apply { this.thumbnail = thumbnail }

            /**
             * Copies the input into a mutable map so later addDocumentFile calls do not touch the
             * caller's map.
             */
            fun setDocumentFiles(documentFiles: Map<String, DocumentFile>) = apply { this.documentFiles = documentFiles.toMutableMap() }

            /**
             * Keys the file by its lang and replaces any file already stored for that language;
             * starting from LinkedHashMap keeps insertion order, which decides the fallback file
             * in findDefaultDocumentFile.
             */
            fun addDocumentFile(documentFile: DocumentFile) = apply {
                this.documentFiles = (this.documentFiles ?: LinkedHashMap())
                    .plus(documentFile.lang to documentFile)
                    .toMutableMap()
            }

            fun setCroppedDocumentFiles(croppedDocumentFiles: Map<String, DocumentFile>?) = apply { this.croppedDocumentFiles = croppedDocumentFiles?.toMutableMap() }

            fun setInstanceId(instanceId: String?) = apply { this.instanceId = instanceId }

            fun setUpdateDate(updateDate: Timestamp?) = apply { this.updateDate = updateDate }

            /**
             * Throws IllegalArgumentException unless setId and either setDocumentFiles or
             * addDocumentFile were called; maps are copied with toMap so later builder calls do
             * not change the built document.
             */
            fun build(): FileDocument {
                return FileDocument(
                    id = requireNotNull(id),
                    uuid = uuid,
                    creationDate = creationDate,
                    description = description,
                    docPath = docPath,
                    name = name,
                    provider = provider,
                    thumbnail = thumbnail,
                    type = type,
                    updateDate = updateDate,
                    documentFiles = requireNotNull(documentFiles).toMap(),
                    croppedDocumentFiles = croppedDocumentFiles?.toMap(),
                    instanceId = instanceId
                )
            }
        }
    }

    /**
     * Has no instanceId and no default arguments, and documentFiles may be null, unlike
     * FileDocument.
     */
    data class FolderDocument(
        override val id: String,
        override val uuid: String?,
        override val creationDate: Timestamp?,
        override val description: LocalizedString?,
        override val docPath: String?,
        override val name: LocalizedString?,
        override val provider: DriveProvider?,
        override val thumbnail: LocalizedString?,
        override val type: DocumentSource?,
        override val updateDate: Timestamp?,
        override val documentFiles: Map<String, DocumentFile>?,
        override val croppedDocumentFiles: Map<String, DocumentFile>?
    ) : LocalizedDocument() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val nonNullDoc = this

            // Writes the same field sequence as FileDocument minus instanceId, and must stay in
            // step with FolderDocument.CREATOR.
            dest.writeString("Folder")
// Base model fields
            dest.writeString(nonNullDoc.id)

            dest.writeString(nonNullDoc.uuid)

            dest.writeParcelable(nonNullDoc.creationDate, flags)

            val descriptionParcelable = nonNullDoc.description?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(descriptionParcelable, flags)

            dest.writeString(nonNullDoc.docPath)

            val nameParcelable = nonNullDoc.name?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(nameParcelable, flags)

            dest.writeString(nonNullDoc.provider?.name)

            val thumbnailParcelable = nonNullDoc.thumbnail?.let { ModelMapper.toEntity(it) }
            dest.writeParcelable(thumbnailParcelable, flags)

            dest.writeString(nonNullDoc.type?.name)

            dest.writeParcelable(nonNullDoc.updateDate, flags)

            // Null maps write null bundles, which the creator turns back into null maps.
            dest.writeBundle(this.documentFiles?.let { BundleMaps.toBundle(it) })

            dest.writeBundle(this.croppedDocumentFiles?.let { BundleMaps.toBundle(it) })
        }

        /**
         * True whenever docPath is set, even to an empty string.
         */
        fun hasDocPath(): Boolean {
            return docPath != null
        }

        override fun resolveLocalizedName(languageProvider: LanguageProvider): String? {
            // A null or blank localized name falls back to the first non-blank document-file name
            // in map order, with no language preference; for example, names [null, "", "Report"]
            // yield "Report".
            return super.resolveLocalizedName(languageProvider)?.takeIf { !it.isBlank() }
                ?: documentFiles?.mapNotNull { (_, docFile) -> docFile.name }?.firstOrNull { !it.isBlank() }
        }

        fun getIcon(context: Context, languageProvider: LanguageProvider): Drawable {
            // Picks the icon the same way as FileDocument.getIcon, but falls back to the folder
            // icon.
            var defaultIcon = type?.loadIcon(context) ?: FileType.FOLDER.icon(context)

            val mimeType = getDocPathFor(languageProvider) ?: return defaultIcon!!
            val fileType = FileType.fromMimeType(mimeType) ?: return defaultIcon!!

            defaultIcon = fileType.icon(context)

            return defaultIcon!!
        }

        private fun getDocPathFor(languageProvider: LanguageProvider): String? {
            val docFile = findDefaultDocumentFile(languageProvider)
            return docFile?.mimeType
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FolderDocument> = object : ParcelableCreator<FolderDocument> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader?): FolderDocument {
                    // Discards the type tag that the parent CREATOR peeked and rewound over.
                    source.readString() // Skipping object type
// Base model fields
                    val id = requireNotNull(source.readString())

                    val uuid = source.readString()

                    val creationDate = source.readParcelable<Timestamp?>(loader)

                    val descriptionParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val description = descriptionParcelable?.let { ModelMapper.toModel(it) }

                    val docPath = source.readString()

                    val nameParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val name = nameParcelable?.let { ModelMapper.toModel(it) }

                    val provider = source.readString()?.let { DriveProvider.valueOf(it) }

                    val thumbnailParcelable = source.readParcelable<Parcelable?>(loader) as? LocalizedStringParcelable
                    val thumbnail = thumbnailParcelable?.let { ModelMapper.toModel(it) }

                    val type = source.readString()?.let { DocumentSource.valueOf(it) }

                    val updateDate = source.readParcelable<Timestamp?>(loader)

                    // Unlike FileDocument, a null bundle is accepted here and gives null
                    // documentFiles.
                    val bundle = source.readBundle(loader)
                    val documentFiles = bundle?.let { BundleMaps.toMap(it) }

                    val _bundle = source.readBundle(loader)
                    val croppedDocumentFiles = _bundle?.let { BundleMaps.toMap(it) }

                    return FolderDocument(
                        id = id,
                        uuid = uuid,
                        creationDate = creationDate,
                        description = description,
                        docPath = docPath,
                        name = name,
                        provider = provider,
                        thumbnail = thumbnail,
                        type = type,
                        updateDate = updateDate,
                        documentFiles = documentFiles,
                        croppedDocumentFiles = croppedDocumentFiles
                    )
                }

                override fun newArray(size: Int): Array<FolderDocument?> = arrayOfNulls(size)
            }
        }
    }
}

/*
 * Immutable, Parcelable record of the data used to create or update a comment: its ids, file and
 * image attachments, hidden flag, link, mentions, parent id, text and version. Both constructors
 * are private, so instances come from Builder.build (reached through builder, fromComment or
 * toBuilder) or from a Parcel through CREATOR. build rejects an empty content id or content
 * instance id and replaces unset files, images and mentions with empty lists, so those three are
 * non-null on a built query. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, and the text crosses the Parcel as a LocalizedStringParcelable through
 * ModelMapper.
 */
package comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.documents3.LocalizedDocument;
import app.documents3.LocalizedItem;
import app.feed2.LocalizedString;
import app.instance.ModelMapper;
import app.localized.LocalizedStringParcelable;
import app.parcel.ParcelableCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import parcel.ParcelUtils;

public final class CommentQuery implements Parcelable {

    /**
     * ParcelableCreator supplies the class loader, which the Parcel constructor needs to read the
     * nested Parcelable arrays and objects.
     */
    public static final Creator<CommentQuery> CREATOR = new ParcelableCreator<CommentQuery>() {

        @Override
        public CommentQuery createFromParcel(final Parcel source, final ClassLoader loader) {
            return new CommentQuery(source, loader);
        }

        @Override
        public CommentQuery[] newArray(final int size) {
            return new CommentQuery[size];
        }

    };

    private final String id;

    private final String contentId;

    private final String contentInstanceId;

    private final List files;

    private final List images;

    private final Boolean hidden;

    private final LocalizedItem link;

    private final List mentions;

    private final String parentId;

    private final LocalizedString text;

    private final Integer version;

    /**
     * The argument order differs from the field order: the two required ids and the two lists come
     * first, then the nullable values, matching the call in Builder.build.
     */
    private CommentQuery(@NonNull final String contentId, @NonNull final String contentInstanceId,
            @NonNull final List<LocalizedDocument.FileDocument> files,
            @NonNull final List<LocalizedDocument.FileDocument> images,
            @Nullable String id,
            @Nullable final Boolean isHidden,
            @Nullable final LocalizedItem link,
            @Nullable final List<String> mentions,
            @Nullable final String parentId,
            @Nullable final LocalizedString text,
            @Nullable final Integer version) {

        this.id = id;
        this.contentId = contentId;
        this.contentInstanceId = contentInstanceId;
        this.files = files;
        this.images = images;
        this.hidden = isHidden;
        this.link = link;
        this.mentions = mentions;
        this.parentId = parentId;
        this.text = text;
        this.version = version;
    }

    /**
     * The read order mirrors writeToParcel exactly (id, contentId, contentInstanceId, files,
     * images, hidden, link, mentions, parentId, text, version); changing either side alone
     * corrupts every later field.
     */
    private CommentQuery(final Parcel source, final ClassLoader loader) {
        id = source.readString();
        contentId = source.readString();
        contentInstanceId = source.readString();
        Parcelable[] parcelables = source.readParcelableArray(loader);
        List<LocalizedDocument.FileDocument> files = new ArrayList<>();
        // Each element is cast to FileDocument, so any other LocalizedDocument subtype in the
        // Parcel throws ClassCastException here.
        for (Parcelable parcelable : parcelables) {
            files.add((LocalizedDocument.FileDocument) parcelable);
        }
        // The list is wrapped as unmodifiable, the same way Builder.setFiles wraps lists.
        this.files = Collections.unmodifiableList(files);
        parcelables = source.readParcelableArray(loader);
        List<LocalizedDocument.FileDocument> images = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            images.add((LocalizedDocument.FileDocument) parcelable);
        }
        this.images = Collections.unmodifiableList(images);
        // Read with ParcelUtils, paired with ParcelUtils.writeBoolean in writeToParcel.
        hidden = ParcelUtils.readBoolean(source);
        link = source.readParcelable(loader);
        mentions = source.createStringArrayList();
        parentId = source.readString();
        LocalizedStringParcelable localizedStringParcelable = source.readParcelable(loader);
        // The Parcel holds the parcelable entity, and ModelMapper converts it back into the
        // LocalizedString model.
        text = ModelMapper.toModel(localizedStringParcelable);
        version = ParcelUtils.readInteger(source);
    }

    /**
     * @return a new {@link Builder} to build a {@link CommentQuery}
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies information from a {@link CommentItem}.
     *
     * @return a {@link CommentQuery}
     */
    public static CommentQuery fromComment(final CommentItem comment) {
        // The hidden value comes from isHidden, which is based on status, not from the item's
        // constructor hidden flag. Files and images must be non-null because setFiles and
        // setImages wrap them. build throws if the item's content ids are empty.
        return builder().setId(comment.getId())
                .setContentId(comment.getContentId())
                .setContentInstanceId(comment.getContentInstanceId())
                .setFiles(comment.getFiles())
                .setImages(comment.getImages())
                .setHidden(comment.isHidden())
                .setLink(comment.getLink())
                .setMentions(comment.getMentions())
                .setParentId(comment.getParentId())
                .setText(comment.getText())
                .setVersion(comment.getVersion())
                .build();
    }

    /**
     * @return a {@link Builder} containing all information already set in this {@link CommentQuery}.
     */
    public Builder toBuilder() {
        // The lists are wrapped again by the setters; a later build checks the ids again and keeps
        // the same empty-list defaults.
        return builder().setId(getId())
                .setContentId(getContentId())
                .setContentInstanceId(getContentInstanceId())
                .setFiles(getFiles())
                .setImages(getImages())
                .setHidden(getHidden())
                .setLink(getLink())
                .setParentId(getParentId())
                .setText(getText())
                .setVersion(getVersion())
                .setMentions(getMentions());
    }

    @NonNull
    public String getContentId() {
        return contentId;
    }

    @NonNull
    public String getContentInstanceId() {
        return contentInstanceId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }

        if (o != null && CommentQuery.class == o.getClass()) {

            final CommentQuery other = (CommentQuery) o;
            // The result is true only when all eleven fields match under Objects.equals. This is
            // the same field set that hashCode uses, so equal queries hash the same.
            return !(!Objects.equals(id, other.id) || !Objects.equals(contentId, other.contentId) ||
                    !Objects.equals(contentInstanceId,
                            other.contentInstanceId) || !Objects.equals(files, other.files) || !Objects.equals(images,
                    other.images) || !Objects.equals(hidden, other.hidden) ||
                    !Objects.equals(link, other.link) || !Objects.equals(parentId, other.parentId) ||
                    !Objects.equals(text, other.text) || !Objects.equals(version, other.version) ||
                    !Objects.equals(mentions, other.mentions));
        }

        return false;
    }

    @NonNull
    public List getFiles() {
        return files;
    }

    @Nullable
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares.
        return Objects.hash(id, contentId, contentInstanceId, files, images, hidden, link, parentId, text, version,
                mentions);
    }

    @NonNull
    public List getImages() {
        return images;
    }

    @Nullable
    public Boolean getHidden() {
        return hidden;
    }

    @Nullable
    public LocalizedItem getLink() {
        return link;
    }

    @Nullable
    public List getMentions() {
        return mentions;
    }

    @Nullable
    public String getParentId() {
        return parentId;
    }

    @Override
    public String toString() {

        // The labels use m-prefixed names that differ from the field names; anything that parses
        // this output depends on those labels.
        return "CommentQuery{" + "mId='" + id + '\'' + ", mContentId='" + contentId + '\'' + ", mContentInstanceId='" +
                contentInstanceId + "'" + ", mFiles=" + files + ", mImages=" + images + ", mIsHidden=" + hidden + ", " +
                "mLink=" + link + ", mMentions=" +
                mentions + ", mParentId='" + parentId + '\'' + ", mText=" + text + ", mVersion=" + version + '}';
    }

    @Nullable
    public LocalizedString getText() {
        return text;
    }

    @Nullable
    public Integer getVersion() {
        return version;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(id);
        dest.writeString(contentId);
        dest.writeString(contentInstanceId);
        // Stored as a LocalizedDocument array, and read back element by element with a cast to
        // FileDocument.
        dest.writeParcelableArray((LocalizedDocument[]) files.toArray(new LocalizedDocument[0]),
                flags);
        dest.writeParcelableArray((LocalizedDocument[]) images.toArray(new LocalizedDocument[0]),
                flags);
        // Written with ParcelUtils so that the matching ParcelUtils.readBoolean call in the Parcel
        // constructor can read it back.
        ParcelUtils.writeBoolean(dest, hidden);
        dest.writeParcelable(link, flags);
        dest.writeStringList(mentions);
        dest.writeString(parentId);
        // Converted to a parcelable entity because the LocalizedString model is written through
        // ModelMapper rather than directly.
        final LocalizedStringParcelable localizedStringParcelable = ModelMapper.toEntity(text);
        dest.writeParcelable(localizedStringParcelable, flags);
        ParcelUtils.writeInteger(dest, version);
    }

    /**
     * Mutable, and not tied to one result: build writes its empty-list defaults back into these
     * fields, and it can be called again after further setter calls.
     */
    public static final class Builder {

        private String id;

        private String contentId;

        private String contentInstanceId;

        private List files;

        private List images;

        private Boolean hidden;

        private LocalizedItem link;

        private List mentions;

        private String parentId;

        private LocalizedString text;

        private Integer version;

        public CommentQuery build() {
            // TextUtils.isEmpty rejects both null and "", so a missing content id fails here with
            // IllegalArgumentException.
            if (TextUtils.isEmpty(contentId)) {
                throw new IllegalArgumentException("The content id is mandatory for building a CommentQuery");
            }

            // Same rule for the instance id; the NonNull annotation on its setter is not enforced
            // until this check.
            if (TextUtils.isEmpty(contentInstanceId)) {
                throw new IllegalArgumentException("The content instance id is mandatory for building a CommentQuery");
            }

            // Defaults apply only when a list was never set, because the list setters cannot store
            // null.
            if (files == null) {
                files = Collections.emptyList();
            }

            if (images == null) {
                images = Collections.emptyList();
            }

            if (mentions == null) {
                mentions = Collections.emptyList();
            }

            return new CommentQuery(contentId, contentInstanceId, files, images, id, hidden, link, mentions, parentId, text, version);
        }

        public Builder setContentId(@Nullable final String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setContentInstanceId(@NonNull final String contentInstanceId) {
            this.contentInstanceId = contentInstanceId;
            return this;
        }

        /**
         * Collections.unmodifiableList throws NullPointerException for a null list, so this setter
         * fails at once on null.
         */
        public Builder setFiles(@NonNull final List files) {
            this.files = Collections.unmodifiableList(files);
            return this;
        }

        public Builder setId(@Nullable final String id) {
            this.id = id;
            return this;
        }

        /**
         * Same rule as setFiles: a null list throws NullPointerException.
         */
        public Builder setImages(@NonNull final List images) {
            this.images = Collections.unmodifiableList(images);
            return this;
        }

        public Builder setHidden(@Nullable final Boolean isHidden) {
            this.hidden = isHidden;
            return this;
        }

        public Builder setLink(@Nullable final LocalizedItem link) {
            this.link = link;
            return this;
        }

        /**
         * Unlike files and images, mentions are stored as given and are not wrapped; a null value
         * becomes an empty list in build.
         */
        public Builder setMentions(@Nullable final List mentions) {
            this.mentions = mentions;
            return this;
        }

        public Builder setParentId(@Nullable final String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder setText(@Nullable LocalizedString text) {
            this.text = text;
            return this;
        }

        public Builder setVersion(@Nullable Integer version) {
            this.version = version;
            return this;
        }

    }

}

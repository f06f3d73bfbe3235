/*
 * Wraps one ApiContent, with an optional ApiInstance, as a feed item and derives display values
 * from it: strings resolved for a LanguageProvider, badge and count texts, the author, a tag line
 * and widget HTML. Most getters read the ApiContent on every call. The featured and maxCount
 * values are fixed in the constructor, and dismissed is the only flag changed later, by
 * markDismissed. Several getters return an ApiContent field of a different name; for example,
 * getTitle returns getIdentifier and getImage returns getExcerpt.
 */
package app.content.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.http.model.ApiInstanceDetails;
import com.calvinor.android.http.model.ApiLocalizedDocument;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.ApiTagLegacy;
import com.calvinor.android.http.model.ApiTemplate;
import com.calvinor.android.http.model.ApiUser;

import analytics3.Trackable;
import app.content.mapping3.ApiUserMapperKt;
import app.content8.DocumentMappersKt;
import app.customer.User;
import app.datetime.DateFormatter;
import com.calvinor.android.R;
import app.documents3.LocalizedDocument;
import app.entities.EntityType;
import app.feed2.BadgeItem;
import app.feed2.FeaturedItem;
import app.feed2.LocalizedString;
import app.feed2.PromotableItem;
import functional.BatchOperation;
import functional.ObjectPredicate;
import app.helpers.CollectionUtils;
import app.helpers.DateTimeFormatProvider;
import app.helpers.LanguageProvider;
import tags.SelectedTags;
import java.util.StringJoiner;
import app.media3.TextTransform;
import app.result3.UserNameFormatter;
import app.text3.SpannedTextBuilder;
import stream.FluentStream;
import stream.StreamCollectors;
import app.time.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ContentItem implements BadgeItem, PromotableItem, Trackable, FeaturedItem {
   /**
    * Casts its input to ContentItem and returns getTitle, so input of any other type throws
    * ClassCastException.
    */
   public static final BatchOperation titleMapper = new BatchOperation() {
      @Override
      public Object apply(Object item) {
         return this.toTitle((ContentItem)item);
      }

      public String toTitle(ContentItem item) {
         return item.getTitle();
      }
   };
   /**
    * Set only by markDismissed and never cleared. Once it is true, getBadgeCount returns 0,
    * isHighlighted returns false, and both the badge text and the max-count text are null.
    */
   private boolean dismissed = false;
   private final ApiContent content;
   /**
    * May be null; buildTagsText then falls back to the instance name inside the content's details.
    */
   private final ApiInstance instance;
   /**
    * Taken once from isLiked at construction; only an explicit TRUE counts as featured.
    */
   private boolean featured;
   private int maxCount;

   public ContentItem(ApiContent content, ApiInstance instance) {
      this.content = content;
      this.instance = instance;
      this.featured = content.isLiked() == Boolean.TRUE;
      Integer nullableMaxCount = content.getLikesCount();
      int maxCount;
      // Example: 12 likes with showMaxCount TRUE gives 12, while 12 likes with showMaxCount null
      // or FALSE, or no likes count at all, gives 0.
      if(nullableMaxCount != null && Boolean.TRUE.equals(content.getShowMaxCount())) {
         maxCount = nullableMaxCount.intValue();
      } else {
         maxCount = 0;
      }

      this.maxCount = maxCount;
   }

   // Renders a widget as HTML: optional title block followed by its content wrapped in a paragraph.
   private BatchOperation createHtmlConverter(final LanguageProvider languageProvider) {
      return new BatchOperation() {
         @Override
         public Object apply(Object widget) {
            return this.toHtml((ApiComponent)widget);
         }

         public String toHtml(ApiComponent widget) {
            String widgetContent = null;
            ApiProperties property = widget.getProperties();
            // Each missing piece (the properties, the content, or its resolved text) yields null,
            // which joinWidgets then filters out.
            if(property == null) {
               return null;
            } else {
               LocalizedString content = property.getContent();
               if(content == null) {
                  return null;
               } else {
                  widgetContent = content.resolve(languageProvider);
                  if(widgetContent == null) {
                     return null;
                  } else {
                     content = widget.getTitle();
                     String resolvedTitle = null;
                     if(content != null) {
                        resolvedTitle = content.resolve(languageProvider);
                     }

                     // An absent or unresolved title adds no title block, only the content.
                     String title = "";
                     if(resolvedTitle != null) {
                        title = "<div class=\'widget-title\'>" + resolvedTitle + "</div>";
                     }

                     // Content that already starts with "<p" is appended as is; otherwise it is
                     // wrapped, so content "Hi" under title "T" becomes <div
                     // class='widget-title'>T</div><p>Hi</p>.
                     return widgetContent.startsWith("<p")?title + widgetContent:title + "<p>" + widgetContent + "</p>";
                  }
               }
            }
         }
      };
   }

   /**
    * Resolves the name in the instance details, or returns null when the details, the name or the
    * resolved text is missing; buildTagsText uses it as the prefix when no ApiInstance was given.
    */
   private CharSequence getDetailsDescription(LanguageProvider languageProvider) {
      ApiInstanceDetails instanceDetails = this.content.getInstanceDetails();
      CharSequence instance;
      if(instanceDetails != null) {
         LocalizedString title = instanceDetails.getName();
         if(title != null) {
            instance = title.resolve(languageProvider);
            return instance;
         }
      }

      instance = null;
      return instance;
   }

   /**
    * Resolves the value from getLocalizedTitle, the content title; null when it is
    * absent.
    */
   public String getDescription(LanguageProvider languageProvider) {
      LocalizedString localizedTitle = this.getLocalizedTitle();
      String description;
      if(localizedTitle == null) {
         description = null;
      } else {
         description = localizedTitle.resolve(languageProvider);
      }

      return description;
   }

   /**
    * Returns the raw string of the content type, or null when there is no type.
    */
   public String getTypeName() {
      ApiContentType contentType = this.content.getContentType();
      String rawType;
      if(contentType != null) {
         rawType = contentType.getRaw();
      } else {
         rawType = null;
      }

      return rawType;
   }

   /**
    * Resolves the content's getContentUrl value for the language, or returns null when that value
    * is absent.
    */
   public String getSummary(LanguageProvider languageProvider) {
      LocalizedString contentUrl = this.content.getContentUrl();
      String summary;
      if(contentUrl != null) {
         summary = contentUrl.resolve(languageProvider);
      } else {
         summary = null;
      }

      return summary;
   }

   public void markDismissed() {
      this.dismissed = true;
   }

   /**
    * isPublished, isPinned and getPriority each report an ApiContent field of another name:
    * author-enabled, featured-image-enabled, and the unsupported mandatory widget count.
    */
   public boolean isPublished() {
      return this.content.isAuthorEnabled();
   }

   public boolean isPinned() {
      return this.content.isFeaturedImageEnabled();
   }

   public int getPriority() {
      return this.content.getUnsupportedMandatoryWidgetsCount();
   }

   /**
    * Returns the comments count only while isNew holds and the item is not dismissed, and 0 when
    * the count is missing. Example: 5 comments with comments enabled gives 5, and 0 after
    * markDismissed.
    */
   @Override
   public int getBadgeCount() {
      int count;
      if(this.isNew() && !this.dismissed) {
         Integer nullableCount = this.content.getCommentsCount();
         if(nullableCount != null) {
            count = nullableCount.intValue();
         } else {
            count = 0;
         }
      } else {
         count = 0;
      }

      return count;
   }

   /**
    * True only when getHasCommentEnabled is TRUE; null counts as false.
    */
   @Override
   public boolean isNew() {
      return this.content.getHasCommentEnabled() == Boolean.TRUE;
   }

   /**
    * Uses the same show-max-count flag as the constructor does for maxCount, but also turns false
    * after markDismissed.
    */
   @Override
   public boolean isHighlighted() {
      return Boolean.TRUE.equals(this.content.getShowMaxCount()) && !this.dismissed;
   }

   @Override
   public int getMaxCount() {
      return this.maxCount;
   }

   /**
    * Formats getBadgeCount under the same condition, so a missing comments count still produces
    * text showing 0.
    */
   @Override
   public CharSequence getBadgeText(Context context) {
      CharSequence ret;
      if(this.isNew() && !this.dismissed) {
         ret = context.getString(R.string.badge_count_format, new Object[]{this.getBadgeCount()});
      } else {
         ret = null;
      }

      return ret;
   }

   /**
    * Formats the maxCount fixed at construction, so text still appears with 0 when showMaxCount is
    * TRUE but the likes count was missing.
    */
   @Override
   public CharSequence getMaxCountText(Context context) {
      CharSequence text;
      if(Boolean.TRUE.equals(this.content.getShowMaxCount()) && !this.dismissed) {
         text = context.getString(R.string.max_count_format, new Object[]{this.getMaxCount()});
      } else {
         text = null;
      }

      return text;
   }

   /**
    * True only for an explicit TRUE from isShareable; null gives false.
    */
   @Override
   public boolean isPromoted() {
      boolean promoted;
      if(this.content.isShareable() == Boolean.TRUE) {
         promoted = true;
      } else {
         promoted = false;
      }

      return promoted;
   }

   @Override
   public boolean isFeatured() {
      return this.featured;
   }

   public boolean isLocked() {
      return this.content.canComment();
   }

   /**
    * Converts each widget to HTML, drops widgets that gave null, and joins the rest in order with
    * no separator. Every element must be an ApiComponent, because the converter casts each one.
    */
   public String joinWidgets(LanguageProvider languageProvider, List widgets) {
      return (String)FluentStream.of(widgets).map(this.createHtmlConverter(languageProvider)).filter(ObjectPredicate.notNull()).collect(StreamCollectors.joining());
   }

   /**
    * Prefers the writer over the author; returns null when neither is set.
    */
   public User getAuthor(UserNameFormatter formatter) {
      ApiUser apiUser = this.content.getWriter();
      User user2;
      if(apiUser != null) {
         user2 = ApiUserMapperKt.toUser(apiUser, formatter);
      } else {
         apiUser = this.content.getAuthor();
         if(apiUser != null) {
            user2 = ApiUserMapperKt.toUser(apiUser, formatter);
         } else {
            user2 = null;
         }
      }

      return user2;
   }

   // The intro widget (if any) comes first, followed by all HTML widgets.
   public List<ApiComponent> getWidgetComponents() {
      List ret;
      ApiTemplate template = this.content.getTemplate();
      // Null means there is no template or no component list, and getWidgetText passes that null
      // through instead of joining.
      if(template == null) {
         ret = null;
      } else {
         List components = template.getComponents();
         if(components == null) {
            ret = null;
         } else {
            // Both filters run over the flattened list. Only the first intro match is kept, while
            // all HTML matches keep their order.
            List flattenedComponents = ApiComponent.flattenComponents(components);
            java.util.Optional intro = FluentStream.of(flattenedComponents).filter(ApiComponent.IS_WIDGET_INTRO_PREDICATE).filter(ObjectPredicate.notNull()).findFirst();
            List htmlWidgets = (List)FluentStream.of(flattenedComponents).filter(ApiComponent.IS_WIDGET_HTML_PREDICATE).filter(ObjectPredicate.notNull()).collect(StreamCollectors.toList());
            ret = new ArrayList<>();
            if(intro.isPresent()) {
               ret.add(intro.get());
            }

            ret.addAll(htmlWidgets);
         }
      }

      return ret;
   }

   public String getWidgetText(LanguageProvider languageProvider) {
      List widgetComponents = this.getWidgetComponents();
      String widgetText;
      if(widgetComponents == null) {
         widgetText = null;
      } else {
         widgetText = this.joinWidgets(languageProvider, widgetComponents);
      }

      return widgetText;
   }

   /**
    * Maps NEWS, CUSTOM and PAGE to the matching EntityType; any other type, or no type, gives
    * null, so callers must handle null.
    */
   public EntityType getContentKind() {
      ApiContentType contentType = this.content.getContentType();
      EntityType kind;
      if(contentType == ApiContentType.NEWS) {
         kind = EntityType.NEWS;
      } else if(contentType == ApiContentType.CUSTOM) {
         kind = EntityType.CUSTOM;
      } else if(contentType == ApiContentType.PAGE) {
         kind = EntityType.PAGE;
      } else {
         kind = null;
      }

      return kind;
   }

   public LocalizedString getImage() {
      return this.content.getExcerpt();
   }

   public String getLocation(LanguageProvider languageProvider) {
      LocalizedString link = this.content.getLink();
      String linkUrl;
      if(link == null) {
         linkUrl = null;
      } else {
         linkUrl = link.resolve(languageProvider);
      }

      return linkUrl;
   }

   /**
    * getTitle returns the identifier and getSubtitle returns the instance id, neither of which is
    * localized text; the localized title comes from getLocalizedTitle.
    */
   public String getTitle() {
      return this.content.getIdentifier();
   }

   public String getSubtitle() {
      return this.content.getInstanceId();
   }

   /**
    * Returns null without a publication date; otherwise the long-format date is inserted into
    * publication_date_format.
    */
   public CharSequence getDateText(Context context, DateTimeFormatProvider formatProvider) {
      Timestamp date = this.content.getPublicationDate();
      CharSequence text;
      if(date == null) {
         text = null;
      } else {
         text = context.getString(R.string.publication_date_format, DateFormatter.formatLongDate(formatProvider, date));
      }

      return text;
   }

   /**
    * Uses the default tag_arrow drawable and a comma separator.
    */
   public CharSequence getTagsText(Context context, LanguageProvider languageProvider) {
      return this.buildTagsText(context, languageProvider, R.drawable.tag_arrow, ", ");
   }

   public CharSequence getTagsText(Context context, LanguageProvider languageProvider, int arrowDrawableResId) {
      return this.buildTagsText(context, languageProvider, arrowDrawableResId, ", ");
   }

   // Joins the tag names and prefixes them with the instance name and an arrow image when both exist.
   public CharSequence buildTagsText(Context context, LanguageProvider languageProvider, int arrowDrawableResId, String separator) {
      String firstPart;
      SelectedTags tags = this.content.getFilteredCustomTags();
      // Tags whose name is missing or does not resolve are skipped. If every tag is skipped, the
      // joiner gives an empty string, which the checks below treat the same as having no tags.
      if(tags.isPresent() && !CollectionUtils.isEmpty((Collection)tags.get())) {
         StringJoiner joiner = new StringJoiner(separator);
         for(ApiTagLegacy tag : tags.get()) {
            LocalizedString tagName = tag.getName();
            String resolvedName = tagName != null ? tagName.resolve(languageProvider) : null;
            if(resolvedName != null) {
               joiner.add(resolvedName);
            }
         }

         firstPart = joiner.toString();
      } else {
         firstPart = null;
      }

      CharSequence secondPart;
      // A supplied ApiInstance wins over the instance details inside the content.
      if(this.instance != null) {
         secondPart = this.instance.getName();
      } else {
         secondPart = this.getDetailsDescription(languageProvider);
      }

      // Example: instance name "Team" with tags "A" and "B" gives "Team", then the arrow image
      // spanning a ">" character, then "A, B". When only one part is present, that part is
      // returned without styling.
      if(TextUtils.isEmpty(firstPart) && TextUtils.isEmpty(secondPart)) {
         return null;
      } else if(TextUtils.isEmpty(firstPart)) {
         return secondPart;
      } else if(TextUtils.isEmpty(secondPart)) {
         return firstPart;
      } else {
         ImageSpan imageSpan = new ImageSpan(context, arrowDrawableResId, 0);
         return (new SpannedTextBuilder()).append(secondPart).openSpan(imageSpan).append(">").closeSpan().append(firstPart).build();
      }
   }

   /**
    * Prefers the label of the media thumbnail document resolved for the language, which needs a
    * non-null textTransform. It falls back to the plain thumbnail string when either input is
    * missing or the label resolves to null.
    */
   public String getLocalizedDocumentText(LanguageProvider languageProvider, TextTransform textTransform) {
      ApiLocalizedDocument apiDocument = this.content.getMediaThumbnail();
      String documentUrl = null;
      if(apiDocument != null && textTransform != null) {
         LocalizedDocument document = DocumentMappersKt.toDocumentBModelOrEmpty(apiDocument, textTransform);
         if(document != null) {
            documentUrl = document.resolveLabel(languageProvider, textTransform);
         }
      }

      if(documentUrl == null) {
         documentUrl = this.content.getThumbnail();
      }

      return documentUrl;
   }

   public LocalizedString getLocalizedTitle() {
      return this.content.getTitle();
   }
}

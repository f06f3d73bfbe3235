/*
 * Holds the result of parsing a content link: either a parsed ApiContentLink whose content type is
 * allowed, or no link plus an error message read from resources. fromLink is the only public way
 * to build one, and hasLink tells the two cases apart.
 */
package app.content.model;

import android.content.Context;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiContentLink;

import com.calvinor.android.R;
import app.feed2.LocalizedString;
import app.helpers.LanguageProvider;

public final class ContentLink {
   private final ApiContentLink link;
   /**
    * Holds the error message and is null whenever a link is present; getLinkTitle returns this
    * value.
    */
   private final String title;

   private ContentLink(ApiContentLink link, String linkError) {
      this.link = link;
      this.title = linkError;
   }

   private static ContentLink withError(String error) {
      return new ContentLink((ApiContentLink)null, error);
   }

   public static ContentLink fromLink(Context context, String linkUrl) {
      ApiContentLink link = ApiContentLink.fromJson(linkUrl);
      // A link whose type is outside ALLOWED_CONTENT_TYPES is dropped, so getLinkUrl and
      // getLinkText return null for it.
      return ApiContent.ALLOWED_CONTENT_TYPES.contains(link.getContentType())?fromContentLink(link):withError(context.getResources().getString(R.string.unsupported_content_link));
   }

   private static ContentLink fromContentLink(ApiContentLink link) {
      return new ContentLink(link, (String)null);
   }

   public String getLinkUrl() {
      String linkUrl;
      if(this.link != null) {
         linkUrl = this.link.getId();
      } else {
         linkUrl = null;
      }

      return linkUrl;
   }

   public String getLinkTitle() {
      return this.title;
   }

   public String getLinkText(LanguageProvider languageProvider) {
      String text;
      if(!this.hasLink()) {
         text = null;
      } else {
         // Gives null when there is no localized link value or when it does not resolve for the
         // language.
         LocalizedString link = this.link.getLink();
         if(link == null) {
            text = null;
         } else {
            text = link.resolve(languageProvider);
         }
      }

      return text;
   }

   public boolean hasLink() {
      boolean link;
      if(this.link != null) {
         link = true;
      } else {
         link = false;
      }

      return link;
   }
}

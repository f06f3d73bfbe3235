/*
 * Converts an API Widget.ContentList into a ContentBlock.ContentList, choosing how items are
 * selected from the widget type. LIST builds a query selection from the widget's filter fields,
 * and PICK builds an explicit list of article ids. The caller supplies the already loaded items,
 * which pass through unchanged.
 */
package app.content.mapping3;

import app.content.model.ContentBlock;
import app.content.model.ContentSelection;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.Widget;

import app.content13.ContentId;

import java.util.ArrayList;
import java.util.List;

public abstract class ContentListMapper {
   public static ContentBlock.ContentList toContentList(Widget.ContentList contentList, List contentItems) {
      ContentSelection selection;
      if(contentList.getType() == ApiProperties.Type.LIST) {
         Boolean isOnlyFeatured = contentList.isFeaturedOnly();
         // Only an explicit TRUE becomes a featured filter; FALSE and null both become null, so
         // the query cannot tell them apart.
         Boolean featured = isOnlyFeatured == Boolean.TRUE?Boolean.TRUE:null;
         selection = new ContentSelection.Query(contentList.getCustomContentTypeIds(), contentList.getInstanceIds(), contentList.isAllInstancesSiblings(), featured, contentList.isOnlyFeatureFeeds(), contentList.getMaxNumber(), contentList.getMetadataId(), contentList.getSortOrder(), contentList.getTagIds());
      } else {
         // Any type other than LIST or PICK, including a null type, throws IllegalStateException.
         if(contentList.getType() != ApiProperties.Type.PICK) {
            throw new IllegalStateException("Unsupported ApiWidget.ContentList type:" + contentList.getType());
         }

         List<ContentId> contentIds = new ArrayList<>();
         // A null id list yields an empty Pick selection instead of failing.
         if(contentList.getContentIds() != null) {
            for(String contentId : contentList.getContentIds()) {
               contentIds.add(new ContentId.ArticleId(contentId));
            }
         }

         selection = new ContentSelection.Pick(contentIds);
      }

      return new ContentBlock.ContentList(contentList.getId(), contentList.getTitle(), contentItems, selection);
   }
}

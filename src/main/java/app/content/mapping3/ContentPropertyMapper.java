/*
 * Converts a Widget.UserList into a ContentBlock.UserList. Each API user goes through the
 * converter built from the given formatter, and the widget type picks either a feed query (LIST)
 * or an explicit user-id list (PICK).
 */
package app.content.mapping3;

import app.content.model.ContentBlock;
import app.content.model.ListQuery;
import app.helpers.CollectionUtils;
import app.result3.UserNameFormatter;
import stream.FluentStream;
import stream.StreamCollectors;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.Widget;

import java.util.Collections;
import java.util.List;

public abstract class ContentPropertyMapper {
   public static ContentBlock.UserList toContentProperties(Widget.UserList userList, UserNameFormatter formatter) {
      List users = userList.getUserList();
      List userItems;
      // Empty input skips the stream and uses Collections.emptyList, which cannot be modified.
      if(!CollectionUtils.isEmpty(users)) {
         userItems = (List)FluentStream.of(users).map(ApiUserMapperKt.userConverter(formatter)).collect(StreamCollectors.toList());
      } else {
         userItems = Collections.emptyList();
      }

      ListQuery listQuery;
      if(userList.getType() == ApiProperties.Type.LIST) {
         listQuery = new ListQuery.FeedQuery(userList.getFeedKey(), userList.getMaxNumber(), userList.getSortOrder());
      } else {
         // Any other type, including a null type, throws IllegalStateException.
         if(userList.getType() != ApiProperties.Type.PICK) {
            throw new IllegalStateException("Unsupported ApiProperties.Type:" + userList.getType());
         }

         listQuery = new ListQuery.PickUsers(userList.getUserIds());
      }

      return new ContentBlock.UserList(userList.getId(), userList.getTitle(), listQuery, userItems);
   }
}

/*
 * Converts a Widget.LinkList into a ContentBlock.LinkList by mapping each link through
 * WidgetLinkMapper's converter. The converter field wraps the same conversion as a BatchOperation
 * for stream-style callers.
 */
package app.content.mapping3;

import app.content.model.ContentBlock;
import functional.BatchOperation;
import stream.FluentStream;
import stream.StreamCollectors;
import com.calvinor.android.http.model.Widget;

import java.util.Collections;
import java.util.List;

public abstract class WidgetMapper {
   /**
    * Casts its argument to Widget.LinkList, so input of any other type throws ClassCastException.
    */
   public static final BatchOperation converter = new BatchOperation() {
      @Override
      public Object apply(Object widget) {
         return this.convert((Widget.LinkList)widget);
      }

      public ContentBlock.LinkList convert(Widget.LinkList widget) {
         return WidgetMapper.convertWidget(widget);
      }
   };

   public static ContentBlock.LinkList convertWidget(Widget.LinkList widget) {
      List links = widget.getLinks();
      // A missing link list becomes an empty one, giving a LinkList with no items instead of
      // failing.
      if(links == null) {
         links = Collections.emptyList();
      }

      List linkItems = (List)FluentStream.of(links).map(WidgetLinkMapper.INSTANCE.getConverter()).collect(StreamCollectors.toList());
      return new ContentBlock.LinkList(widget.getId(), widget.getTitle(), linkItems);
   }
}

/*
 * Value holder for a page section, made only through Builder. Callers set fields on a Builder,
 * build copies them into a PageSection through the private constructor, and toBuilder copies them
 * back to make edited copies. TO_TITLE exposes getTitle as a BatchOperation.
 */
package app.content.model;

import app.feed2.LocalizedString;
import functional.BatchOperation;
import java.util.Collections;
import java.util.List;

/**
 * Section with a title, items, decoration and layout
 */
public final class PageSection {
    private final int pageSize;

    /**
     * apply casts its argument to PageSection, so any other object raises ClassCastException.
     */
    public static final BatchOperation TO_TITLE = new BatchOperation() {
        @Override
        public Object apply(Object obj) {
            return getTitle((PageSection) obj);
        }
        public String getTitle(PageSection input) {
            return input.getTitle();
        }};

    private final String title;
    private final LocalizedString decoration;

    /**
     * Copies all five fields into a new Builder. items is already the unmodifiable list, so a
     * rebuilt section wraps that view again.
     */
    public Builder toBuilder() {
        return newBuilder().setPageSize(pageSize).setItems(items).setTitle(title)
                .setDecoration(decoration).setLayout(layout);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getPageSize() {
        return pageSize;
    }

    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public LocalizedString getDecoration() {
        return decoration;
    }

    public Layout2 getLayout() {
        return layout;
    }

    private final Layout2 layout;
    private final List items;

    /**
     * Private, so Builder.build is the only way to create a section.
     */
    private PageSection(String title, int pageSize,
                        LocalizedString decoration,
                        Layout2 layout,
                        List items) {
        this.pageSize = pageSize;
        this.items = items;
        this.title = title;
        this.decoration = decoration;
        this.layout = layout;
    }

    /**
     * Layout of a section
     */
    public static enum Layout2 {
        LIST, SPOTLIGHT
    }

    /**
     * Builder for a page section
     */
    public static final class Builder {

        private int pageSize;
        private List items;
        private String title;
        private LocalizedString decoration;
        private Layout2 layout;
        {
            // The page size defaults to 3 when setPageSize is never called.
            pageSize = 3;
        }


        /**
         * A null items list becomes an empty list. Otherwise the list is wrapped as unmodifiable,
         * but only as a view, so later changes to the caller's list still show through getItems.
         */
        public PageSection build() {
            return new PageSection(title, pageSize, decoration,
                    layout, items == null ? Collections.<Object>emptyList() : Collections
                    .<Object>unmodifiableList(items));
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setItems(List items) {
            this.items = items;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDecoration(LocalizedString decoration) {
            this.decoration = decoration;
            return this;
        }

        public Builder setLayout(Layout2 layout) {
            this.layout = layout;
            return this;
        }
    }
}

/*
 * Builds a new Content.ContentTypeAdapters on each call from ten adapters passed by position. The
 * LocalizedStringConverters converter fills the second, fourth, fifth and sixth slots, so
 * reordering the arguments would attach a converter to the wrong slot.
 */
package app.db.content;

import content.Content;

import db.converters.LocalizedStringConverters;
import db.converters.ReactionCountsConverters;
import db.converters.LongConverters;
import db.converters.TagListConverters;
import db.converters.ReactionTypeListConverters;

import community.db.converters.LocalizedDocumentConverters;

public abstract class ConfigFactory {
  public static final Content.ContentTypeAdapters createConfig() {
    return new Content.ContentTypeAdapters(ContentAdapters.getAdapter(), LocalizedStringConverters.getConverter(), LongConverters.getConverter(), LocalizedStringConverters.getConverter(), LocalizedStringConverters.getConverter(), LocalizedStringConverters.getConverter(), TagListConverters.getConverter(), LocalizedDocumentConverters.getLocalizedDocumentConverter(), ReactionTypeListConverters.getListConverter(), ReactionCountsConverters.getConverter());
  }
}

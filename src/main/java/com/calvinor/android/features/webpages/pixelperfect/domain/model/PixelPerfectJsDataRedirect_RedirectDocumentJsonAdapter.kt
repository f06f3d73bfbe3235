package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.calvinor.android.http.model.ApiRedirectDocument
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectDocument: url is a required string, and document is an optional
 * ApiRedirectDocument.
 */
public class PixelPerfectJsDataRedirect_RedirectDocumentJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectDocument>() {
  /**
   * Index 0 is url and index 1 is document, which must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "document")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  /**
   * Parsing the document value is left to the adapter Moshi provides for ApiRedirectDocument.
   */
  private val nullableApiRedirectDocumentAdapter: JsonAdapter<ApiRedirectDocument> =
      moshi.adapter(ApiRedirectDocument::class.java, AnnotationSets.emptySet(), "document")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectDocument {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var document_tmp:ApiRedirectDocument? = null
    _reader.b()
    while(_reader.p()) {
      when(_reader.E(options)) {
        0 -> {
          url_tmp = stringAdapter.fromJson(_reader)
          if(url_tmp == null)
          {
              throw JsonErrors.unexpectedNull("url", "url", _reader)
          }
        }
        1 -> {
          // A null or missing document is allowed; only url is checked.
          document_tmp = nullableApiRedirectDocumentAdapter.fromJson(_reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // Unknown names and their values are skipped, so payloads with more fields still parse.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectDocument =
        PixelPerfectJsDataRedirect.RedirectDocument(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        document = document_tmp
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectDocument?): Unit {
    if(`value` == null)
    {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectDocument? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("document")
    // The document key is always written, as JSON null when absent.
    nullableApiRedirectDocumentAdapter.toJson(_writer, _value.document)
    _writer.q()
  }

  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectDocument")
      append(')')
  }
}

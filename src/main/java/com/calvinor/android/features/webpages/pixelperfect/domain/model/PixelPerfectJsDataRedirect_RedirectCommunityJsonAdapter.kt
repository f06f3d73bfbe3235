package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectCommunity: url and id are required strings, and section is optional.
 */
public class PixelPerfectJsDataRedirect_RedirectCommunityJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectCommunity>() {
  /**
   * Index order here must match the when branches: 0 is url, 1 is id, 2 is section.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "section")

  /**
   * This single string adapter is shared by url and id, and the nullness checks are done by hand
   * after each read.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  private val nullablePixelPerfectJsRedirectSectionAdapter: JsonAdapter<PixelPerfectJsRedirectSection>
      = moshi.adapter(PixelPerfectJsRedirectSection::class.java, AnnotationSets.emptySet(),
      "section")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectCommunity {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var id_tmp:String? = null
    var section_tmp:PixelPerfectJsRedirectSection? = null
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
          id_tmp = stringAdapter.fromJson(_reader)
          if(id_tmp == null)
          {
              throw JsonErrors.unexpectedNull("id", "id", _reader)
          }
        }
        2 -> {
          // Unlike url and id, a JSON null or missing section is accepted and stays null in the
          // result.
          section_tmp = nullablePixelPerfectJsRedirectSectionAdapter.fromJson(_reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // An unrecognised key and its value are both skipped, so new fields sent by the page do
          // not fail parsing.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectCommunity =
        PixelPerfectJsDataRedirect.RedirectCommunity(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        id = id_tmp ?: throw JsonErrors.missingProperty("id", "id", _reader),
        section = section_tmp
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectCommunity?): Unit {
    if(`value` == null)
    {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectCommunity? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("id")
    stringAdapter.toJson(_writer, _value.id)
    _writer.u("section")
    // section is always written, as JSON null when it is absent, so the output keeps all three
    // keys.
    nullablePixelPerfectJsRedirectSectionAdapter.toJson(_writer, _value.section)
    _writer.q()
  }

  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectCommunity")
      append(')')
  }
}

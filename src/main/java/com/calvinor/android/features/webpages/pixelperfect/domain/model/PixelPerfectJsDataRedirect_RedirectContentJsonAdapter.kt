package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectContent: url and id are required, while section and filters may be null
 * or absent.
 */
public class PixelPerfectJsDataRedirect_RedirectContentJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectContent>() {
  /**
   * The index of each name must stay aligned with the when branches 0 to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "section",
      "filters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  private val nullablePixelPerfectJsRedirectSectionAdapter: JsonAdapter<PixelPerfectJsRedirectSection>
      = moshi.adapter(PixelPerfectJsRedirectSection::class.java, AnnotationSets.emptySet(),
      "section")

  /**
   * The nested filters object is handed whole to its own adapter; this class does not look inside
   * it.
   */
  private val nullablePixelPerfectJsFiltersSectionAdapter: JsonAdapter<PixelPerfectJsFiltersSection>
      = moshi.adapter(PixelPerfectJsFiltersSection::class.java, AnnotationSets.emptySet(),
      "filters")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectContent {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var id_tmp:String? = null
    var section_tmp:PixelPerfectJsRedirectSection? = null
    var filters_tmp:PixelPerfectJsFiltersSection? = null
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
          // section and filters keep whatever their adapters return, including null, and they are
          // never checked.
          section_tmp = nullablePixelPerfectJsRedirectSectionAdapter.fromJson(_reader)
        }
        3 -> {
          filters_tmp = nullablePixelPerfectJsFiltersSectionAdapter.fromJson(_reader)
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // Extra keys are dropped with their values, so a payload that grows new fields still
          // parses.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectContent =
        PixelPerfectJsDataRedirect.RedirectContent(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        id = id_tmp ?: throw JsonErrors.missingProperty("id", "id", _reader),
        section = section_tmp,
        filters = filters_tmp
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectContent?): Unit {
    if(`value` == null)
    {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectContent? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("id")
    stringAdapter.toJson(_writer, _value.id)
    _writer.u("section")
    nullablePixelPerfectJsRedirectSectionAdapter.toJson(_writer, _value.section)
    _writer.u("filters")
    // Null optional fields are still written out as JSON null rather than left out.
    nullablePixelPerfectJsFiltersSectionAdapter.toJson(_writer, _value.filters)
    _writer.q()
  }

  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectContent")
      append(')')
  }
}

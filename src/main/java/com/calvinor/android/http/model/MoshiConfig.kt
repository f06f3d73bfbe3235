package com.calvinor.android.http.model

import app.http.errors.ApiErrorResponseAdapter
import com.calvinor.android.http.model.request.CalviNorEventRequest
import com.calvinor.android.http.model.request.CoveoEventRequest
import com.calvinor.android.http.model.response.MessageResponse
import app.feed2.LocalizedString
import app.time.Timestamp
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.ZonedDateTime

/**
 * The Moshi of the app's Retrofit clients. The models find their generated adapters by name; error
 * bodies are read as MessageResponse by ApiErrorResponseAdapter, in either of the API's two shapes.
 * The analytics requests' sealed parts are written and read by the label that each subtype carries,
 * a Timestamp and a kotlinx Instant as an ISO-8601 instant, a ZonedDateTime as its ISO-8601 text, a LocalizedString
 * and ApiTranslations as their object of translations, and a notification's description with its raw JSON. A widget's
 * sealed property parts have their own adapters; the models with no generated adapter in the tree (a search's request, the
 * content's components and their properties) are read and written through moshi-kotlin's reflection.
 */
object MoshiConfig {
    @JvmField
    val CALVINOR_MOSHI: Moshi = Moshi.Builder()
        .add(MessageResponse::class.java, ApiErrorResponseAdapter())
        .add(LocalizedString::class.java, LocalizedStringJsonAdapter().nullSafe())
        .add(ApiTranslations::class.java, ApiTranslationsJsonAdapter())
        .add(Timestamp::class.java, DocumentType().nullSafe())
        .add(ZonedDateTime::class.java, ApiZonedDateTimeJsonAdapter.nullSafe())
        .add(kotlinx.datetime.Instant::class.java, InstantJsonAdapter().nullSafe())
        .add(ApiNotification.Description::class.java, ApiNotificationDescriptionJsonAdapter().nullSafe())
        .add(
            PolymorphicJsonAdapterFactory.of(CalviNorEventRequest.Action::class.java, "type")
                .withSubtype(CalviNorEventRequest.Action.MobileAction::class.java, "MOBILE_ACTION")
                .withSubtype(CalviNorEventRequest.Action.Impression::class.java, "IMPRESSION")
                .withSubtype(CalviNorEventRequest.Action.View::class.java, "VIEW")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(CoveoEventRequest::class.java, "actionCause")
                .withSubtype(CoveoEventRequest.SearchSubmit::class.java, "searchboxSubmit")
                .withSubtype(CoveoEventRequest.ClearSearch::class.java, "searchboxClear")
                .withSubtype(CoveoEventRequest.FacetSelect::class.java, "facetSelect")
                .withSubtype(CoveoEventRequest.FacetUnselect::class.java, "facetDeselect")
                .withSubtype(CoveoEventRequest.ClearAllFacets::class.java, "facetClearAll")
                .withSubtype(CoveoEventRequest.NextPage::class.java, "pagerNext")
                .withSubtype(CoveoEventRequest.CoveoOpenItem::class.java, "documentOpen")
                .withSubtype(CoveoEventRequest.ResultsSort::class.java, "resultsSort")
        )
        .add(ApiPropertiesPartsJsonAdapters)
        .addLast(KotlinJsonAdapterFactory())
        .build()
}

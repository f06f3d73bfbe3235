package mapping

import app.raltavan.DbRaltaVanData
import app.report.ContentKind
import com.calvinor.android.http.model.ApiReportResourceType
import feed.state.RaltaVanData

/** The reported-resources call's type of the same name. */
fun ContentKind.toApiType(): ApiReportResourceType = ApiReportResourceType.valueOf(name)

/** The device's row of an owner's pending-report flag, keyed by organisation and owner. */
fun RaltaVanData.toDbRaltaVanData(organizationId: String, ownerId: String): DbRaltaVanData =
    DbRaltaVanData(organizationId, ownerId, hasPendingReport)

fun DbRaltaVanData.toRaltaVanData(): RaltaVanData = RaltaVanData(has_pending_reports)

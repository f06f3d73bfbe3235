/*
 * Checks that the driver from createDriver holds the document table. DocumentQueries, with
 * LinkDependenciesProvider's adapters, must return only one space's documents and must replace a
 * row inserted again under the same id.
 */
package app.database3

import org.robolectric.RuntimeEnvironment
import app.converters3.LinkDependenciesProvider
import app.database7.createDriver
import app.db.document.DbDocument
import app.db.document.DocumentQueries
import app.storage.documents.DocumentContainerType
import app.storage.documents.DocumentSource
import app.time.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseSchemaTest {

    @Test
    fun theDriverCreatesTheSchemaAndADocumentIsReadBackByItsSpace() {
        val driver = createDriver(RuntimeEnvironment.getApplication())
        val documents = DocumentQueries(driver, LinkDependenciesProvider.provide())
        val document = DbDocument(
            "d1", "s1", "o1", "Plan.pdf", "https://example.com/plan.pdf", DocumentSource.STORAGE,
            DocumentContainerType.COMMUNITY, "application/pdf", 42, null, Timestamp(1_700_000_000_000), null,
        )

        documents.insert(document)
        documents.insert(document.copy(document_id = "d2", document_space_id = "s2"))
        // This insert reuses id d1 and space s1. The list below holds only the renamed row, so the
        // insert replaced the first row rather than adding a second.
        documents.insert(document.copy(document_name = "Plan v2.pdf"))

        // d2 belongs to s2, so a query for s1 leaves it out.
        assertEquals(listOf(document.copy(document_name = "Plan v2.pdf")), documents.selectBySpaceId("s1").executeAsList())
        driver.close()
    }
}

/*
 * Gives transaction support over the driver and keeps the certificate adapter holder it receives
 * for its whole lifetime.
 */
package app.learning4

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

class LearnerCertificateQueries(
    driver: SqlDriver,
    private val dbLearnerCertificateAdapter: CertificateDateAdapterHolder,
) : TransacterImpl(driver)

package app.learning4

import app.cash.sqldelight.ColumnAdapter
import app.time.Timestamp

/**
 * Holds the adapter mapping a certification date between Timestamp and its stored String column
 * value.
 */
public class CertificateDateAdapterHolder(
  private val learner_certificate_certification_dateAdapter: ColumnAdapter<Timestamp, String>,
)

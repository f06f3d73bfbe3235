package app.database5

import app.query.e_2
import app.query.f_2
import app.database.c_2

/**
 * Holds separate listener lists per table; a query registered here is only re-run when a write
 * notifies this exact list instance.
 */
public class ListenerRegistry internal constructor(
  private val database: AppDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), e_2 {
  private val mobileConfigListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  private val mobileConfigDeleteListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  private val mobileConfigSelectListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public val searchTabListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public val postListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public val shareListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public val deepLinkListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()

  public val exploreListeners: MutableList<at0.b_2<*>> = dt0.a_2.a()
}

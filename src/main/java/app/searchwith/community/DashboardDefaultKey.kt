package app.searchwith.community

/**
 * Returns null for every item, whatever its type or value.
 */
object DashboardDefaultKey : (Any?) -> Any? {
  override fun invoke(it: Any?): Any? {
        return null
    }
}

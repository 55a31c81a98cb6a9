/*
 * Adapts a per-item key function into a lookup by index, and an out-of-range index throws.
 */
package app.searchwith.community

class DashboardItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

/*
 * Adapts a per-item content type function into a lookup by index into the item list.
 */
package app.searchwith.community

class DashboardItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

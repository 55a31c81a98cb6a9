/*
 * Adapts a per-item key function into a lookup by index into the users.
 */
package app.searchwith.community

class UsersItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}

package unnamed

/**
 * One-shot LiveData payload: [get] hands the content out once, later calls give null.
 */
class Event<T>(private val content: T) {

    private var handled = false

    fun get(): T? {
        if (handled) return null
        handled = true
        return content
    }
}

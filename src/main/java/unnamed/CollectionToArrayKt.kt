/*
 * Copies a collection's elements into an array, following the rules of Collection.toArray, either
 * into a fresh array or into one the caller supplies. Both public functions pass toArrayImpl three
 * lambdas. They decide what an empty collection returns, how storage for the expected size is
 * obtained, and how to finish when fewer elements arrive than expected.
 */
package unnamed

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2

@Deprecated(message = "This function will be made internal in a future release")
@JvmName(name = "toArray")
public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // Collection.toArray(T[]) requires a NullPointerException for a null target array
    if (array == null) throw NullPointerException()
    return toArrayImpl(
        collection,
        empty = {
            if (array.size > 0) array[0] = null
            array
        },
        alloc = { size ->
            if (size <= array.size) {
                // The caller's array is reused whenever it can hold every element.
                array
            } else {
                java.lang.reflect.Array.newInstance(
                    array.javaClass.componentType,
                    size
                ) as Array<Any?>
            }
        },
        trim = { result, size ->
            if (result === array) {
                // mark the end of the copied elements in the caller's array
                array[size] = null
                array
            } else {
                result.copyOf(size)
            }
        }
    )
}

@Deprecated(message = "This function will be made internal in a future release")
@JvmName(name = "toArray")
public fun toArray(collection: Collection<*>): Array<Any?> =
    toArrayImpl(
        collection,
        empty = { EMPTY_ARRAY },
        alloc = { size -> arrayOfNulls<Any?>(size) },
        trim = { result, size -> result.copyOf(size) }
    )

private inline fun toArrayImpl(
    collection: Collection<*>,
    empty: () -> Array<Any?>,
    alloc: (Int) -> Array<Any?>,
    trim: (Array<Any?>, Int) -> Array<Any?>
): Array<Any?> {
    // size is only a hint, because the loop copes with the iterator yielding more or fewer
    // elements.
    val size = collection.size
    if (size == 0) return empty()
    val it = collection.iterator()
    if (!it.hasNext()) return empty()

    var result = alloc(size)

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // the collection grew while iterating: enlarge by about half, capped at MAX_ARRAY_SIZE
            var newSize = (i * 3 + 1).ushr(1)
            // For example, i = 10 gives 31 >>> 1 = 15. If i * 3 + 1 overflows, newSize is not
            // above i, so the array jumps to MAX_ARRAY_SIZE, or an OutOfMemoryError is thrown once
            // that limit is reached.
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            // When fewer elements arrived than the array holds, trim receives the count actually
            // copied.
            if (!it.hasNext()) return trim(result, i)
        }
    }
}

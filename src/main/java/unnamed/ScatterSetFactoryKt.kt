package unnamed

import androidx.collection.MutableScatterSet
import androidx.collection.ScatterSet

/**
 * A single capacity-0 instance backs every result of scatterSetOf() and emptyScatterSet().
 */
private val EMPTY_SET: MutableScatterSet<Any?> = MutableScatterSet(0)

/** Returns an empty scatter set. */
@Suppress("UNCHECKED_CAST")
public fun <E> scatterSetOf(): ScatterSet<E> = EMPTY_SET as ScatterSet<E>

/** Returns scatter set with [elements]. */
public fun <E> scatterSetOf(vararg elements: E): ScatterSet<E> {
    // The set is sized for elements.size entries. Duplicates collapse, so the final size can be
    // smaller.
    val set = MutableScatterSet<E>(elements.size)
    set += elements
    // The mutable instance itself is returned, typed as read-only. No copy is made.
    return set as ScatterSet<E>
}

/** Returns empty scatter set. */
@Suppress("UNCHECKED_CAST")
public fun <E> emptyScatterSet(): ScatterSet<E> = EMPTY_SET as ScatterSet<E>

/** Returns scatter set with [element]. */
public fun <E> scatterSetOf(element: E): ScatterSet<E> =
    mutableScatterSetOf(element)

/** Returns scatter set with [element1] and [element2]. */
public fun <E> scatterSetOf(element1: E, element2: E): ScatterSet<E> =
    mutableScatterSetOf(element1, element2)

/** Returns scatter set with [element1], [element2], and [element3]. */
public fun <E> scatterSetOf(element1: E, element2: E, element3: E): ScatterSet<E> =
    mutableScatterSetOf(element1, element2, element3)

/** Returns mutable scatter set with [elements]. */
public fun <E> mutableScatterSetOf(vararg elements: E): MutableScatterSet<E> =
    MutableScatterSet<E>(elements.size).apply { plusAssign(elements) }

/** Returns an empty mutable scatter set. */
public fun <E> mutableScatterSetOf(): MutableScatterSet<E> = MutableScatterSet()

/** Returns a mutable scatter set with [element]. */
public fun <E> mutableScatterSetOf(element: E): MutableScatterSet<E> =
    MutableScatterSet<E>(1).apply { plusAssign(element) }

/** Returns a mutable scatter set with [element1] and [element2]. */
public fun <E> mutableScatterSetOf(element1: E, element2: E): MutableScatterSet<E> =
    MutableScatterSet<E>(2).apply { plusAssign(element1); plusAssign(element2) }

/** Returns a mutable scatter set with [element1], [element2], and [element3]. */
public fun <E> mutableScatterSetOf(
    element1: E,
    element2: E,
    element3: E
): MutableScatterSet<E> = MutableScatterSet<E>(3)
    .apply { plusAssign(element1); plusAssign(element2); plusAssign(element3) }

package unnamed;

import kotlin.Unit;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import java.util.Iterator;

import kotlin.DeprecationLevel;
import kotlin.jvm.functions.Function2;
import androidx.collection.SparseArrayCompat;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class SparseArrayKt {
	/**
	 * Returns `true` if this collection is not empty.
	 */
	public static final <T> boolean isNotEmpty(@NonNull SparseArrayCompat<T> receiver) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		return !receiver.isEmpty();
	}

	/**
	 * The number of key/value pairs in the collection.
	 */
	public static final <T> int getSize(@NonNull SparseArrayCompat<T> receiver) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		return receiver.size();
	}

	/**
	 * Returns `true` if the specified [key] is associated with any value.
	 *
	 * Note that this can match keys that have an associated `null` value.
	 */
	public static final <T> boolean contains(@NonNull SparseArrayCompat<T> receiver, int key) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		return receiver.containsKey(key);
	}

	/**
	 * Removes the entry for [key] only if it is mapped to [value].
	 */
	@kotlin.Deprecated(
			level = DeprecationLevel.HIDDEN,
			message = "Replaced with member function. Remove extension import!"
	)
	public static final boolean remove(SparseArrayCompat receiver, int key, Object value) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		// Hidden, so Kotlin callers resolve to the member remove(key, value). This only forwards
		// to it.
		return receiver.remove(key, value);
	}

	/**
	 * Returns the value for the given [index], or [defaultValue] if it is not present.
	 */
	public static final <T> T getOrDefault(@NonNull SparseArrayCompat<T> receiver, int index, T defaultValue) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		// The int is used as a key, not a position. The default is returned only when the key is
		// absent, not when it maps to null.
		return receiver.get(index, defaultValue);
	}

	/**
	 * Returns the value corresponding to the given [index], or from [defaultValue] function if such a key is not present in the array.
	 */
	public static final <T> T getOrElse(@NonNull SparseArrayCompat<T> receiver, int index, @NonNull Function0<? extends T> defaultValue) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
		T value = receiver.get(index);
		// A stored null counts as absent here, so the default is computed for both a missing key
		// and a key mapped to null. contains() reports true for the latter.
		return value == null ? defaultValue.invoke() : value;
	}

	/**
	 * Sets value for the corresponding [index].
	 */
	public static final <T> void set(@NonNull SparseArrayCompat<T> receiver, int index, T value){
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		receiver.put(index, value);
	}

	/**
	 * Returns a new array containing the entries of this array and of [other].
	 *
	 * Where both contain a key, the value from [other] is kept.
	 */
	@NonNull
	public static final <T>  SparseArrayCompat<T> plus(@NonNull SparseArrayCompat<T> receiver, @NonNull SparseArrayCompat<T> other) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		Intrinsics.checkNotNullParameter(other, "other");
		// Presized to the sum of both sizes, which overshoots when keys overlap. For example, 3
		// and 4 entries sharing 2 keys give capacity 7 for 5 entries.
		SparseArrayCompat<T> result = new SparseArrayCompat<>(receiver.size() + other.size());

		result.putAll(receiver);
		// Applied after the receiver, so on a duplicate key the value from other overwrites it.
		result.putAll(other);

		return result;
	}

	/**
	 * Performs the given [action] for each key/value entry.
	 */
	public static final <T> void forEach(@NonNull SparseArrayCompat<T> receiver, @NonNull Function2<? super Integer, ? super T, Unit> action) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		Intrinsics.checkNotNullParameter(action, "action");
		// The size is read once. The action must not add or remove entries, or positions past the
		// new end get visited and entries shift under the loop.
		int size = receiver.size();

		for (int index = 0; index < size; ++index) {
			action.invoke(receiver.keyAt(index), receiver.valueAt(index));
		}
	}

	/**
	 * Returns [IntIterator] over keys in [SparseArrayCompat].
	 */
	@NonNull
	public static final <T>  IntIterator keyIterator(@NonNull SparseArrayCompat<T> receiver) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");
		// Walks positions in key order. hasNext rereads the size each call, and setIndex lets a
		// caller move the position directly.
		return new IntIterator() {
			public int index;

			@Override
			public int nextInt() {
				return receiver.keyAt(this.index++);
			}

			@Override
			public boolean hasNext() {
				return index < receiver.size();
			}

			public final int getIndex() {
				return this.index;
			}

			public final void setIndex(int index) {
				this.index = index;
			}
		};
	}

	/**
	 * Returns [Iterator] over values in [SparseArrayCompat].
	 */
	@NonNull
	public static final <T> Iterator<T> valueIterator(@NonNull SparseArrayCompat<T> receiver) {
		Intrinsics.checkNotNullParameter(receiver, "<this>");

		// Read-only. remove() always throws, and entries must be removed through the array itself.
		final class ValueIterator implements Iterator<T>, KMappedMarker {
			public int index;
			final SparseArrayCompat<T> array;

			public ValueIterator(final SparseArrayCompat<T> array) {
				this.array = array;
			}

			public boolean hasNext() {
				return index < array.size();
			}

			public T next() {
				return array.valueAt(index++);
			}

			public void remove() {
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			}

			public final int getIndex() {
				return index;
			}

			public final void setIndex(int index) {
				this.index = index;
			}
		}

		return new ValueIterator(receiver);
	}
}

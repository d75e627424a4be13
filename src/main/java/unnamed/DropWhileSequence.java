/*
 * Lazily skips the leading elements of a wrapped sequence while a predicate holds, then yields
 * every remaining element unchanged, including later elements that match the predicate. Each
 * iterator() call builds a fresh DropIterator over a new source iterator. The predicate first runs
 * on the first hasNext() or next() call, not at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import java.util.Iterator;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * A sequence that skips the leading elements of {@link #sequence} while {@link #predicate} returns true.
 */
public final class DropWhileSequence<T> implements Sequence<T> {
   @NotNull
   public final Sequence<T> sequence;
   @NotNull
   public final Function1<T, Boolean> predicate;

   public DropWhileSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, Boolean> predicate) {
      Intrinsics.checkNotNullParameter(sequence, "sequence");
      Intrinsics.checkNotNullParameter(predicate, "predicate");
      // These casts only widen how the values are read: elements are taken out of the sequence and
      // passed into the predicate, never written back.
      this.sequence = (Sequence<T>) sequence;
      this.predicate = (Function1<T, Boolean>) predicate;
   }

   @Override
   @NotNull
   public Iterator<T> iterator() {
      final class DropIterator implements Iterator<T>, KMappedMarker {
         public final Iterator<T> iterator;
         // -1: not dropped yet, 1: nextItem holds the first kept element, 0: done dropping
         public int dropState;
         public T nextItem;

         public DropIterator() {
            this.iterator = sequence.iterator();
            this.dropState = -1;
         }

         public final Iterator<T> getIterator() {
            return this.iterator;
         }

         public final int getDropState() {
            return this.dropState;
         }

         public final void setDropState(int dropState) {
            this.dropState = dropState;
         }

         public final T getNextItem() {
            return this.nextItem;
         }

         public final void setNextItem(T nextItem) {
            this.nextItem = nextItem;
         }

         /**
          * Consumes elements until the predicate rejects one, parks it in nextItem and sets state
          * 1. If the source runs out first, it sets state 0 with nothing parked. Example: for 1,
          * 2, 5, 1 with x < 3, it consumes 1 and 2 and parks 5.
          */
         private final void drop() {
            while(this.iterator.hasNext()) {
               T item = this.iterator.next();
               if (!((Boolean)predicate.invoke(item)).booleanValue()) {
                  this.nextItem = item;
                  this.dropState = 1;
                  return;
               }
            }

            this.dropState = 0;
         }

         @Override
         public boolean hasNext() {
            if (this.dropState == -1) {
               this.drop();
            }

            // A parked element counts as available even when the source is already exhausted; in
            // state 0 the answer comes straight from the source.
            return this.dropState == 1 || this.iterator.hasNext();
         }

         @Override
         public T next() {
            if (this.dropState == -1) {
               this.drop();
            }

            if (this.dropState == 1) {
               Object result = this.nextItem;
               // Clearing the slot drops the reference, and state 0 makes every later call pass
               // straight through to the source, so the predicate is never checked again. In the
               // example, next() returns 5, then 1 from the source.
               this.nextItem = (T) null;
               this.dropState = 0;
               return (T)result;
            } else {
               return this.iterator.next();
            }
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }

      return (Iterator)(new DropIterator());
   }
}

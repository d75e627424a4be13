/*
 * A channel-flow operator that passes values through unchanged. Collecting it collects the
 * upstream flow directly. When buffering or context operators fuse with it, create builds the same
 * wrapper around the same upstream with the new context, capacity and overflow settings.
 * dropChannelOperators hands back the bare upstream flow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PassThroughChannelFlow<T> extends ChannelFlowOperator<T, T> {

   // Default-argument constructor: bits of defaultsMask select which parameters take their defaults
   public PassThroughChannelFlow(Flow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, DefaultConstructorMarker marker) {
      // Bits 2, 4 and 8 select defaults for context, capacity and overflow in that order, and the
      // flow argument is never defaulted. For example, a mask of 12 keeps the given context, sets
      // capacity to -3 and uses SUSPEND.
      this(flow, (defaultsMask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : context,
            (defaultsMask & 4) != 0 ? -3 : capacity,
            (defaultsMask & 8) != 0 ? BufferOverflow.SUSPEND : onBufferOverflow);
   }

   public PassThroughChannelFlow(@NotNull Flow<? extends T> flow, @NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
      super(flow, context, capacity, onBufferOverflow);
   }

   @Override
   @NotNull
   public ChannelFlow<T> create(@NotNull CoroutineContext context, int capacity, @NotNull BufferOverflow onBufferOverflow) {
      // Reusing the same upstream keeps fused settings on a single wrapper instead of nesting one
      // wrapper inside another.
      return new PassThroughChannelFlow<>(flow, context, capacity, onBufferOverflow);
   }

   @Override
   @NotNull
   public Flow<T> dropChannelOperators() {
      return flow;
   }

   @Override
   @androidx.annotation.Nullable
   public Object flowCollect(@NotNull FlowCollector<? super T> collector, @NotNull Continuation<? super Unit> continuation) {
      // The suspension marker is returned unchanged so the caller suspends. Any other completed
      // result is reported as Unit.
      Object result = flow.collect(collector, continuation);
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}

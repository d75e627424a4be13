/*
 * Holds one shared NestedScrollConnection that takes part in no nested scroll. Both scroll
 * callbacks report a zero offset as consumed, and both fling callbacks report a zero velocity.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.coroutines.Continuation;

public final class NestedScrollDefaults {

    /** A connection that consumes nothing from scrolls and flings. */
    @NonNull
    public static final NestedScrollConnection NoOpNestedScrollConnection = new NestedScrollConnection() {
        @Override
        public long onPreScroll_OzD1aCk(long available, int source) {
            return OffsetUtils.Companion.getZero_F1C5BW0();
        }

        @Override
        public long onPostScroll_DzOQY0M(long consumed, long available, int source) {
            return OffsetUtils.Companion.getZero_F1C5BW0();
        }

        @Override
        @Nullable
        public Object onPreFling_QWom1Mo(long available, @NonNull Continuation<? super Velocity> continuation) {
            // Returns the boxed result directly, not the coroutine suspension marker, so the
            // caller goes on at once and the continuation is never used.
            return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
        }

        @Override
        @Nullable
        public Object onPostFling_RZ2iAVY(long consumed, long available, @NonNull Continuation<? super Velocity> continuation) {
            return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
        }
    };
}

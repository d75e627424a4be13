/*
 * Wraps an int code for a direction in which focus can move, with equality, hashing and text
 * decided by that int alone. The static *_impl methods work on the raw int, and the instance
 * methods call them with the stored value, so an int and a boxed instance behave the same. NEXT
 * through OUT hold codes 1 to 8, and each Companion getter returns one of these constants.
 * toString_impl turns a code into its name.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.compose.runtime.Immutable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.compose.ui.ExperimentalComposeUiApi;

/**
 * Represents the directions in which focus can move.
 */
@Immutable
public final class FocusDirection {

    public final int value;

    private FocusDirection(final int value) {
        this.value = value;
    }

    /**
     * No check is made on the value, so box_impl(0) or box_impl(9) still gives an instance, which
     * prints as "Invalid FocusDirection".
     */
    public static final FocusDirection box_impl(int v) {
        return new FocusDirection(v);
    }

    /**
     * Returns its argument unchanged, so a direction is just its int code and the constants below
     * are plain ints.
     */
    public static int constructor_impl(int value) {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(this.value, other);
    }

    /**
     * Gives false for null or for any object that is not a FocusDirection; otherwise it compares
     * the codes, so equals_impl(3, box_impl(3)) is true.
     */
    public static boolean equals_impl(int v, Object o) {
        if (!(o instanceof FocusDirection)) {
            return false;
        }
        return v == ((FocusDirection) o).unbox_impl();
    }

    public static final boolean equals_impl0(int value, int other) {
        return value == other;
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.value);
    }

    /**
     * Integer.hashCode returns the int itself, so equal codes always give equal hashes, as equals
     * requires.
     */
    public static int hashCode_impl(int v) {
        return Integer.hashCode(v);
    }

    @Override
    @NonNull
    public String toString() {
        return toString_impl(this.value);
    }

    @NonNull
    public static String toString_impl(int v) {
        // Codes are tested in order: 4 fails NEXT, PREVIOUS and LEFT, then matches RIGHT and gives
        // "Right"; a code outside 1 to 8 reaches the last branch.
        return equals_impl0(v, NEXT) ? "Next" :
                equals_impl0(v, PREVIOUS) ? "Previous" :
                equals_impl0(v, LEFT) ? "Left" :
                equals_impl0(v, RIGHT) ? "Right" :
                equals_impl0(v, UP) ? "Up" :
                equals_impl0(v, DOWN) ? "Down" :
                equals_impl0(v, IN) ? "In" :
                equals_impl0(v, OUT) ? "Out" :
                        "Invalid FocusDirection";
    }

    public final int unbox_impl() {
        return this.value;
    }

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * Each of the eight codes is distinct, so no two names in toString_impl can match the same
     * value.
     */
    public static final int NEXT = constructor_impl(1);
    public static final int PREVIOUS = constructor_impl(2);
    public static final int LEFT = constructor_impl(3);
    public static final int RIGHT = constructor_impl(4);
    public static final int UP = constructor_impl(5);
    public static final int DOWN = constructor_impl(6);
    public static final int IN = constructor_impl(7);
    public static final int OUT = constructor_impl(8);

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getDown_dhqQ_8s() {
            return FocusDirection.DOWN;
        }

        public final int getIn_dhqQ_8s() {
            return FocusDirection.IN;
        }

        public final int getLeft_dhqQ_8s() {
            return FocusDirection.LEFT;
        }

        public final int getNext_dhqQ_8s() {
            return FocusDirection.NEXT;
        }

        /**
         * These empty methods exist only to carry the ExperimentalComposeUiApi marker for the In
         * and Out getters.
         */
        @ExperimentalComposeUiApi
        public static void getIn_dhqQ_8s$annotations() {
        }

        @ExperimentalComposeUiApi
        public static void getOut_dhqQ_8s$annotations() {
        }

        public final int getOut_dhqQ_8s() {
            return FocusDirection.OUT;
        }

        public final int getPrevious_dhqQ_8s() {
            return FocusDirection.PREVIOUS;
        }

        public final int getRight_dhqQ_8s() {
            return FocusDirection.RIGHT;
        }

        public final int getUp_dhqQ_8s() {
            return FocusDirection.UP;
        }
    }

}

/*
 * Builds a lookup table from BaseQuickAdapter.AnimationType ordinals to fixed case numbers, filled
 * once when the class loads.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class AnimationTypeMapping {
    /**
     * Sized to all enum constants so any ordinal is a valid index; AlphaIn through SlideInRight
     * get 1 to 5, and any other constant keeps the default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BaseQuickAdapter.AnimationType.values().length];

    static {
        $EnumSwitchMapping$0[BaseQuickAdapter.AnimationType.AlphaIn.ordinal()] = 1;
        $EnumSwitchMapping$0[BaseQuickAdapter.AnimationType.ScaleIn.ordinal()] = 2;
        $EnumSwitchMapping$0[BaseQuickAdapter.AnimationType.SlideInBottom.ordinal()] = 3;
        $EnumSwitchMapping$0[BaseQuickAdapter.AnimationType.SlideInLeft.ordinal()] = 4;
        $EnumSwitchMapping$0[BaseQuickAdapter.AnimationType.SlideInRight.ordinal()] = 5;
    }
}

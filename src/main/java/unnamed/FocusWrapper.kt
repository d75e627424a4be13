/*
 * Forwards focus state to a focus-event modifier. When the modifier changes, it reports the state
 * of the next focus wrapper or of a focus node found among the children, and Inactive if neither
 * exists. Propagated events reach this modifier before being passed on.
 */
package unnamed

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.node.LayoutNodeWrapper

class FocusWrapper(wrapped: LayoutNodeWrapper, modifier: FocusEventInternalModifier) :
    ModifierWrapper<FocusEventInternalModifier>(wrapped, modifier) {

    override fun onModifierChanged() {
        super.onModifierChanged()
        val focusNode = wrapped.findNextFocusWrapper() ?: searchChildrenForFocusNode(layoutNode)
        val focusState = (focusNode?.modifier as FocusStateInternalModifier?)?.focusState
            ?: FocusStateImpl.Inactive
        modifier.onFocusEvent(focusState)
    }

    override fun propagateFocusEvent(focusState: FocusState) {
        modifier.onFocusEvent(focusState)
        super.propagateFocusEvent(focusState)
    }
}

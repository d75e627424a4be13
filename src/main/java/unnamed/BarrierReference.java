/*
 * Translates a stored direction and margin onto a Barrier widget that is created lazily and only
 * on first need. The setters only record values; nothing reaches the widget until apply runs.
 * apply first makes sure the widget exists through getHelperWidget. It then maps the direction to
 * a numeric barrier type and pushes that type and the margin.
 */
package unnamed;

import androidx.constraintlayout.core.state.ConstraintReference;
import androidx.constraintlayout.core.state.HelperReference;
import androidx.constraintlayout.core.state.State;
import androidx.constraintlayout.core.widgets.Barrier;
import androidx.constraintlayout.core.widgets.HelperWidget;

/**
 * Barrier Reference
 */
public class BarrierReference extends HelperReference {

    public State.Direction direction;
    public int margin;

    public Barrier barrierWidget;

    public BarrierReference(State state) {
        super(state, State.Helper.BARRIER);
    }

    public void setBarrierDirection(State.Direction direction) {
        this.direction = direction;
    }

    @Override
    public ConstraintReference margin(Object value) {
        // Converts the dimension through the shared State and then reuses the int overload, so
        // both paths end in the same field.
        margin(mState.convertDimension(value));
        return this;
    }

    @Override
    public ConstraintReference margin(int value) {
        margin = value;
        return this;
    }

    @Override
    public void apply() {
        // Called only for its side effect: it guarantees barrierWidget is non-null before the
        // setters below use it.
        getHelperWidget();
        int type = 0;
        // direction must be set before apply. Start and left both give type 0, end and right give
        // 1, top gives 2 and bottom gives 3.
        switch (direction) {
            case LEFT:
            case START:
                type = 0;
                break;
            case RIGHT:
            case END:
                type = 1;
                break;
            case TOP:
                type = 2;
                break;
            case BOTTOM:
                type = 3;
                break;
        }
        barrierWidget.setBarrierType(type);
        barrierWidget.setMargin(margin);
    }

    @Override
    public HelperWidget getHelperWidget() {
        if (barrierWidget == null) {
            barrierWidget = new Barrier();
        }
        return barrierWidget;
    }
}

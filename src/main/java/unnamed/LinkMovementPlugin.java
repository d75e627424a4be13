package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonPlugin;

public class LinkMovementPlugin extends AbstractMarkwonPlugin {

    /**
     * @deprecated use {@link #link()} instead
     */
    @Deprecated
    @NonNull
    public static LinkMovementPlugin create() {
        return create(LinkMovementMethod.getInstance());
    }

    @NonNull
    public static LinkMovementPlugin create(@NonNull MovementMethod movementMethod) {
        return new LinkMovementPlugin(movementMethod);
    }



    /**
     * <p>Provides {@link LinkMovementMethod} (via {@link android.widget.TextView#setMovementMethod(MovementMethod)})
     * when text is assigned to a TextView.</p>
     */
    @NonNull
    public static LinkMovementPlugin link() {
        return create(LinkMovementMethod.getInstance());
    }

    /**
     * <p>Does not provide MovementMethod. Useful when target view contains other interactive elements
     * thus clickable spans should be handled manually</p>
     */
    @NonNull
    public static LinkMovementPlugin none() {
        // A null method makes beforeSetText remove any movement method from the view.
        return new LinkMovementPlugin(null);
    }

    @Nullable
    public final MovementMethod movementMethod;

    public LinkMovementPlugin(@Nullable MovementMethod movementMethod) {
        this.movementMethod = movementMethod;
    }

    @Override
    public void configure(@NonNull MarkwonPlugin.Registry registry) {
        // Marks the movement method as explicitly managed, so CorePlugin does not assign one of
        // its own.
        registry.require(io.noties.markwon.core.CorePlugin.class)
                .hasExplicitMovementMethod(true);
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {

        // must check if we have to disable it or reassign it
        final MovementMethod currentMethod = textView.getMovementMethod();
        // Compares by reference and only sets when different, so the same instance is not
        // reapplied. With none(), a null here clears any movement method set earlier.
        if (currentMethod != movementMethod) {
            textView.setMovementMethod(movementMethod);
        }
    }
}

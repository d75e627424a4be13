/*
 * Creates a Markwon HeadingSpan for each heading node, styled by the configuration's theme and
 * sized by the heading level that the renderer stored in the render props.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import io.noties.markwon.core.CoreProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.core.spans.HeadingSpan;

public class HeadingSpanFactory implements SpanFactory {
    @Override
    @Nullable
    public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps) {
        return new HeadingSpan(configuration.theme(), CoreProps.HEADING_LEVEL.require(renderProps).intValue());
    }
}

/*
 * Creates a CompositeSequenceableLoader that wraps the given ExoPlayer loaders as one loader.
 */
package unnamed;

import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.CompositeSequenceableLoader;

@Deprecated
public final class LegacyCompositeLoaderFactory implements CompositeSequenceableLoaderFactory {

    @Override
    public SequenceableLoader createCompositeSequenceableLoader(
            SequenceableLoader... loaders) {
        // The varargs array is passed straight to the composite's constructor.
        return new CompositeSequenceableLoader(loaders);
    }
}

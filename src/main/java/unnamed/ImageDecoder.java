/*
 * Fixes the generic Decoder to DecoderInputBuffer input, ImageOutputBuffer output and
 * ImageDecoderException. A nested factory creates instances and reports format support.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.common.util.UnstableApi;

@UnstableApi
public interface ImageDecoder
        extends Decoder<DecoderInputBuffer, ImageOutputBuffer, ImageDecoderException> {

    /** Creates {@link ImageDecoder} instances. */
    interface DecoderFactory {
        @Deprecated
        DecoderFactory DEFAULT = new ImageDecoders.DefaultDecoderFactory();

        ImageDecoder createImageDecoder();

        int supportsFormat(Format format);
    }

    /**
     * May return null, so callers must handle a null result.
     */
    @Override
    @Nullable
    ImageOutputBuffer dequeueOutputBuffer() throws ImageDecoderException;

    @Override
    void queueInputBuffer(DecoderInputBuffer inputBuffer) throws ImageDecoderException;
}

package unnamed;

import java.io.IOException;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.extractor.ExtractorInput;

@Deprecated
public final class EbmlSniffer {

    public static final int MAX_SNIFF_BYTES = 1024;
    public static final int EBML_HEADER_ID = 0x1A45DFA3;

    public final ParsableByteArray scratch;
    public int position;

    public EbmlSniffer() {
        scratch = new ParsableByteArray(8);
    }

    public boolean sniff(ExtractorInput input) throws IOException {
        long inputLength = input.getLength();
        // The search covers at most 1024 bytes, or the whole input if its length is known and
        // shorter. A length of -1 means unknown.
        int bytesToSearch = (int) (inputLength != -1L && inputLength <= MAX_SNIFF_BYTES
                ? inputLength
                : MAX_SNIFF_BYTES);

        input.peekFully(scratch.getData(), /* offset= */ 0, /* length= */ 4);
        long tag = scratch.readUnsignedInt();
        position = 4;

        // The window slides one byte at a time until the last four bytes equal the header ID.
        while (tag != EBML_HEADER_ID) {
            if (++position == bytesToSearch) {
                return false;
            }

            input.peekFully(scratch.getData(), /* offset= */ 0, /* length= */ 1);
            /* Shift the next byte into the tag. */
            tag = (tag << Byte.SIZE) & 0xFFFFFF00L | (scratch.getData()[0] & 0xFF);
        }

        long endPosition, structureSize;

        structureSize = readUint(input);
        endPosition = position + structureSize;
        // Long.MIN_VALUE is readUint's marker for a zero first byte. When the length is known, the
        // header must end before the input does.
        if (structureSize == Long.MIN_VALUE || (inputLength != -1L && endPosition >= inputLength)) {
            return false;
        }

        while (position < endPosition) {
            /* Read the element ID. */
            if (readUint(input) == Long.MIN_VALUE) {
                return false;
            }

            structureSize = readUint(input);

            // A size must fit in an int to be skipped.
            if (structureSize < 0 || structureSize > Integer.MAX_VALUE) {
                return false;
            }

            if (structureSize != 0) {
                /* Skip the element body. */
                int bytesToSkip = (int) structureSize;

                input.advancePeekPosition(bytesToSkip);
                position += bytesToSkip;
            }
        }

        // The header is accepted only if its elements end exactly at the declared size.
        return position == endPosition;
    }

    /**
     * This reads a variable-length integer and advances position by its byte count. For example,
     * 0x42 0x86 has one leading zero, so one extra byte is read; the marker is cleared to give
     * 0x02, then 0x0286 = 646.
     */
    private long readUint(ExtractorInput input) throws IOException {
        byte[] scratchData = scratch.getData();

        /* Read the first byte that holds the size in the first zeroed bits. */
        input.peekFully(scratchData, /* offset= */ 0, /* length= */ 1);

        int intScratch = scratchData[0] & 0xFF;
        // A zero byte has no marker bit, so the length cannot be determined.
        if (intScratch == 0) {
            return Long.MIN_VALUE;
        }
        /* Start at 1000 0000 to find the first set bit. */
        int mask = 0x80;
        int length = 0;
        /* Count the leading zero bits, which give the number of extra bytes. */
        while ((intScratch & mask) == 0) {
            mask = mask >> 1;
            length++;
        }

        /* Clear the marker bit and read the remaining bytes of the unsigned int. */
        intScratch = intScratch & ~mask;
        input.peekFully(scratch.getData(), /* offset= */ 1, /* length= */ length);
        for (int i = 0; i < length; i++) {
            intScratch = (intScratch << Byte.SIZE) + (scratch.getData()[i + 1] & 0xFF);
        }

        /* Advance position by size of the unsigned int. */
        position += 1 + length;

        return intScratch;
    }
}

/*
 * Decodes a stream of Opus bytes to 16-bit PCM through a native decoder, and converts PCM buffers
 * to MP3 by running FFmpeg on temporary files. process splits the incoming bytes into 40-byte
 * frames and passes each one to opus2Pcm. It keeps any trailing partial frame in leftoverBytes for
 * the next call. The native handle lives in the static decoder field, which init, destroyDecoder
 * and the accessors share; opus2Pcm creates a 16 kHz mono decoder when the handle is -1.
 * convertPCMToMP3 does not touch the decoder: it writes the PCM to disk, runs executeFFmpegCommand
 * and reads the MP3 back.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import kotlin.jvm.internal.SourceDebugExtension;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.util.Log;

import com.shenju.opus.OpusDecoderJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SourceDebugExtension("SMAP\nBareOpus.kt\nKotlin\n*S Kotlin\n*F\n" +
        "+ 1 BareOpus.kt\n" +
        "com/pelrerex/libwifi/utils/OpusUtil\n" +
        "+ 2 ArraysJVM.kt\n" +
        "kotlin/collections/ArraysKt__ArraysJVMKt\n" +
        "*L\n" +
        "1#1,495:1\n" +
        "37#2,2:496\n" +
        "*S KotlinDebug\n" +
        "*F\n" +
        "+ 1 BareOpus.kt\n" +
        "com/pelrerex/libwifi/utils/OpusUtil\n" +
        "*L\n" +
        "481#1:496,2\n" +
        "*E\n")
public final class OpusConverter {
    /**
     * Log tag for executeFFmpegCommand; convertPCMToMP3 logs under the same literal string.
     */
    @NonNull
    public static final String TAG = "FFmpegUtil";
    @NonNull
    public static final OpusConverter INSTANCE = new OpusConverter();
    private OpusConverter() {

    }

    /**
     * Runs FFmpeg through FFmpegKit with the argument list and returns true only when the
     * session's return code is success. The two checked exceptions are logged and turned into
     * false, while other exceptions reach the caller.
     */
    private boolean executeFFmpegCommand(List<String> command) {
        try {
            // The call may throw these checked exceptions without declaring them
            if (false) {
                throw (IOException) null;
            }
            if (false) {
                throw (InterruptedException) null;
            }
            return com.arthenica.ffmpegkit.FFmpegKit.executeWithArguments(command.toArray(new String[0])).getReturnCode().isValueSuccess();
        } catch (IOException ex) {
            Log.e(TAG, "Error executing FFmpeg command: " + ex.getMessage(), ex);
            ex.printStackTrace();
        } catch (InterruptedException e) {
            Log.e(TAG, "Error executing FFmpeg command: " + e.getMessage(), e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Native decoder handle, static and so shared by every caller of INSTANCE; the value -1 makes
     * opus2Pcm create a decoder first.
     */
    public static long decoder = -1;
    /**
     * Tail of the previous process input that is shorter than one 40-byte frame; it is prepended
     * to the next input and cleared by init and destroyDecoder.
     */
    @Nullable
    public static byte[] leftoverBytes;

    /**
     * Decodes one frame into a fixed buffer and returns only the bytes produced; a non-positive
     * decoder result yields an empty array, which adds nothing when process concatenates.
     */
    private byte[] opus2Pcm(byte[] opusData) {
        if (decoder == -1) {
            init(16000,  1);
        }
        // Buffer size: 16000 / 1000 = 16 samples per ms, times 1 channel, 120 ms and 2 bytes per
        // sample, gives 3840 bytes.
        byte[] pcmData = new byte[16000 / 1000 * 1 * 120 * 2];
        int pcmSize = OpusDecoderJni.INSTANCE.decode(decoder, opusData, pcmData, opusData.length * 4);
        if (pcmSize > 0) {
            // pcmSize is treated as a count of 2-byte samples, so 320 samples copy the first 640
            // bytes.
            return kotlin.collections.ArraysKt.copyOfRange(pcmData, 0, pcmSize * 2);
        } else {
            return new byte[0];
        }

    }

    /**
     * Convert raw PCM data to MP3 using FFmpeg.
     *
     * @param pcmData Raw PCM bytes.
     * @param tempDir Working directory where temp files are created.
     * @param sampleRate Sample rate of the PCM (e.g., 16000).
     * @param channels Channel count (1 = mono, 2 = stereo).
     * @param bitDepth Bit depth, used for the duration estimate. The input is read as s16le.
     * @param bitrate Target MP3 bitrate (e.g., "192k", "320k").
     * @return MP3 bytes if success, otherwise null.
     */
    @Nullable
    public final byte[] convertPCMToMP3(
        @NonNull byte[] pcmData,
        @NonNull File tempDir,
        int sampleRate,
        int channels,
        int bitDepth,
        @NonNull String bitrate
    ) {
        try {
            if (!tempDir.exists()) {
                if (!tempDir.mkdirs()) {
                    Log.e("FFmpegUtil", "Failed to create output directory: " + tempDir.getAbsolutePath());
                    return null;
                }
            }

            // Both file names come from the current time in milliseconds; an existing file under
            // the same name is deleted before use.
            File pcmFile = new File(tempDir, System.currentTimeMillis() + "_temp.pcm");
            if (pcmFile.exists()) pcmFile.delete();

            File mp3File = new File(tempDir, System.currentTimeMillis() + "_temp.mp3");
            if (mp3File.exists()) mp3File.delete();

            // Write PCM
            FileOutputStream out = new FileOutputStream(pcmFile, false);
            // On a write failure the stream is closed with the error attached and the error is
            // rethrown into the outer catch, which returns null; on success the stream is closed
            // below with no error.
            try {
                out.write(pcmData);
                out.flush();
            } catch (Throwable t) {
                kotlin.io.CloseableKt.closeFinally(out, t);
                throw t;
            }
            kotlin.io.CloseableKt.closeFinally(out, null);

            // Diagnostic messages are built but not logged
            new StringBuilder().append("  Input: ").append(pcmFile.getPath());
            new StringBuilder().append("  Output: ").append(mp3File.getPath());
            new StringBuilder().append("  Sample rate: ").append(sampleRate).append(" Hz");
            new StringBuilder().append("  Channels: ").append(channels);
            new StringBuilder().append("  Bit depth: ").append(bitDepth);
            new StringBuilder().append("  MP3 bitrate: ").append(bitrate);

            // sanity check input file
            if (!pcmFile.exists()) {
                Log.e("FFmpegUtil", "Error: Input file " + pcmFile.getPath() + " not found!");
                return null;
            }

            long fileSize = pcmFile.length();
            // For example, 16000 Hz, 1 channel and bitDepth 16 give 2 bytes per sample and 32000
            // bytes per second, so a 64000-byte file estimates 2.00 seconds. A bitDepth below 8
            // makes bytesPerSecond 0, and the double division then yields Infinity or NaN instead
            // of throwing.
            int bytesPerSample = bitDepth / 8;
            int bytesPerSecond = sampleRate * channels * bytesPerSample;
            double durationEstimate = (double) fileSize / bytesPerSecond;

            new StringBuilder().append("  Input file size: ").append(fileSize).append(" bytes");
            String duration = String.format("%.2f", Arrays.copyOf(new Object[]{durationEstimate}, 1));
            new StringBuilder().append("  Estimated duration: ").append(duration).append(" seconds");

            // Build FFmpeg args for MP3 with ID3 tags
            List<String> cmd = new ArrayList<>();
            // -y lets FFmpeg overwrite the output path, and -f s16le, -ar and -ac describe the raw
            // PCM input, which carries no header of its own.
            cmd.add("-y");
            cmd.add("-f"); cmd.add("s16le");           // s16le input
            cmd.add("-ar"); cmd.add(String.valueOf(sampleRate));
            cmd.add("-ac"); cmd.add(String.valueOf(channels));
            cmd.add("-i"); cmd.add(pcmFile.getPath());

            // Encodes to MP3 at the given bitrate and writes both an ID3v2.3 tag and an ID3v1 tag.
            cmd.add("-codec:a"); cmd.add("mp3");
            cmd.add("-b:a"); cmd.add(bitrate);
            cmd.add("-id3v2_version"); cmd.add("3");
            cmd.add("-write_id3v1"); cmd.add("1");

            cmd.add(mp3File.getPath());

            boolean success = executeFFmpegCommand(cmd);

            // cleanup pcm
            pcmFile.delete();

            // A result needs both a successful return code and an existing output file; every
            // other case returns null.
            if (success) {
                if (mp3File.exists()) {
                    long outputSize = mp3File.length();
                    String outPath = mp3File.getPath();

                    new StringBuilder().append("✓ Output file: ").append(outPath);
                    String sizeText = String.format("%.1f", Arrays.copyOf(new Object[]{(outputSize / 1024.0)}, 1));
                    new StringBuilder().append("✓ Output size: ").append(sizeText).append(" KB");
                    // The ratio is the size saved as a percentage: 64000 bytes in and 16000 bytes
                    // out give 75.0.
                    String ratioText = String.format("%.1f",
                            Arrays.copyOf(new Object[]{((1 - ((double) outputSize / (double) fileSize)) * 100)}, 1));
                    new StringBuilder().append("✓ Compression ratio: ").append(ratioText).append("%");

                    // The MP3 is read into memory before its temp file is deleted, so the caller
                    // gets bytes rather than a path.
                    byte[] mp3Bytes = kotlin.io.FilesKt.readBytes(mp3File);
                    mp3File.delete();
                    return mp3Bytes;
                } else {
                    Log.e("FFmpegUtil", "✗ Output file was not created");
                    return null;
                }
            } else {
                Log.e("FFmpegUtil", "✗ Error during conversion");
                return null;
            }
        } catch (Exception e) {
            Log.e("FFmpegUtil", "Error converting file: " + e.getMessage(), e);
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Frees the native decoder only for a positive handle, then resets the handle to -1 so the
     * next decode creates a new decoder, and drops any buffered partial frame.
     */
    public final void destroyDecoder() {
        if (decoder > 0) OpusDecoderJni.INSTANCE.destroyDecoder(decoder);
        leftoverBytes = null; // clean leftover bytes in memory
        decoder = -1;
    }

    public final long getMDecoder() {
        return decoder;
    }

    /**
     * Stores a new native handle without destroying any previous one, and clears leftoverBytes.
     */
    public final void init(int sampleRate, int channels) {
        decoder = OpusDecoderJni.INSTANCE.createDecoder(sampleRate, channels);
        leftoverBytes = null;  // clean leftover bytes in memory
    }

    /**
     * Returns the PCM of all complete frames in the buffered bytes plus the new ones, or null when
     * fewer than 40 bytes are available in total. For example, 15 leftover bytes plus 100 new ones
     * make 115, so 2 frames (80 bytes) are decoded and 35 bytes are kept.
     */
    @Nullable
    public final byte[] process(@NonNull byte[] opusData) {
        byte[] combinedBytes = leftoverBytes != null
                ? kotlin.collections.ArraysKt.plus(leftoverBytes, opusData)
                : opusData;

        byte[] lastPcm = null;
        int len = combinedBytes.length;
        int frameSize = 40;
        int numFrames = len / frameSize;

        // Only process complete frames - no padding, no zeros
        for (int i = 0; i < numFrames; i++) {
            int offset = i * frameSize;
            byte[] frame = kotlin.collections.ArraysKt.copyOfRange(combinedBytes, offset, offset + frameSize);
            // Each frame's PCM is appended to lastPcm, so all decoded audio is returned.
            byte[] framePcm = opus2Pcm(frame);
            lastPcm = lastPcm != null ? kotlin.collections.ArraysKt.plus(lastPcm, framePcm) : framePcm;
        }

        // The old tail is reset before the new one is stored, because it is already inside
        // combinedBytes and keeping it would repeat it on the next call; an init triggered inside
        // the loop clearing it loses nothing for the same reason.
        leftoverBytes = null; // clean leftover bytes in memory

        // Store only valid leftover bytes (no padding)
        int remainder = len % frameSize;
        if (remainder != 0) {
            leftoverBytes = kotlin.collections.ArraysKt.copyOfRange(combinedBytes,  numFrames * frameSize, len);
        }

        return lastPcm;
    }

    /**
     * Sets the shared handle directly; setting -1 makes the next decode create a decoder.
     */
    public final void setMDecoder(long mDecoder) {
        decoder = mDecoder;
    }
}

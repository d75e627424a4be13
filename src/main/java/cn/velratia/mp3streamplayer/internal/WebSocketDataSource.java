/*
 * Bridges a push source and ExoPlayer's pull loader: a writer puts copied chunks into a blocking
 * queue through the inner OutputStream, and read() drains them one chunk at a time, blocking while
 * the queue is empty. Closing the stream enqueues an empty marker array that read() turns into end
 * of input. close() of the source closes the stream too, so a reader still waiting is released.
 * The length is reported as unknown, so the loader reads until that end.
 */
package cn.velratia.mp3streamplayer.internal;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A media3 DataSource fed with MP3 bytes as they arrive: the player writes into getOutputStream(),
 * the player's loader reads them here; closing the output stream ends the input. It takes bytes
 * from creation on (isOpened() until close()), so what is fed before ExoPlayer opens it is kept.
 */
public final class WebSocketDataSource extends BaseDataSource {

    /**
     * Compared by identity in read(), so it can never be confused with a caller's data; write()
     * skips zero-length writes anyway.
     */
    private static final byte[] END = new byte[0];

    private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<>();
    private final OutputStream outputStream = new OutputStream() {
        private boolean closed;

        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws IOException {
            if (closed) throw new IOException("closed");
            if (len > 0) {
                // Copied because the caller may reuse its buffer as soon as write() returns.
                byte[] copy = new byte[len];
                System.arraycopy(b, off, copy, 0, len);
                chunks.add(copy);
            }
        }

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                // Enqueued only on the first close(), so read() sees exactly one end marker.
                chunks.add(END);
            }
        }
    };

    @Nullable private Uri uri;
    @Nullable private byte[] current;
    private int currentPos;
    private boolean ended;
    private boolean transferring;
    private volatile boolean opened = true;

    public WebSocketDataSource() {
        // true marks the source as network-backed for transfer listeners.
        super(true);
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public long open(DataSpec dataSpec) {
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        transferring = true;
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        if (ended) return C.RESULT_END_OF_INPUT;
        try {
            // Skips past a fully consumed chunk; take() blocks the loader thread until the writer
            // adds more.
            while (current == null || currentPos >= current.length) {
                current = chunks.take();
                currentPos = 0;
                if (current == END) {
                    ended = true;
                    return C.RESULT_END_OF_INPUT;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the loader still sees the cancellation after the
            // exception.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
        // Copies at most what is left of the current chunk: with a 1000-byte chunk at position 600
        // and length 4096, n is 400 and the next read takes a new chunk.
        int n = Math.min(length, current.length - currentPos);
        System.arraycopy(current, currentPos, buffer, offset, n);
        currentPos += n;
        bytesTransferred(n);
        return n;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        opened = false;
        // transferEnded() only pairs with the transferStarted() from open(), so a source closed
        // before open reports nothing.
        if (transferring) {
            transferring = false;
            transferEnded();
        }
        // Ends the input for any read still blocked and makes later writes throw IOException.
        outputStream.close();
        uri = null;
    }
}

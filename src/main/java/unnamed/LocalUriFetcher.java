/*
 * Base for Glide data fetchers that read a local content URI: subclasses supply openData and
 * closeData, and this class calls them within Glide's load lifecycle. loadData opens the resource
 * through the ContentResolver and hands it to Glide, and also keeps it in data so that cleanup can
 * close it later.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
    public static final String TAG = "LocalUriFetcher";
    public final ContentResolver contentResolver;
    public T data;
    public final Uri uri;

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cancel() {
    }

    public abstract void closeData(T t) throws IOException;

    public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public final void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            this.data = openData(this.uri, this.contentResolver);
            callback.onDataReady(this.data);
        } catch (FileNotFoundException e) {
            Log.isLoggable(TAG, 3);
            callback.onLoadFailed(e);
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public void cleanup() {
        T t = this.data;
        // Null when loadData never ran or openData threw; an IOException from closeData is not
        // passed on to the caller.
        if (t == null) {
            return;
        }
        try {
            closeData(t);
        } catch (IOException unused) {
        }
    }

    @Override // com.bumptech.glide.load.data.DataFetcher
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}

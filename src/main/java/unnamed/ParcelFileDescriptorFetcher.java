/*
 * Specialises LocalUriFetcher to ParcelFileDescriptor. openData opens the Uri read-only as an
 * asset descriptor and returns its underlying parcel descriptor, and close releases that
 * descriptor.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a {@link ParcelFileDescriptor} for a content Uri using the given
 * {@link android.content.ContentResolver}.
 */
public class ParcelFileDescriptorFetcher extends LocalUriFetcher<ParcelFileDescriptor> {

  public ParcelFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public void close(ParcelFileDescriptor data) throws IOException {
    data.close();
  }

  @Override
  @NonNull
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }

  @Override
  public ParcelFileDescriptor openData(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    // openAssetFileDescriptor can return null, so that case is turned into a FileNotFoundException
    // that names the Uri; this keeps the result non-null.
    if (descriptor == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }

    // Only the parcel descriptor is returned, so any start offset or length carried by the asset
    // descriptor is not passed on.
    return descriptor.getParcelFileDescriptor();
  }
}

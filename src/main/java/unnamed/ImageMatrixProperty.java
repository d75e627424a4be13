/*
 * Exposes an ImageView's image matrix as a Property, so the matrix can be read and set by name.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {

    public final Matrix tempMatrix = new Matrix();

	public ImageMatrixProperty() {
		super(Matrix.class, "imageMatrixProperty");
	}

	@NonNull
	@Override
	public Matrix get(@NonNull ImageView object) {
        // Every get call copies into this one shared matrix, so each call overwrites the previous
        // result; callers that keep it must copy it.
        tempMatrix.set(object.getImageMatrix());
        return tempMatrix;
	}

	@Override
	public void set(@NonNull ImageView object, @NonNull Matrix value) {
		object.setImageMatrix(value);
	}
}

package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {

    public final Matrix tempMatrix = new Matrix();

	public ImageMatrixProperty() {
		super(Matrix.class, "imageMatrixProperty");
	}

	@ug6
	@Override
	public Matrix get(@ug6 ImageView object) {
        // Every get overwrites one shared matrix, so callers must copy the result before keeping
        // it.
        tempMatrix.set(object.getImageMatrix());
        return tempMatrix;
	}

	@Override
	public void set(@ug6 ImageView object, @ug6 Matrix value) {
		object.setImageMatrix(value);
	}
}

/*
 * Contract a time picker view implements so the code driving it can change which part is active,
 * turn the hand, fill in dial labels and show a time. The nested annotations are retained only in
 * source.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.annotation.StringRes;
import androidx.annotation.IntRange;

public interface TimePickerView {


    void setActiveSelection(int i);

    void setHandRotation(float f);

    void setValues(String[] strArr, @StringRes int i);

    void updateTime(int timeSelectionIntEntry, int timeSelectionIntEntry2, @IntRange(from = 0) int timeSelectionIntEntry3);

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRange {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceSelection {
    }
}

/*
 * Marks a reflective Type whose getTypeName result is declared non-null.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.lang.reflect.Type;

@kotlin.b
public interface NamedType extends Type {

    @NonNull
    @Override
    String getTypeName();
}

package unnamed;

import java.lang.reflect.Type;

@kotlin.b
public interface NamedType extends Type {

    /**
     * Redeclared abstract so each implementation must supply its own non-null name.
     */
    @NonNull2
    @Override
    String getTypeName();
}

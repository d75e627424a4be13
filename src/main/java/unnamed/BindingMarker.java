/*
 * An empty marker interface; @Keep keeps code shrinking from removing or renaming it.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
public interface BindingMarker {

}

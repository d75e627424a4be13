/*
 * Holds one mutable CSS key and value pair; mutate() returns a separate instance with the same key
 * and value, so later setKeyValue calls on either object leave the other unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CssProperty {
    public String key;
    public String value;

    public void setKeyValue(@NonNull String key, @NonNull String value) {
        this.key = key;
        this.value = value;
    }

    @NonNull
    public String key() {
        return key;
    }

    @NonNull
    public String value() {
        return value;
    }

    @NonNull
    public CssProperty mutate() {
        CssProperty newCssProperty = new CssProperty();
        newCssProperty.setKeyValue(this.key, this.value);
        return newCssProperty;
    }

    @Override
    public String toString() {
        return "CssProperty{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}

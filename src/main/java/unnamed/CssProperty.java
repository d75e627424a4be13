package unnamed;

public class CssProperty {
    public String key;
    public String value;

    public void setKeyValue(@ug6 String key, @ug6 String value) {
        this.key = key;
        this.value = value;
    }

    @ug6
    public String key() {
        return key;
    }

    @ug6
    public String value() {
        return value;
    }

    /**
     * The returned instance is separate, so calling setKeyValue on it leaves this one unchanged.
     */
    @ug6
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

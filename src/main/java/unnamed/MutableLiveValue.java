/*
 * MutableLiveData subclass whose setValue and postValue overrides only pass through to the parent;
 * it can be built with or without a starting value.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public class MutableLiveValue<T> extends MutableLiveData<T> {
    public MutableLiveValue(T t) {
        super(t);
    }

    @Override
    public void postValue(T t) {
        super.postValue(t);
    }

    @Override
    public void setValue(T t) {
        super.setValue(t);
    }

    /**
     * Without an argument, no value is set until setValue or postValue is called.
     */
    public MutableLiveValue() {
    }
}

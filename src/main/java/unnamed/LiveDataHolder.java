package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData whose held value can be dropped, so an observer added later gets no stale value.
 */
public class LiveDataHolder<T> extends MutableLiveData<T> {
    public void clear() {
        setValue(null);
    }
}

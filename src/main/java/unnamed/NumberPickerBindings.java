/*
 * Data binding adapters for NumberPicker. android:value is two-way: setValue writes it, and the
 * inverse method reads it back through the picker's getter. android:format and
 * android:onScrollStateChange map directly onto setFormatter and setOnScrollListener. setListeners
 * merges a user value listener with the binding's change notifier, because the picker holds only
 * one value listener.
 */
package unnamed;

import android.widget.NumberPicker;

import androidx.annotation.RestrictTo;
import androidx.databinding.BindingAdapter;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

/**
 * Binding adapters for NumberPicker.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@InverseBindingMethods(@InverseBindingMethod(attribute = "android:value",
                                     type = NumberPicker.class))
@BindingMethods({@BindingMethod(method = "setFormatter",
                              attribute = "android:format",
                              type = NumberPicker.class),
                            @BindingMethod(attribute = "android:onScrollStateChange",
                                              method = "setOnScrollListener",
                                              type = NumberPicker.class),
            })
public class NumberPickerBindings {
    // requireAll false lets either attribute be bound alone, so either argument may be null.
    @BindingAdapter(value = {"android:onValueChange",
                                "android:valueAttrChanged"},
                          requireAll = false)
    public static void setListeners(NumberPicker view,
            final NumberPicker.OnValueChangeListener listener,
            final InverseBindingListener attrChange) {
        // With no inverse listener the user listener is set as is, and a null one clears it.
        if (attrChange == null) {
            view.setOnValueChangedListener(listener);
        } else {
            view.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // The user listener runs first, then the binding is told the value changed.
                    if (listener != null) {
                        listener.onValueChange(picker, oldVal, newVal);
                    }
                    attrChange.onChange();
                }
            });
        }
    }

    @BindingAdapter("android:value")
    public static void setValue(NumberPicker view, int newValue) {
        // Skipping equal values stops a two-way binding from writing back the value it has just
        // read.
        if (view.getValue() != newValue) {
            view.setValue(newValue);
        }
    }
}

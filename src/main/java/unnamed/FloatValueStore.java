/*
 * Keeps float values per tag and attribute in a two-level map whose leaves are arrays indexed by
 * position. getFloatValue reads one slot and returns NaN whenever the tag, the attribute or the
 * index is absent. setFloatValue creates or grows the array to fit the index before writing. Slots
 * inside a grown array that were never written read as 0, not NaN.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;

public class FloatValueStore {
    HashMap<Object, HashMap<String, float[]>> map = new HashMap();

    /**
     * A negative index passes the length check and throws ArrayIndexOutOfBoundsException rather
     * than returning NaN.
     */
    public float getFloatValue(Object tag, String attribute, int index) {
        if (!this.map.containsKey(tag)) return Float.NaN;
        HashMap<String, float[]> state = (HashMap) this.map.get(tag);
        if (state == null || !state.containsKey(attribute)) return Float.NaN;
        float[] array = (float[]) state.get(attribute);
        if (array == null) return Float.NaN;
        if (array.length > index) {
            return array[index];
        }
        return Float.NaN;
    }

    public void setFloatValue(Object tag, String attribute, int index, float value) {
        if (!this.map.containsKey(tag)) {
            HashMap<String, float[]> hashMap = new HashMap();
            // A new array has length index + 1, so writing index 3 gives [0, 0, 0, value].
            float[] temp = new float[index + 1];
            temp[index] = value;
            hashMap.put(attribute, temp);
            this.map.put(tag, hashMap);
            return;
        }
        HashMap<String, float[]> state = (HashMap) this.map.get(tag);
        if (state == null) {
            state = new HashMap();
        }

        if (!state.containsKey(attribute)) {
            float[] temp = new float[index + 1];
            temp[index] = value;
            state.put(attribute, temp);
            this.map.put(tag, state);
            return;
        }

        float[] array = (float[]) state.get(attribute);
        if (array == null) {
            array = new float[0];
        }
        // Growth copies the old values and pads with zeros: an array of length 4 written at index
        // 5 becomes length 6.
        if (array.length <= index) {
            array = Arrays.copyOf(array, index + 1);
        }
        array[index] = value;
        // This put is needed after growth, because Arrays.copyOf returns a new array that the map
        // does not yet hold.
        state.put(attribute, array);
    }
}

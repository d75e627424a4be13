/*
 * Copies a range of a string's characters into a char array, with a wrapper that fills in omitted
 * arguments from a bit mask before calling the copy.
 */
package unnamed;

public final class StringCharsKt {
    /**
     * Mask bit 2 sets destinationOffset to 0, bit 4 sets startIndex to 0 and bit 8 sets endIndex
     * to the string length, so mask 14 copies the whole string to the start of destination.
     */
    public static void toCharArrayWithDefaults(String string, char[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object callee) {
        if ((mask & 2) != 0) {
            destinationOffset = 0;
        }
        
        if ((mask & 4) != 0) {
            startIndex = 0;
        }
        
        if ((mask & 8) != 0) {
            endIndex = string.length();
        }
        
        toCharArray(string, destination, destinationOffset, startIndex, endIndex);
    }
    
    static final void toCharArray(String string, char[] destination, int destinationOffset, int startIndex, int endIndex) {
        // An empty or reversed range copies nothing. Otherwise characters startIndex to endIndex -
        // 1 go to consecutive slots: "hello" with start 1, end 3 and offset 2 puts 'e' and 'l' in
        // slots 2 and 3.
        if (startIndex < endIndex) {
            int index = startIndex;
            
            while (true) {
                destination[destinationOffset + index - startIndex] = string.charAt(index);
                if (index + 1 == endIndex) {
                    break;
                }
                
                ++index;
            }
        }
        
    }
}

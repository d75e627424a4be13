/*
 * Lets implementing objects produce their own JSON string representation.
 */
package unnamed;

public interface JsonSerializable {
    /**
     * @return json字符串
     */
    String toJSONString();
}

package unnamed;

import java.lang.reflect.Type;

/**
 * Holds only static delegates. fromJson returns the type that the caller asks for.
 */
public abstract class JsonUtils {
   /**
    * To json
    *
    * @param obj Object
    * @return String
    */
   public static String toJson(Object obj) {
      return s1b.a(obj);
   }
   /**
    * From json
    *
    * @param json String
    * @param type Type
    * @return T
    */
   @SuppressWarnings("unchecked")
   public static final <T> T fromJson(String json, Type type) {
      return (T) g1b.a(json, type);
   }
}

package unnamed;

import java.lang.reflect.Type;

/**
 * Holds only static delegates. fromJson returns Object, so callers cast it to the type they pass.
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
    * @return Object
    */
   public static final Object fromJson(String json, Type type) {
      return g1b.a(json, type);
   }
}

/*
 * A JSR-305 type qualifier for strings that hold regular expressions; the nested validator judges
 * constant values by trying to compile them.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.meta.When;
import javax.annotation.Syntax;
import javax.annotation.meta.TypeQualifierNickname;
import javax.annotation.meta.TypeQualifierValidator;

/**
 * The annotated element matches a regular expression.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Syntax("RegEx")
@TypeQualifierNickname
public @interface RegEx {
  When when() default When.ALWAYS;

  class RegExValidator implements TypeQualifierValidator<RegEx> {
    @Override
    public When forConstantValue(RegEx annotation, Object v) {
      // Non-strings, including null, since instanceof is false for null, can never be a pattern.
      if (!(v instanceof String)) {
        return When.NEVER;
      }

      try {
        // Only whether compile throws matters: "a+b" gives ALWAYS, while "a(b" throws and gives
        // NEVER.
        Pattern.compile((String) v);
        return When.ALWAYS;
      } catch (PatternSyntaxException e) {
        return When.NEVER;
      }
    }
  }
}

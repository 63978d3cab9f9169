/*
 * Stand-in for ButterKnife's @Bind (no served ButterKnife has both @Bind and Unbinder): the id of the
 * view that ButterKnife.bind puts in the field.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    int value();
}

/*
 * A runtime-visible field annotation that names the database column, so it can be read by
 * reflection when entities are mapped.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列注解：标在字段上，name为列名；未标注的字段不入库
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
}

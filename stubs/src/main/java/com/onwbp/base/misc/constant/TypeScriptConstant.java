// Stand-in for the host's marker of constants exported to TypeScript.
package com.onwbp.base.misc.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TypeScriptConstant
{
	String typeScriptAlias() default "";
}

// Stand-in for the host's marker of REST methods that do not extend the session's timeout.
package com.valbenia.rest.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResetTimeoutDisabled
{
}

/*
 * Runtime field annotation: ViewInjector assigns the view with id value() to the field and sets
 * tag() as that view's tag when it is not -1.
 */
package com.mm.android.common.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注解,使用这个后可以不再需要在findViewById<br/>
 * 在用到这个注解的类中调用：ViewInjector.inject(this, view);
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	/** view的id */
	public int value() default -1;

	public int tag() default -1;
}

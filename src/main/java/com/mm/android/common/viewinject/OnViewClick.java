/*
 * Runtime method annotation that names up to six view ids, and ViewInjector attaches a click
 * listener for each id that resolves to a view.
 */
package com.mm.android.common.viewinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View点击事件注解.<br/>
 * 用在函数上,暂时只支持一个参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnViewClick {
	/** view的id */
	public int value() default 0;

	public int id2() default 0;

	public int id3() default 0;

	public int id4() default 0;

	public int id5() default 0;

	public int id6() default 0;

}

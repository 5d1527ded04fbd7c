/*
 * Uses reflection on the target's own declared fields and methods, without inherited ones.
 * @ViewInject fields are filled with views found under source, and @OnViewClick methods get click
 * listeners. Fields are injected first. Each listener drops fast repeat clicks via
 * ClickUtils.isFastClick and otherwise invokes the method with the clicked view.
 */
package com.mm.android.common.viewinject;

import android.app.Activity;
import android.view.View;

import com.mm.android.common.helper.ClickUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * view注解工具类.<br/>
 */
public class ViewInjector {
	/**
	 * 注入
	 * 
	 * @param target
	 *            如果是Activity则传入Activity自己，如果是fragment，则传入自身
	 * @param source
	 *            用来查找子view的根view
	 */
	public static void inject(final Object target, View source) {
		boolean isFromActivity = target instanceof Activity;

		for (Field field : target.getClass().getDeclaredFields()) {
			if (field.isAnnotationPresent(ViewInject.class)) {
				ViewInject anno = field.getAnnotation(ViewInject.class);
				int id = anno.value();

				// Ids of zero or below, including the default -1, are skipped and leave the field
				// untouched.
				if (id > 0) {
					field.setAccessible(true);
					// If no view has that id, the field is set to null and setting a tag then
					// throws, which the catch prints.
					try {
						View view = source.findViewById(id);
						field.set(target, view);
						int tag = anno.tag();
						if (tag != -1) {
							view.setTag(tag);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		for (final Method method : target.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(OnViewClick.class)) {
				OnViewClick anno = method.getAnnotation(OnViewClick.class);
				int[] ids = new int[6];
				ids[0] = anno.value();
				ids[1] = anno.id2();
				ids[2] = anno.id3();
				ids[3] = anno.id4();
				ids[4] = anno.id5();
				ids[5] = anno.id6();

				// All six ids are looked up, and an id with no matching view under source gets no
				// listener.
				for (int i = 0; i < 6; i++) {
					// 需要判断视图是否存在
					View view = source.findViewById(ids[i]);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 如果是快速点击,则抛弃本次点击事件
								if (ClickUtils.isFastClick()) {
									return;
								}
								try {
									method.setAccessible(true);
									// The method must accept exactly one View argument; otherwise
									// invoke throws and the exception is only printed.
									method.invoke(target, v);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

			}
		}

	}

}

/*
 * Looks up resource ids by name at run time in the app's own package through getIdentifier, for
 * layouts, view ids and strings; a name with no matching resource yields 0.
 */
package com.garlelio.appota.uitl;

import android.content.Context;

public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

}

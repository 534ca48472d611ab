/*
 * Thin wrappers over android.util.Log, tagged with the caller class's simple name. isDebug is a
 * compile-time false, so every call logs nothing.
 */
package com.garbevia.android;

import android.util.Log;

class SoquLog {

	private static final boolean isDebug = false;

	public static void e(Class<?> cla,String msg){
		if(isDebug)
			Log.e(cla.getSimpleName(), msg);
	}

	public static void i(Class<?> cla,String msg){
		if(isDebug)
			Log.i(cla.getSimpleName(), msg);
	}
	
	public static void w(Class<?> cla,String msg){
		if(isDebug)
			Log.w(cla.getSimpleName(), msg);
	}
	
	public static void v(Class<?> cla,String msg){
		if(isDebug)
			Log.v(cla.getSimpleName(), msg);
	}
	
	public static void d(Class<?> cla,String msg){
		if(isDebug)
			Log.d(cla.getSimpleName(), msg);
	}
}

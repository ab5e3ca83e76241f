/*
 * Gives a new AppImpl as the AppHolder; AppCache.init then calls init on it.
 */
package com.elmefen.base;

public class AppFactory {
	public static AppHolder create() {
		return new AppImpl();
	}
}

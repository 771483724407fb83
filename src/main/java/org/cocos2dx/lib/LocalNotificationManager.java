/*
 * Holds a single public static int, iconId, that starts at 0 and is shared across the process.
 */
package org.cocos2dx.lib;

public class LocalNotificationManager {

	public static int iconId = 0;
}

/*
 * Reads and writes string values in the user preferences tree, under the node path given by key
 * and the entry given by name. Each write is flushed at once.
 */
package org.brivaro.ui.regedit;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * 读写注册信息：Windows上存于注册表，其他系统上存于用户的Preferences文件
 */
public class ReadWriteRegisty {

	/**
	 * 读取值，没有时返回"null"
	 */
	public static String ReadValue(String key, String name) {
		// The default is the four-letter text "null", not a null reference, so callers compare
		// against that text.
		return Preferences.userRoot().node(key).get(name, "null");
	}

	public static void WriteValue(String key, String name, String value) {
		Preferences node = Preferences.userRoot().node(key);
		node.put(name, value);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}

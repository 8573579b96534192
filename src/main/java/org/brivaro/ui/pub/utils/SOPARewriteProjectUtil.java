/*
 * Picks a project name not yet taken under a target directory by appending REWRITE_PROJECT_SUFFIX
 * and a counter starting at 0, and builds the absolute path from that name.
 */
package org.brivaro.ui.pub.utils;

import java.io.File;

import org.brivaro.ui.constants.SOPAFieldsConstants;

/**
 * 用于生成需要重新覆盖的项目与路径
 */
public class SOPARewriteProjectUtil {
	public static String getToRewriteProjectName(String orglProjectName, String aimDirectoryPath) {
		File aimDirectory = new File(aimDirectoryPath);
		int rewriteCount = 0;
		// if aimDirectory not exists,there will be no need to modify its name
		if (!aimDirectory.exists()) {
			return orglProjectName + SOPAFieldsConstants.REWRITE_PROJECT_SUFFIX + rewriteCount;
		}

		File rewriteProjectFile = null;
		String absoluteProjectPath = null;
		// Tries counters 0, 1, 2 and so on until no file or folder of that name exists. If the
		// names ending in 0 and 1 already exist, the one ending in 2 is returned. The loop stops
		// only when a free name is found.
		while (true) {
			absoluteProjectPath = aimDirectoryPath + File.separator +orglProjectName + SOPAFieldsConstants.REWRITE_PROJECT_SUFFIX
					+ rewriteCount;
			rewriteProjectFile = new File(absoluteProjectPath);
			if (!rewriteProjectFile.exists()) {
				return orglProjectName + SOPAFieldsConstants.REWRITE_PROJECT_SUFFIX + rewriteCount;
			}
			rewriteCount++;
		}
	}

	public static String getToRewriteProjectAbsolutePath(String orglProjectName, String aimDirectoryPath) {
		// The directory is probed again on each call through getToRewriteProjectName.
		return aimDirectoryPath + File.separator + getToRewriteProjectName(orglProjectName, aimDirectoryPath);
	}
}

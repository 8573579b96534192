/*
 * Acts as the plug-in class and builds image descriptors for files under /icons/full/, looked up
 * as resources of this class, such as wizban/warning.gif.
 */
package org.brivaro.ui.internal.ide;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * 插件org.brivaro.ui.ide的插件类
 */
public class IDEWorkbenchPlugin extends AbstractUIPlugin {

	/**
	 * 插件内icons/full/下的图片
	 * @param relativePath 相对于icons/full/的路径
	 */
	public static ImageDescriptor getIDEImageDescriptor(String relativePath) {
		return ImageDescriptor.createFromFile(IDEWorkbenchPlugin.class, "/icons/full/" + relativePath);
	}
}

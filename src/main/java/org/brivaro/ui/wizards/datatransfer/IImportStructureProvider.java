package org.brivaro.ui.wizards.datatransfer;

import java.io.InputStream;
import java.util.List;

/**
 * Elements are opaque to callers, so a tree is walked only through getChildren and isFolder. Equal
 * elements must hash equally, since callers may keep them in sets or maps.
 */
public interface IImportStructureProvider {
	/**
	 * Returns a list of child elements of the given import source that
	 * correspond to resources.
	 * Each element in this list must be "opaque", in the sense that no assumptions
	 * can be made about their type. Elements must implement <code>equals</code> and
	 * <code>hashCode</code> properly.
	 * 
	 * @param element element of the import source
	 * @return a list of child elements, or  <code>null</code> if the given element does not have children
	 */
	public List getChildren(Object element);

	/**
	 * Returns an input stream with the file contents, or <code>null</code> if the element is not a file.
	 *
	 * @param element an file element in the import source
	 * @return an input stream containing the file contents, or <code>null</code> if the element is not a file
	 */
	public InputStream getContents(Object element);

	/**
	 * Returns the full path of the given element.
	 * An alternative position path can be reported this way for elements such as zip file items that do not
	 * have a file system path.
	 * 
	 * @param element an element of the import source
	 * @return the full path
	 */
	public String getFullPath(Object element);

	/**
	 * Returns the name part of the given element.
	 * 
	 * @param element an element of the import source
	 * @return a name
	 */
	public String getLabel(Object element);

	/**
	 * Returns whether an element corresponds to file system folder.
	 * 
	 * @param element an element of the import source
	 * @return <code>true</code> if it is a folder, and <code>false</code> if it is a file
	 */
	public boolean isFolder(Object element);
}

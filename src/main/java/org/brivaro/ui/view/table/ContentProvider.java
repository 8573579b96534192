/*
 * Supplies the table with the input itself, which must be a String array whose elements are the
 * displayed rows.
 */
package org.brivaro.ui.view.table;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * 表格内容：输入为日志的显示行数组，每一行是一个元素
 */
public class ContentProvider implements IStructuredContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		return (String[]) inputElement;
	}
}

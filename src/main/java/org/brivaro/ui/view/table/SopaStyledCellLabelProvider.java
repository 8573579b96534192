/*
 * Renders table cells whose row element is a tab-separated string: each column shows the field at
 * its own index, and a field for which the log's method-remark lookup returns a non-blank remark
 * is drawn in blue. The log passed to the constructor supplies that lookup on every update. A pair
 * of helpers can find each occurrence of a key in the cell text and give it a red background.
 */
package org.brivaro.ui.view.table;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.brivaro.ui.beans.UltimiteMultiProcessLog;

/**
 * 
 * @description 表格单元格内容处理：方法有备注时，单元格文字设为蓝色
 */
public class SopaStyledCellLabelProvider extends StyledCellLabelProvider {

	private static final String key = "eclipse";

	// 将单元格中出现的关键字用背景色高亮
	private void highLightKeys(ViewerCell cell, String key) {
		String cellText = cell.getText();
		int[] indexs = getIndexs(key, cellText);
		int keyLength = key.length();
		Color bgColor = getViewer().getControl().getDisplay()
				.getSystemColor(SWT.COLOR_RED);
		StyleRange[] srs = new StyleRange[indexs.length];
		for (int i = 0; i < indexs.length; i++) {
			StyleRange sr = new StyleRange();
			sr.start = indexs[i];
			sr.length = keyLength;
			sr.background = bgColor;
			srs[i] = sr;
		}
		cell.setStyleRanges(srs);
	}

	// 获取关键字在指定字符串中的索引位置
	private int[] getIndexs(String key, String searchedText) {
		int keyLength = key.length();
		// Sized for the most non-overlapping matches the text can hold, plus one slot for the
		// closing -1; with key "eclipse" (7 chars) and a 15-char text that is 15/7+1 = 3 slots.
		int[] indexes = new int[searchedText.length() / keyLength + 1];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = -1;
		// Starting at -keyLength makes the first search begin at 0, and each later search resumes
		// just past the previous match, so matches never overlap: in "eclipse eclipse" it finds 0,
		// then 8, then -1, giving {0, 8}.
		int index = -keyLength;
		int i = 0;
		while (index != -1) {
			index = searchedText.indexOf(key, index + keyLength);
			indexes[i++] = index;
		}
		// 最后一项是未找到时的 -1，不计入结果
		i--;
		int[] result = new int[i];
		System.arraycopy(indexes, 0, result, 0, result.length);
		return result;

	}

	private UltimiteMultiProcessLog multiProcessLog = null;
	
	public SopaStyledCellLabelProvider(UltimiteMultiProcessLog multiProcessLog) {
		this.multiProcessLog = multiProcessLog;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.CellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
	 */
	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();

		int index = cell.getColumnIndex();
		if (element instanceof String) {
			try {
				// split drops trailing empty strings, so an empty last column or an index past the
				// fields lands in the catch and shows an empty cell.
				String cellValue = element.toString().split("\t")[index];
				
				String remark = this.multiProcessLog.getSopaMethodRemark().getMethodRemark(cellValue);
				if (remark != null && !remark.trim().isEmpty()) {
					Color blue = cell.getControl().getDisplay().getSystemColor(SWT.COLOR_BLUE);
					cell.setForeground(blue);
				}
				
				cell.setText(cellValue);
			} catch (ArrayIndexOutOfBoundsException e) {
				cell.setText("");
			}
		}

	}

}

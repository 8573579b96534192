/*
 * Holds rows in insertion order; getLastRowNum is the last row index, -1 for an empty sheet.
 */
package org.brivaro.ui.pub.filetransfer;

import java.util.ArrayList;
import java.util.List;

public class SOPASheet {
	List<SOPARow> rowList = new ArrayList<SOPARow>();
	public void addRow(SOPARow row) {
		rowList.add(row);
	}
	
	public SOPARow getRow(int index) {
		return rowList.get(index);
	}
	
	public int getLastRowNum() {
		return rowList.size() - 1;
	}
}

/*
 * Holds one row as an ordered list of cell strings, filled from a split line and extendable with
 * addCell; getLastCellNum is the last index, -1 when empty.
 */
package org.brivaro.ui.pub.filetransfer;

import java.util.ArrayList;
import java.util.List;

public class SOPARow {
	List<String> cellList = new ArrayList<String>();
	
	public SOPARow(String[] splitT) {
		for(int i=0; i<splitT.length; i++) {
			cellList.add(splitT[i]);
		}
	}
	
	public void addCell(String cellValue) {
		cellList.add(cellValue);
	}
	
	public String getCell(int index) {
		return cellList.get(index);
	}
	
	public int getLastCellNum() {
		return cellList.size() - 1;
	}
}

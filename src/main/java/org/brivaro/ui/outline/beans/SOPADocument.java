/*
 * Serves as the root of an outline tree; its markup wraps the children's markup in java tags and
 * carries no offsets.
 */
package org.brivaro.ui.outline.beans;

import java.util.List;

public class SOPADocument extends SOPAElement {
	@Override
	public String toString(){
		StringBuffer strBuf = new StringBuffer("<java>");
		List<SOPAElement> eleList = this.elements();
		for (int i = 0;i < eleList.size();i++){
			strBuf.append(eleList.get(i).toString());
		}
		strBuf.append("</java>");
		return strBuf.toString();
	}
}

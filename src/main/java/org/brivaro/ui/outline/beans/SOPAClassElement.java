/*
 * Renders a class element and, recursively, its children as XML-like markup, with the class's
 * brace offsets as attributes.
 */
package org.brivaro.ui.outline.beans;

import java.util.List;

public class SOPAClassElement extends SOPAElement {
	@Override
	public String toString(){
		// Each $ in the name becomes -CHILD-, so the name A$B prints as A-CHILD-B.
		StringBuffer strBuf = new StringBuffer("<class name='" + name.replace("$", "-CHILD-")
				+ "'"
				+ " bigBracketBeginIndex='" + bigBracketBeginIndex
				+ "' bigBracketEndIndex='" + bigBracketEndIndex + "'>");
		List<SOPAElement> eleList = this.elements();
		for (int i = 0;i < eleList.size();i++){
			strBuf.append(eleList.get(i).toString());
		}
		strBuf.append("</class>");
		return strBuf.toString();
	}
}

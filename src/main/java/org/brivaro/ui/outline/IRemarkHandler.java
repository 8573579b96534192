/*
 * Declares attaching method remarks to an outline document and rendering those remarks back as one
 * string.
 */
package org.brivaro.ui.outline;

import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.pub.SOPAJavaContext;

public interface IRemarkHandler {
	public void setRemark(SOPAJavaContext context, SOPADocument javaDoc);
	
	public String getMethodRemark(SOPADocument doc);
}

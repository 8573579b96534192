/*
 * Declares the outline operations: build a document tree from comment-free Java source, find the
 * method whose braces contain a source offset, and print every element's offsets.
 */
package org.brivaro.ui.outline;

import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.beans.SOPAMethodElement;

public interface IDocumentHandler {
	/**
	 * 根据搜索的无注解代码获取outline classElement
	 */
	public SOPADocument getDocument(String javaNoRemarkStr, SOPARewriteRegular regular);
	/**
	 * 根据class element以及命中index， 返回该index属于的method
	 */
	public SOPAMethodElement getReturnOrThrowMethodElement(SOPADocument javaDoc, int index);
	
	public void printAllIndex(SOPADocument javaDoc);
}

/*
 * Attaches to each method element the remark text found in the original source before its
 * declaration, then serializes those remarks. Both passes walk the class tree recursively.
 * setRemark stores the original and comment-free source in fields that setRemarkByMethodElement
 * reads, so it must run before that walk. Both public methods cast every top-level child to a
 * class element.
 */
package org.brivaro.ui.outline.impl;

import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.util.List;

import org.brivaro.ui.outline.IRemarkHandler;
import org.brivaro.ui.outline.beans.SOPAClassElement;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.beans.SOPAElement;
import org.brivaro.ui.outline.beans.SOPAMethodElement;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;

public class RemarkHanlderImpl implements IRemarkHandler {
	private String javaOrglStr;
	private String javaNoRemarkStr;

	@Override
	public void setRemark(SOPAJavaContext context, SOPADocument javaDoc) {
		this.javaOrglStr = context.getJavaDataStr();
		this.javaNoRemarkStr = context.getJavaNoRemarkStr();
		List<SOPAElement> eleList = javaDoc.elements();
		for (int i = 0; i < eleList.size(); i++) {
			setRemarkByClassElement((SOPAClassElement) eleList.get(i));
		}
	}

	private void setRemarkByClassElement(SOPAClassElement classElement) {
		List<SOPAElement> eleList = classElement.elements();
		for (int i = 0; i < eleList.size(); i++) {
			if (eleList.get(i) instanceof SOPAClassElement) {
				setRemarkByClassElement((SOPAClassElement) eleList.get(i));
			} else {
				// Any child that is not a class element is cast to a method element; trees built
				// by GetJavaOutlineDocumentImpl hold only these two kinds.
				setRemarkByMethodElement((SOPAMethodElement) eleList.get(i));
			}
		}
	}

	private void setRemarkByMethodElement(SOPAMethodElement methodElement) {
		// The declaration start is found in the comment-free text, and that offset and the brace
		// offset are then used to read the remark from the original text.
		int methodDeclareStartIndex = SOPASentenceUtils.getSentenceBeginIndex(
				javaNoRemarkStr, methodElement.getBigBracketBeginIndex());
		String methodRemark = SOPADeclareUtil.getClassOrMethodRemark(
				javaOrglStr, methodDeclareStartIndex,
				methodElement.getBigBracketBeginIndex());
		methodElement.setRemark(methodRemark);
	}

	@Override
	public String getMethodRemark(SOPADocument doc) {
		List<SOPAElement> eleList = doc.elements();
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < eleList.size(); i++) {
			// Lines come out in tree order, with an inner class's lines placed where that class
			// sits among the methods.
			strBuf.append(this.getMethodRemark((SOPAClassElement) eleList.get(i)));
		}
		return strBuf.toString();
	}

	private String getMethodRemark(SOPAClassElement classElement) {
		List<SOPAElement> eleList = classElement.elements();
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < eleList.size(); i++) {
			if (eleList.get(i) instanceof SOPAClassElement) {
				str.append(this.getMethodRemark((SOPAClassElement) eleList.get(i)));
			} else {
				// A method whose remark is null or only whitespace adds no line.
				SOPAMethodElement methodElement = (SOPAMethodElement) eleList.get(i);
				if (methodElement.getRemark() != null
						&& !methodElement.getRemark().trim().isEmpty()) {
					// One line per method, as "(class: name){base64};". Base64 keeps braces and
					// semicolons inside the remark from breaking the format, and a line length of
					// Integer.MAX_VALUE keeps its text on one line. E.g. the remark "a" becomes YQ==.
					str.append("(").append(methodElement.getClassName()).append(": ")
							.append(methodElement.getName()).append("){")
							.append(Base64.encode(methodElement.getRemark().getBytes(), Integer.MAX_VALUE))
							.append("};\n");
				}
			}
		}
		return str.toString();
	}
}

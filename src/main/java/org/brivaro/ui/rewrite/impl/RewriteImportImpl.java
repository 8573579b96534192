/*
 * Inserts an import line for SOPALogger into the Java source held by the context. It goes at the
 * first non-blank character after the package statement, or at the first non-blank character of
 * the file when no whole word package is found. The same insertion is made in both the full text
 * and the remark-free text.
 */
package org.brivaro.ui.rewrite.impl;

import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;
import org.brivaro.ui.rewrite.ISOPARewrite;

public class RewriteImportImpl implements ISOPARewrite {

	@Override
	public void rewrite(SOPAJavaContext context, SOPARewriteRegular regular)
			throws Exception {
		String classNoRemarkStr = context.getJavaNoRemarkStr();
		String javaDataStr = context.getJavaDataStr();
		int packageIndex = SOPASentenceUtils.getNextIndexByWholeWord(classNoRemarkStr,
				"package", 0);
		int nextNonBlankIndex = -1;
		if (packageIndex == -1) {
			// no package
			nextNonBlankIndex = SOPAGeneralUtils.getNextNonBlankIndex(javaDataStr, 0);
		} else {
			// has package
			int packageEndIndex = SOPASentenceUtils.getSentenceEndIndex(classNoRemarkStr, 0);
			nextNonBlankIndex = SOPAGeneralUtils.getNextNonBlankIndex(javaDataStr, packageEndIndex+1);
		}
		String importData = "import org.brivaro.logger.SOPALogger;\n";
		// One index serves both buffers, so the two strings must keep matching offsets up to the
		// insertion point; after it both grow by the same length.
		StringBuffer classOrgnStrBuf = new StringBuffer(javaDataStr);
		classOrgnStrBuf.insert(nextNonBlankIndex, importData);
		StringBuffer javaNoRemarkStrBuf = new StringBuffer(classNoRemarkStr);
		javaNoRemarkStrBuf.insert(nextNonBlankIndex, importData);
		context.setJavaDataStr(classOrgnStrBuf.toString());
		context.setJavaNoRemarkStr(javaNoRemarkStrBuf.toString());
		return;
	}

}

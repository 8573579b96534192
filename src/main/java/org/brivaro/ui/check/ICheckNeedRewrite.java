/*
 * Contract returning a boolean from a SOPAJavaContext and a SOPARewriteRegular.
 */
package org.brivaro.ui.check;

import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAJavaContext;

public interface ICheckNeedRewrite {
	public boolean check(SOPAJavaContext javaContext, SOPARewriteRegular sopaRewriteRegular);
}

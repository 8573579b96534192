/*
 * Passes only when the context reports a class; the rewrite rule is not consulted.
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ISOPACheck;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAJavaContext;

public class CheckIsClassImpl implements ISOPACheck {

	@Override
	public boolean check(SOPAJavaContext context, SOPARewriteRegular regular) {
		return context.isClass();
	}

}

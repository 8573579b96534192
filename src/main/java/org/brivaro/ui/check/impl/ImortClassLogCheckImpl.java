/*
 * Declares a class that extends SOPAObject, holds one rewrite-rule field and adds no methods.
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ICheckArrayAndStatus;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAObject;

public class ImortClassLogCheckImpl extends SOPAObject implements ICheckArrayAndStatus {

	private SOPARewriteRegular rewriteRegular;
	
	
}

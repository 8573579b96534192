/*
 * Passes when the source text from getJavaNoRemarkStr holds a method the rewrite rule accepts,
 * following the same steps as the import check. Every layer-opening brace is visited in order and
 * its declaration read; method declarations are wrapped in SOPAMethodDeclare, with setter or
 * getter bodies handed over before the rule judges them. Scanning stops at the first accepted
 * method, and false is returned only after the last brace.
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.check.ICheckNeedRewrite;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

public class CheckNeedRewriteImpl implements ICheckNeedRewrite {

	@Override
	public boolean check(SOPAJavaContext context, SOPARewriteRegular regular) {
		
		String javaNoRemarkStr = context.getJavaNoRemarkStr();
		int layerStartIndex = -1;
		String layerDeclare = null;
		char[] javaNoRemarkCharArray = javaNoRemarkStr.toCharArray();
		
		while(true){
			// Starting one past the previous brace, from -1, keeps the scan moving forward and
			// still reaches index 0.
			layerStartIndex = SOPAGeneralUtils.getNextStartLayerIndex(javaNoRemarkCharArray, layerStartIndex+1);
			if(layerStartIndex==-1){
				break;
			}else{
				try {
					layerDeclare = SOPADeclareUtil.getDeclareByBigBracket(javaNoRemarkStr, layerStartIndex);
				} catch (SOPAException e1) {
					e1.printStackTrace();
				}
				if(SOPADeclareUtil.isMethod(layerDeclare)){
					SOPAMethodDeclare method = new SOPAMethodDeclare(layerDeclare);
					if(method.isSetMethod()){
						int layerEndIndex;
						try {
							// The end of the layer bounds the body, so only the text between the
							// braces reaches the setter handling.
							layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkCharArray, layerStartIndex);
							String methodContent = javaNoRemarkStr.substring(layerStartIndex+1, layerEndIndex);
							method.resetBasicSetMethod(methodContent);
						} catch (SOPAException e) {
							e.printStackTrace();
						}
					}else if(method.isGetMethod()){
						int layerEndIndex;
						try {
							layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkCharArray, layerStartIndex);
							String methodContent = javaNoRemarkStr.substring(layerStartIndex+1, layerEndIndex);
							method.resetBasicGetMethod(methodContent);
						} catch (SOPAException e) {
							e.printStackTrace();
						}
					}
					// The rule judges each method in turn; one acceptance is enough.
					boolean methodCheckStaFlag = regular.checkMethod(method);
					if(methodCheckStaFlag){
						return true;
					}
				}
				
			}
		}
		return false;
	}
}

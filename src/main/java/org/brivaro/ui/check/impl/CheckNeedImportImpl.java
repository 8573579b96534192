/*
 * Checks the source text from getJavaNoRemarkStr for a method that the rewrite rule accepts. Each
 * layer-opening brace is found in turn, the declaration before it is read, and a method
 * declaration becomes a SOPAMethodDeclare; setters and getters first receive their bodies so the
 * rule can see them. The first accepted method makes the check pass; otherwise it fails once no
 * brace remains.
 */
package org.brivaro.ui.check.impl;

import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.check.ISOPACheck;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.utils.SOPADeclareUtil;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

public class CheckNeedImportImpl implements ISOPACheck {

	@Override
	public boolean check(SOPAJavaContext context, SOPARewriteRegular regular) {
		
		String javaNoRemarkStr = context.getJavaNoRemarkStr();
		int layerStartIndex = -1;
		String layerDeclare = null;
		char[] javaNoRemarkArray = javaNoRemarkStr.toCharArray();
		
		while(true){
			// Searching from one past the last brace keeps moving forward, and the start value of
			// -1 lets index 0 be found.
			layerStartIndex = SOPAGeneralUtils.getNextStartLayerIndex(javaNoRemarkArray, layerStartIndex+1);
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
							// The body lies between the opening brace and the end of the layer
							// that brace starts.
							layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkArray, layerStartIndex);
							String methodContent = javaNoRemarkStr.substring(layerStartIndex+1, layerEndIndex);
							method.resetBasicSetMethod(methodContent);
						} catch (SOPAException e) {
							e.printStackTrace();
						}
					}else if(method.isGetMethod()){
						int layerEndIndex;
						try {
							layerEndIndex = SOPALayerUtils.getDownLayerEndIndexByBeginIndex(javaNoRemarkArray, layerStartIndex);
							String methodContent = javaNoRemarkStr.substring(layerStartIndex+1, layerEndIndex);
							method.resetBasicGetMethod(methodContent);
						} catch (SOPAException e) {
							e.printStackTrace();
						}
					}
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

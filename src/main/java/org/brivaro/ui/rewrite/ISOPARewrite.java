package org.brivaro.ui.rewrite;

import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAJavaContext;

/**
 * Rewrite the source code of java file
 * 
 */
public interface ISOPARewrite 
{
	/**
	 * 重构规则之后，重写 java文件
	 * @param javaContext 需要重写的文件内容
	 * @param rewriteRegular 重构规则
	 * @throws Exception
	 */
	public void rewrite (SOPAJavaContext javaContext,SOPARewriteRegular rewriteRegular) throws Exception ;
	
}

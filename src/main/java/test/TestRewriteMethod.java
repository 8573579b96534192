/*
 * Rewrites the Java files of a fixed source project into a target folder with every rewrite kind
 * enabled. The target path is resolved first; if that throws, the stack trace is printed and the
 * run ends before any rewriting. A failure during rewriting prints the failure constant followed
 * by the stack trace.
 */
package test;

import org.brivaro.ui.constants.SOPAErrorConstants;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPARewriteProjectUtil;
import org.brivaro.ui.rewrite.RewriteJavaFiles;

public class TestRewriteMethod {

	public static void main(String[] args) {
		SOPARewriteRegular regular =  new SOPARewriteRegular();
		regular.setRewritePublicMethod(true);
		regular.setRewriteDefaultMethod(true);
		regular.setRewriteProtectedMethod(true);
		regular.setRewritePrivateMethod(true);
		regular.setRewriteConstructrue(true);
		regular.setRewriteSynchronizedMethod(true);
		regular.setRewriteFinalMethod(true);
		regular.setRewriteStaticMethod(true);
		regular.setRewriteGetMethod(true);
		regular.setRewriteSetMethod(true);
		
		
		// 重写
		RewriteJavaFiles rewrite = null;
		try {
			String targetProjectAbsolutePath = SOPARewriteProjectUtil.getToRewriteProjectAbsolutePath("test", "D:\\rewrite\\20140101");
			rewrite = new RewriteJavaFiles("E:\\workspace\\test", targetProjectAbsolutePath, regular);
		} catch (SOPAException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			rewrite.rewrite();
		} catch (SOPAException e) {
			System.out.println(SOPAErrorConstants.REWRITE_FAILED);
			e.printStackTrace();
		}
	}

}

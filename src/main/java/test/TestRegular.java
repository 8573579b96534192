/*
 * Parses one static method declaration into a method bean, prints it, then prints what the rule
 * set with every rewrite kind enabled returns for that method.
 */
package test;

import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.dialogs.SOPARewriteRegular;

public class TestRegular {

	public static void main(String[] args) {
		
		SOPARewriteRegular regular = new SOPARewriteRegular();
		regular.setRewriteConstructrue(true);
		regular.setRewriteDefaultMethod(true);
		regular.setRewriteFinalMethod(true);
		regular.setRewriteGetMethod(true);
		regular.setRewritePrivateMethod(true);
		regular.setRewriteProtectedMethod(true);
		regular.setRewritePublicMethod(true);
		regular.setRewriteSetMethod(true);
		regular.setRewriteStaticMethod(true);
		regular.setRewriteSynchronizedMethod(true);
		// The declaration line ends with its opening brace, as it would in a source file.
		String declare = "static void internalAddFrameworkShutdownHandler(Runnable handler) {";
		SOPAMethodDeclare method = new SOPAMethodDeclare(declare);
		System.out.println(method.toString());
		System.out.println(regular.checkMethod(method));

	}
}

/*
 * Reads Java source text from a fixed path, wraps it in a context and prints the result of the
 * rewrite-need check under a rule set where only constructor rewriting is on.
 */
package test;

import org.brivaro.ui.check.impl.CheckNeedRewriteImpl;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.filetransfer.SOPAReader;

public class TestCheckNeedImport {

	public static void main(String[] args) {
		SOPARewriteRegular regular = new SOPARewriteRegular();
		// Constructors are the only kind set to true; each other kind is set to false.
		regular.setRewriteConstructrue(true);
		regular.setRewriteDefaultMethod(false);
		regular.setRewriteFinalMethod(false);
		regular.setRewriteGetMethod(false);
		regular.setRewritePrivateMethod(false);
		regular.setRewriteProtectedMethod(false);
		regular.setRewritePublicMethod(false);
		regular.setRewriteSetMethod(false);
		regular.setRewriteStaticMethod(false);
		regular.setRewriteSynchronizedMethod(false);

		SOPAReader readFile = new SOPAReader();
		String javaDataStr = readFile.read("D:\\workspace\\ProgrammingEasy\\src\\record\\simpleData_1.txt");

		CheckNeedRewriteImpl check = new CheckNeedRewriteImpl();
		SOPAJavaContext context = new SOPAJavaContext();
		// The file text goes in as the context's data, which check receives together with the
		// rules.
		context.setData(javaDataStr);
		System.out.println(check.check(context, regular));
	}

}

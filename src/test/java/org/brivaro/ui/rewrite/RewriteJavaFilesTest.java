/*
 * Runs the rewrite on a small Eclipse project and checks the copy it makes. The checks cover the
 * renamed project files and the logger jar added to the class path and the web library folder.
 * They also cover the files the logger and the view read, the log calls inserted in each method,
 * and that the rewritten sources compile. The second test checks that unreadable sources and
 * failing writes come out as SOPAException.
 */
package org.brivaro.ui.rewrite;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.tools.ToolProvider;

import org.brivaro.ui.beans.UltimiteMultiProcessLog;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.filetransfer.SOPAWriter;
import org.junit.Test;

public class RewriteJavaFilesTest {

	/**
	 * Covers a constructor that calls super, a plain return, a return that calls a method, a throw
	 * and an inner class. Its two documented methods become the remarks.
	 */
	private static final String MAIN = "package demo;\n\n"
			+ "public class Main extends Base {\n"
			+ "\tpublic Main(String name) {\n\t\tsuper(name);\n\t}\n\n"
			+ "\t/**\n\t * Adds two numbers.\n\t */\n"
			+ "\tpublic int add(int a, int b) {\n\t\treturn a + b;\n\t}\n\n"
			+ "\t/**\n\t * Doubles a number by adding it to itself, and refuses the negative numbers.\n\t */\n"
			+ "\tint twice(int a) {\n\t\tif (a < 0) {\n\t\t\tthrow new IllegalArgumentException();\n\t\t}\n\t\treturn add(a, a);\n\t}\n\n"
			+ "\tclass Inner {\n\t\tvoid run() {\n\t\t\ttwice(1);\n\t\t}\n\t}\n"
			+ "}\n";

	/** A class whose braces do not close, so no outline can be built for it. */
	private static final String BROKEN = "package demo;\n\npublic class Broken {\n\tvoid f() {\n\t\tg();\n\t}\n";

	@Test
	public void rewritesACopyThatLogsEachMethodAndCompiles() throws Exception {
		File base = folder("rewrite-test");
		File project = new File(base, "demo");
		write(new File(project, ".project"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<projectDescription><name>demo</name></projectDescription>");
		write(new File(project, ".classpath"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath><classpathentry kind=\"src\" path=\"src\"/></classpath>");
		write(new File(project, "src/demo/Main.java"), MAIN);
		write(new File(project, "src/demo/Base.java"), "package demo;\n\npublic class Base {\n\tpublic Base(String name) {\n\t}\n}\n");
		write(new File(project, "src/demo/Broken.java"), BROKEN);
		write(new File(project, "WebContent/WEB-INF/lib/readme.txt"), "web project");
		File out = new File(base, "out");

		RewriteJavaFiles.main(new String[] { project.getPath(), out.getPath() });

		// The copy takes the project name plus -rewrited and a counter that starts at 0.
		File copy = new File(out, "demo-rewrited0");
		File loggerJar = new File("plugins/org.brivaro.sopa.logger.jar").getAbsoluteFile();
		assertTrue(read(new File(copy, ".project")).contains("<name>demo-rewrited0</name>"));
		assertTrue(read(new File(copy, ".classpath")).contains("kind=\"lib\" path=\"" + loggerJar + "\""));
		assertTrue(new File(copy, "WebContent/WEB-INF/lib/org.brivaro.sopa.logger.jar").isFile());
		// Holds exactly the copy's path with no trailing newline; the logger trims what it reads
		// anyway.
		assertEquals(copy.getPath(), read(new File(copy, "src/sopa/target_project.sopa")));
		String remarks = read(new File(copy, "src/sopa/method_remark.sopa"));
		assertTrue(remarks.startsWith("(Main: add(int a, int b)){"));
		// Exactly two remark lines, one for each documented method of Main, each in the form
		// (Main: method){text}; followed by a newline.
		assertTrue(remarks.matches("(\\(Main: [^\n]*\\)\\{[^\n]*\\};\n){2}"));
		// The class with unclosed braces is copied unchanged instead of being rewritten.
		assertEquals(BROKEN, read(new File(copy, "src/demo/Broken.java")));

		String main = read(new File(copy, "src/demo/Main.java"));
		assertTrue(main.startsWith("package demo;\n\nimport org.brivaro.logger.SOPALogger;\n"));
		// In the constructor the begin call comes after super(name), since that call must stay
		// first.
		assertTrue(main.contains("super(name);\n\t\tSOPALogger.log(\"Main\", \"Main(String name)\", \"begin\");"
				+ "\n\t\tSOPALogger.log(\"Main\", \"Main(String name)\", \"end\");\n\t}"));
		// return a + b calls no method, so the end call goes right before the return.
		assertTrue(main.contains("{\n\t\tSOPALogger.log(\"Main\", \"add(int a, int b)\", \"begin\");"
				+ "\n\t\tSOPALogger.log(\"Main\", \"add(int a, int b)\", \"end\");\n\t\treturn a + b;"));
		// A throw gets the end call just before it.
		assertTrue(main.contains("SOPALogger.log(\"Main\", \"twice(int a)\", \"end\");\n\t\t\tthrow new"));
		// A return that calls a method is split into a numbered variable, so end is logged only
		// after add has run.
		assertTrue(main.contains("int sopa_return_variable0 = add(a, a);\n\t\tSOPALogger.log(\"Main\", \"twice(int a)\", \"end\");"
				+ "\n\t\treturn sopa_return_variable0;"));
		// The inner class is logged under its binary name Main$Inner.
		assertTrue(main.contains("SOPALogger.log(\"Main$Inner\", \"run()\", \"begin\");\n\t\t\ttwice(1);"
				+ "\n\t\t\tSOPALogger.log(\"Main$Inner\", \"run()\", \"end\");"));
		// Compiling against the logger jar alone shows that the inserted import and calls are
		// valid; 0 means the compiler succeeded.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(base, "classes").getPath(),
				"-cp", loggerJar.getPath(), new File(copy, "src/demo/Main.java").getPath(), new File(copy, "src/demo/Base.java").getPath()));

		// the remark reaches the view's reader
		setRunningProject(copy);
		assertEquals("/**\n * Adds two numbers.\n */", new UltimiteMultiProcessLog().getSopaMethodRemark()
				.getMethodRemark("Main: add(int a, int b)").trim());

		// A second run into the same target makes demo-rewrited1 and leaves the first copy in
		// place.
		RewriteJavaFiles.main(new String[] { project.getPath(), out.getPath() });
		assertTrue(new File(out, "demo-rewrited1/src/demo/Main.java").isFile());
	}

	@Test
	public void reportsWhatCannotBeReadOrWritten() throws Exception {
		File base = folder("rewrite-failure-test");
		File project = new File(base, "demo");
		write(new File(project, "src/demo/Base.java"), "package demo;\n\npublic class Base {\n}\n");
		// An unknown encoding makes reading any source fail, and the exception must name the file.
		// The shared setting is restored in finally so later tests are not affected.
		SOPAProperties.getProp().setProperty(SOPAFieldsConstants.REWRITE_ENCODING, "no-such-encoding");
		try {
			RewriteJavaFiles.main(new String[] { project.getPath(), new File(base, "out").getPath() });
			fail("the rewrite read no file and went on");
		} catch (SOPAException e) {
			assertTrue(e.getMessage().contains("Base.java"));
		} finally {
			SOPAProperties.getProp().setProperty(SOPAFieldsConstants.REWRITE_ENCODING, "UTF-8");
		}

		SOPAWriter writer = new SOPAWriter();
		try {
			writer.writeContentToTextFile(new File(base, "a.txt").getPath(), "a", "no-such-encoding");
			fail("nothing was written");
		} catch (SOPAException e) {
		}
		try {
			// A missing source makes the copy fail with SOPAException.
			writer.copyFile(new File(base, "missing.txt").getPath(), new File(base, "b.txt").getPath());
			fail("nothing was copied");
		} catch (SOPAException e) {
		}
	}
}

/*
 * Checks the rules behind the rewrite piece by piece. It covers which methods the rewrite settings
 * allow, how a method declaration is parsed, whether the end of a block can be reached, and how
 * statements are located. It also covers the older row-based rewrites and checks, and how comments
 * and annotations are blanked. The older classes read their rules from the shared settings when
 * they are built, so they are made through a helper that sets those settings and then removes
 * them.
 */
package org.brivaro.ui.rewrite;

import static org.brivaro.ui.SopaTestSupport.write;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Supplier;

import org.brivaro.ui.adapter.JavaAdapterProcess;
import org.brivaro.ui.adapter.impl.RemoveRemarkAdapter;
import org.brivaro.ui.beans.SOPAMethodDeclare;
import org.brivaro.ui.check.ImportClassCheck;
import org.brivaro.ui.check.RewriteCheck;
import org.brivaro.ui.check.impl.CheckEndReachableImpl;
import org.brivaro.ui.check.impl.JavaRowStatusCheckImpl;
import org.brivaro.ui.constants.RewriteConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.impl.GetJavaOutlineDocumentImpl;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;
import org.junit.Test;

public class RewriteRulesTest {

	@Test
	public void checksEachScopeAndEachDisabledTrait() {
		SOPARewriteRegular regular = new SOPARewriteRegular();
		SOPAMethodDeclare publicMethod = new SOPAMethodDeclare("public void run() {");
		SOPAMethodDeclare protectedMethod = new SOPAMethodDeclare("protected void run() {");
		SOPAMethodDeclare defaultMethod = new SOPAMethodDeclare("void run() {");
		SOPAMethodDeclare privateMethod = new SOPAMethodDeclare("private void run() {");
		// A new SOPARewriteRegular accepts all four scopes, and null is refused.
		assertTrue(regular.checkMethod(publicMethod) && regular.checkMethod(protectedMethod)
				&& regular.checkMethod(defaultMethod) && regular.checkMethod(privateMethod));
		assertFalse(regular.checkMethod(null));
		regular.setRewritePublicMethod(false);
		regular.setRewriteProtectedMethod(false);
		assertFalse(regular.checkMethod(publicMethod));
		assertFalse(regular.checkMethod(protectedMethod));
		// Turning off public and protected leaves default and private allowed.
		assertTrue(regular.checkMethod(defaultMethod));
		regular.setRewriteDefaultMethod(false);
		regular.setRewritePrivateMethod(false);
		assertFalse(regular.checkMethod(defaultMethod));
		assertFalse(regular.checkMethod(privateMethod));

		// Each declaration has one trait the loop can turn off, in the same order as the setters
		// below: constructor, static, final, synchronized, setter, getter.
		String[] declares = { "Main(int a) {", "public static void run() {", "final void run() {",
				"synchronized void run() {", "public void setA(int a) {", "public int getA() {" };
		// Each pass turns off one trait, and only the declaration with that trait must be refused;
		// the failure message names the declaration.
		for (int disabled = 0; disabled < declares.length; disabled++) {
			regular = new SOPARewriteRegular();
			regular.setRewriteConstructrue(disabled != 0);
			regular.setRewriteStaticMethod(disabled != 1);
			regular.setRewriteFinalMethod(disabled != 2);
			regular.setRewriteSynchronizedMethod(disabled != 3);
			regular.setRewriteSetMethod(disabled != 4);
			regular.setRewriteGetMethod(disabled != 5);
			for (int i = 0; i < declares.length; i++) {
				assertEquals(declares[i], i != disabled, regular.checkMethod(new SOPAMethodDeclare(declares[i])));
			}
		}
	}

	@Test
	public void parsesMethodDeclarations() {
		// Leading whitespace and modifiers spread over several lines are skipped, and the comma
		// inside the generic return type stays part of it.
		SOPAMethodDeclare method = new SOPAMethodDeclare("\n\tprotected static final synchronized\n Map<K, V> find(String name, int n) {");
		assertEquals("protected", method.getMethodScope());
		assertTrue(method.isStatic() && method.isFinal() && method.isSynchronized());
		assertEquals("Map<K, V>", method.getMethodReturnObject());
		assertEquals("find(String name, int n)", method.getMethodName());
		assertFalse(method.isVoid() || method.isConstructure());

		// The type parameter <T> before the return type is not taken as the return type.
		method = new SOPAMethodDeclare("public <T> List<T> all(Class<T> type) {");
		assertEquals("List<T>", method.getMethodReturnObject());
		assertEquals("all(Class<T> type)", method.getMethodName());

		// No return type means a constructor, which counts as void, and no modifier gives the
		// scope default.
		method = new SOPAMethodDeclare("Main(String name) {");
		assertEquals("default", method.getMethodScope());
		assertTrue(method.isConstructure() && method.isVoid());
		assertEquals("Main(String name)", method.getMethodName());

		method = new SOPAMethodDeclare("public void setName(String name) {");
		assertTrue(method.isSetMethod());
		// The name alone makes a setter. A body that only assigns the field keeps it a setter,
		// while a call such as trim() in the body does not.
		method.resetBasicSetMethod("\n\t\tthis.name = name;\n\t");
		assertTrue(method.isSetMethod());
		method.resetBasicSetMethod("\n\t\tthis.name = name.trim();\n\t");
		assertFalse(method.isSetMethod());

		method = new SOPAMethodDeclare("public boolean isOpen() {");
		assertTrue(method.isGetMethod());
		method.resetBasicGetMethod(" return this.open; ");
		assertTrue(method.isGetMethod());
		method.resetBasicGetMethod(" return open(); ");
		assertFalse(method.isGetMethod());
		// An is-named method returning int is not a getter. The boolean isOpen is one, until its
		// body calls a method.
		assertFalse(new SOPAMethodDeclare("public int isOpen() {").isGetMethod());
	}

	@Test
	public void findsWhetherABlocksEndIsReachable() throws Exception {
		CheckEndReachableImpl check = new CheckEndReachableImpl();
		// The end of an empty block is reachable, while a final return or throw makes it
		// unreachable.
		assertTrue(check.checkEndReachable(""));
		assertTrue(check.checkEndReachable("\n\t\ta = 1;\n\t"));
		assertFalse(check.checkEndReachable("\n\t\ta = 1;\n\t\treturn;\n\t"));
		assertFalse(check.checkEndReachable("\n\t\tthrow new IllegalStateException(\"x\");\n\t"));
		// When both branches leave, the end is unreachable. A branch that falls through, or an if
		// with no else, keeps it reachable.
		assertFalse(check.checkEndReachable("if (a) {\n return 1;\n} else {\n throw new E();\n}"));
		assertTrue(check.checkEndReachable("if (a) {\n b();\n} else {\n return;\n}"));
		assertTrue(check.checkEndReachable("if (a) {\n return;\n}"));
		// while (true) with no break never ends, and a break inside it makes the end reachable.
		assertFalse(check.checkEndReachable("while (true) {\n a();\n}"));
		assertTrue(check.checkEndReachable("while (true) {\n if (a) {\n break;\n }\n}"));
		// The break leaves only the inner loop, so the outer for (;;) still never ends. A counted
		// for may run zero times, so its return does not block the end.
		assertFalse(check.checkEndReachable("for (;;) {\n for (int i = 0; i < 3; i++) {\n break;\n }\n}"));
		assertTrue(check.checkEndReachable("for (int i = 0; i < 3; i++) {\n return;\n}"));
		assertFalse(check.checkEndReachable("do {\n a();\n} while (true);"));
		// When every case of a switch leaves and there is a default, the end is unreachable. A
		// case that breaks, or a switch with no default, keeps it reachable.
		assertTrue(check.checkEndReachable("switch (a) {\n case 1:\n b();\n break;\n default:\n return;\n}"));
		assertFalse(check.checkEndReachable("switch (a) {\n case 1:\n return;\n default:\n return;\n}"));
		// A try that returns makes the end unreachable only if each catch also leaves; a catch
		// that just prints lets control fall through.
		assertFalse(check.checkEndReachable("try {\n return a();\n} catch (Exception e) {\n throw e;\n}"));
		assertTrue(check.checkEndReachable("try {\n return a();\n} catch (Exception e) {\n e.printStackTrace();\n}"));
		assertTrue(check.checkEndReachable("do {\n if (a) {\n break;\n }\n} while (true);"));
		// A labelled break leaves the labelled loop, so the end after it is reachable.
		assertTrue(check.checkEndReachable("outer:\nwhile (true) {\n if (a) {\n break outer;\n }\n}"));
		assertTrue(check.checkEndReachable("switch (a) {\n case 1:\n return;\n case 2:\n return;\n}"));
		// Statements before a try-with-resources do not change the result, and a return after
		// try-finally makes the end unreachable.
		assertFalse(check.checkEndReachable("a = 1;\ntry (Reader r = open()) {\n return;\n} catch (Exception e) {\n throw e;\n}"));
		assertFalse(check.checkEndReachable("try {\n a();\n} finally{\n b();\n}\nreturn;"));
	}

	@Test
	public void findsStatementsAndTheMethodAroundThem() throws Exception {
		// Starting from index 9, the semicolon, the statement begins at 0.
		assertEquals(0, SOPASentenceUtils.getSentenceBeginIndex("int a = 1;", 9));
		// Index 7 falls inside foo(a, b);, so only that statement up to its semicolon is returned,
		// not c() on the next line.
		assertEquals("foo(a, b);", SOPASentenceUtils.getSentenceOfPoint("foo(a, b);\nc();", 7));
		// An empty document holds no method around any index, so the result is null.
		assertNull(new GetJavaOutlineDocumentImpl().getReturnOrThrowMethodElement(new SOPADocument(), 3));
	}

	@Test
	public void olderRowRewritesKeepLiteralsAndRemoveEveryComment() throws Exception {
		String[] rows = { "} else { log(\"a}\"); }" };
		// Each brace is moved onto its own line, but the } inside the string literal stays where
		// it is.
		olderSettings(() -> new JavaAdapterProcess()).changeEndRow(rows);
		assertEquals("\n}\n else { log(\"a}\"); \n}\n", rows[0]);

		rows = new String[] { "String s = \"/* x\";", "a(); /* one */", "b(); /* two", "still two */ c();" };
		olderSettings(() -> new JavaAdapterProcess()).removeBigNote(rows);
		assertArrayEquals(new String[] { "String s = \"/* x\";", "a();", "b();", " c();" }, rows);
	}

	@Test
	public void olderChecksCountRowsOnceAndFindLoggableMethods() throws Exception {
		File classList = new File("older-checks/merged.txt").getAbsoluteFile();
		write(classList, "a.B\n");
		// The merged class list is given by file path in the settings and is read when
		// ImportClassCheck is built.
		SOPAProperties.getProp().setProperty("mergedClass", classList.getPath());
		ImportClassCheck importCheck = olderSettings(() -> new ImportClassCheck());
		// With only public methods permitted, rows holding a public method need the logger import,
		// while rows with only a private method do not.
		assertTrue(importCheck.checkImportLogClass(new String[] { "public class A {", "public void run(){", "}" }));
		assertFalse(importCheck.checkImportLogClass(new String[] { "private void run(){", "}" }));

		int[][] counts = olderSettings(() -> new RewriteCheck()).checkJavaRowStatus(new String[] { "a(b{", "}" });
		// Only the first row's seven counts are compared.
		assertArrayEquals(new int[] { 1, 0, 1, 0, 0, 0, 0 }, counts[0]);

		int[][] depths = new JavaRowStatusCheckImpl().check(new String[] { "for (int i = 0; i < n; i++) {",
				"List<Map<String, Integer>> m = f(x -> x >> 1);", "}" });
		// Only the first four values of each row are compared. Depth 1 inside the for body is not
		// changed by the generic brackets, the >> shift or the lambda arrow on row 1, and depth
		// returns to 0 on the closing brace.
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, Arrays.copyOf(depths[0], 4));
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, Arrays.copyOf(depths[1], 4));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, Arrays.copyOf(depths[2], 4));
	}

	/** The older checks read their method rules from the settings when they are built. */
	private static <T> T olderSettings(Supplier<T> create) {
		// The settings are set before building and removed in finally, so an exception while
		// building still cleans up and no test sees another test's rules.
		Properties prop = SOPAProperties.getProp();
		prop.setProperty("PERMITTED_METHOD_SCOPE", "public");
		prop.setProperty("PERMITTED_RETURN_VOID_METHOD", RewriteConstants.SCOPE_VOID_METHOD);
		prop.setProperty("PERMITTED_RETURN_T_METHOD", RewriteConstants.SCOPE_T_METHOD);
		try {
			return create.get();
		} finally {
			prop.remove("PERMITTED_METHOD_SCOPE");
			prop.remove("PERMITTED_RETURN_VOID_METHOD");
			prop.remove("PERMITTED_RETURN_T_METHOD");
			// mergedClass is removed here too, since it only has to be present while
			// ImportClassCheck is built.
			prop.remove("mergedClass");
		}
	}

	@Test
	public void blanksCommentsAndAnnotationsKeepingQuotesAndLength() {
		String java = "/** doc @param a */\n@SuppressWarnings(\"unchecked\")\npublic class A { // line\n"
				+ "\tString s = \"// not a comment /* */\"; /* block\n over */ int b;\n\t@Override\n\tpublic String toString() { return s; }\n}\n";
		String adapted = new RemoveRemarkAdapter().adapte(java);
		// Blanking keeps the length and the line count, so any index found in the adapted text is
		// also valid in the original.
		assertEquals(java.length(), adapted.length());
		assertEquals(java.split("\n").length, adapted.split("\n").length);
		assertFalse(adapted.contains("doc") || adapted.contains("line") || adapted.contains("block") || adapted.contains("over"));
		// Annotations are blanked along with the comments.
		assertFalse(adapted.contains("@"));
		assertTrue(adapted.contains("public class A {"));
		// Comment markers inside a string literal are not treated as comments.
		assertTrue(adapted.contains("String s = \"// not a comment /* */\";"));
		assertTrue(adapted.contains("int b;"));
		assertTrue(adapted.contains("public String toString() { return s; }"));
	}
}

/*
 * Times two ways of recognising a class declaration line, each run 1000 times on the same string,
 * and prints each elapsed time in milliseconds after its label.
 */
package test;

import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class TestTimes {

	static String str = "public class StorageDocumentProvider {";
	public static void main(String[] args) {
		System.out.println("a: ");
		a();
		System.out.println("b: ");
		b();
	}
	
	// 计时：用正则匹配类声明 1000 次
	public static void a() {
		long startTime = System.currentTimeMillis();
		// Optional modifier, the class keyword, a name, optional throws or throws-with-implements
		// clauses, and a brace that must end the string.
		String classRE = "\\s*((public|protected|default|private)\\s+){0,1}class\\s+\\w+(\\s+throws\\s+[\\s\\S]+){0,1}(\\s+throws\\s+[\\s\\S]+\\s+implements\\s+[\\s\\S]+){0,1}\\s*\\{$";
		
		for(int i = 0; i < 1000; i++) {
			str.matches(classRE);
		}
		System.out.println(System.currentTimeMillis() - startTime);
	}
	
	// 计时：去除多余空格后用 contains 判断类声明 1000 次
	public static void b() {
		long startTime = System.currentTimeMillis();
		for(int i = 0; i < 1000; i++) {
			// str is reassigned on each pass, so after the first pass the loop cleans an already
			// cleaned string.
			str = SOPAGeneralUtils.removeRedundentSpace(str);
			boolean b = str.contains("class ") || str.contains(" class ");
		}
		System.out.println(System.currentTimeMillis() - startTime);
	}

}

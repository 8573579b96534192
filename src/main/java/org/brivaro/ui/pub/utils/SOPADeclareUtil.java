/*
 * Static helpers that inspect Java source held in a string. Given the index of a '{', '}' or ';',
 * they find where the declaration before it starts, cut it out, or pick up the comment above it,
 * relying on SOPASentenceUtils and SOPALayerUtils for sentence starts and bracket pairs. The is*
 * checks and notMethodOrClass then sort a declaration ending in '{' into kinds, mostly by regular
 * expressions after removeRedundentSpace.
 */
package org.brivaro.ui.pub.utils;

import org.brivaro.ui.exceptions.SOPAException;

public class SOPADeclareUtil {
	
	/**
	 * 获取类或者方法上的注释。
	 * 采用边界法：大括号上方到注释的开始，不能有其他的代码。
	 * 就表明了这段注释是属于这个方法或者是类的。
	 * 
	 * @param javaOrgnStr - 源代码
	 * @param declareBeginIndex  - 注释开始的那个索引
	 * @param layerBeginIndex - 注释开始的边界值
	 * @return - 注释。没有注释，则返回空字符串
	 */
	public static String getClassOrMethodRemark(String javaOrgnStr, int declareBeginIndex, int layerBeginIndex) {
		int remarkBeginIndex = javaOrgnStr.indexOf("/*", declareBeginIndex);
		if(remarkBeginIndex == -1 || remarkBeginIndex > layerBeginIndex) {
			return "";
		}
		int remarkEndIndex = javaOrgnStr.indexOf("*/", remarkBeginIndex);
		if(remarkEndIndex == -1 || remarkEndIndex > layerBeginIndex) {
			return "";
		}
		String remark = javaOrgnStr.substring(remarkBeginIndex, remarkEndIndex + 2);
		String[] remarkArray = remark.split("\n");
		for(int i=1; i<remarkArray.length; i++) {
			remarkArray[i] = " " + remarkArray[i].trim();
		}
		
		return SOPAGeneralUtils.conjectArrayToString(remarkArray);
	}
	
	/**
	 * 从大括号入手，获取一个方法或者类的声明。
	 * 注意判断当前的大括号是属于方法或者类还是块语句。
	 * 
	 * @param javaNoRemarkStr - 已经去过注释的代码
	 * @param bigBracketBeginIndex - 大括号位置
	 * @return
	 * @throws SOPAException
	 */
	public static String getDeclareByBigBracket(String javaNoRemarkStr, int bigBracketBeginIndex) throws SOPAException {
		// 检验当前位置是否是大括号
		if(javaNoRemarkStr.charAt(bigBracketBeginIndex) != '{') {
			throw new SOPAException("指定的\"{\"位置错误! ");
		}
		int cutBeginIndex = 0;
		int previewNonBlankIndex = SOPAGeneralUtils.getPreviewNonBlankIndex(javaNoRemarkStr, bigBracketBeginIndex);
		
		// 小括号结尾，表面应该是类或者方法，或者内部类，或者是抽象方法，但是却被规范地写成了带有小括号的方法体
		if(javaNoRemarkStr.charAt(previewNonBlankIndex) == ')') {
			// For a declaration ending in ')', the sentence start is searched from the '(' paired
			// with it instead of from the '{'; the result runs through the '{'.
			int leftSmallBracketIndex = SOPALayerUtils.getSmallBracketBeginIndexByEndIndex(javaNoRemarkStr, previewNonBlankIndex);
			cutBeginIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkStr, leftSmallBracketIndex);
			return javaNoRemarkStr.substring(cutBeginIndex, bigBracketBeginIndex + 1);
		}
		
		cutBeginIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkStr, bigBracketBeginIndex);
		String methodDeclareStr = javaNoRemarkStr.substring(cutBeginIndex, bigBracketBeginIndex + 1);
		
		return methodDeclareStr;
	}
	
	/**
	 * 由某一个点入手，找到这个点所对应的方法声明或者类声明的开始索引。
	 * 这个点，可能是"{"、"}"、";"这三个字符的索引。
	 * @param javaNoRemarkStr
	 * @param pointIndex
	 * @return - 声明的开始索引
	 */
	public static int getDeclareStartIndex(String javaNoRemarkStr, int pointIndex) throws SOPAException {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		int declareStartIndex = 0;
		// pointIndex对应的字符就是}或者 { 
		if(javaCharArray[pointIndex] == '{') {
			// A '{' or ';' starts the backward search at itself, while a '}' first jumps to the
			// start of its block, giving the declaration that opens it.
			declareStartIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkStr, pointIndex);
			
		}else if(javaCharArray[pointIndex] == '}'){
			int layerStartIndex = SOPALayerUtils.getLayerBeginIndexByEndIndex(javaNoRemarkStr, pointIndex);
			declareStartIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkStr, layerStartIndex);
		}else {
			// pointIndex对应的字符是分号
			declareStartIndex = SOPASentenceUtils.getSentenceBeginIndex(javaNoRemarkStr, pointIndex);
		}
		return declareStartIndex;
	}

	
	/**
	 * 判断声明标记着的语句是否是接口
	 * @param declare - 声明语句
	 * @return
	 */
	public static boolean isInterface(String declare){
		int interfaceIndex = SOPASentenceUtils.getNextIndexByWholeWord(declare, "interface", 0);
		if( interfaceIndex > -1){
			return true;
		}else{
			return false;
		}
	}
	
	public static boolean isEnum(String declare){
		int enumIndex = SOPASentenceUtils.getNextIndexByWholeWord(declare, "enum", 0);
		if( enumIndex > -1){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断一个声明里是否包含类的声明。
	 * 这里需要注意匿名的内部类，这不是真正的类声明，因为它没有名字。
	 * new 名字(参数){
	 * 	 ...
	 * }  
	 * 就表示匿名的类。
	 * 
	 * 内部的静态类，也是类的声明，但是它不构成大括号的边界声明，因为它是内部类，不可能是顶层类。
	 * @param declare
	 * @return
	 */
	public static boolean isClass(String declare){
		declare = SOPAGeneralUtils.removeRedundentSpace(declare);
		
		// The whole declaration must match: optional modifiers, "class", whitespace, then anything
		// up to a final '{', e.g. "public static class A extends B {".
		String classRE = "\\s*(public\\s+|protected\\s+|default\\s+|private\\s+|final\\s+|abstract\\s+|static\\s+)*class\\s+[\\s\\S]*\\{";
		String innerClassRE1 = "[\\s\\S]*(\\(|\\s){0,1}new\\s+[\\s\\S]*\\s*\\([\\s\\S]*\\)\\s*\\{$";
		if(declare.matches(classRE)){
			return true;
		}else if(declare.matches(innerClassRE1)){
			// The text before the '(' paired with the last ')' must contain "new ": "Runnable r =
			// new Runnable() {" passes, while "foo(new A(), b) {" fails because that '(' follows
			// "foo".
			int smallBracketEndIndex = declare.lastIndexOf(")");
			try {
				int smallBracketBeginIndex = SOPALayerUtils.getSmallBracketBeginIndexByEndIndex(declare, smallBracketEndIndex);
				if(smallBracketBeginIndex == -1){
					return false;
				}else{
					if(declare.substring(0, smallBracketBeginIndex).matches("[\\s\\S]*new\\s+[\\s\\S]*\\s*")){
						return true;
					}else{
						return false;
					}
				}
			} catch (SOPAException e) {
				e.printStackTrace();
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * 判断一个声明里是否包含方法定义。
	 * 这里需要注意匿名的内部类，这不是真正的类声明，因为它没有名字。
	 * new 名字(参数){
	 * 	 ...
	 * }  
	 * 就表示匿名的类，这样的声明也有如下的格式：
	 * <br/>返回类型 名字(参数表)
	 * <br/>又变成了一个假象的方法。
	 * @param declare
	 * @return
	 */
	public static boolean isMethod(String declare){
		declare = SOPAGeneralUtils.removeRedundentSpace(declare);
		// 名字规则
		String methodNameRE = "[\\w_$]+";

		// 返回类型规则
		String returnTypeRE = "[\\w\\._]+\\s*(<[\\s\\S]*>){0,1}\\s*((\\[\\s*\\])*){0,1}";
		
		// 非抽象方法规则
		String suffixRE = "\\s*"+returnTypeRE+"\\s*"+methodNameRE+"\\s*\\([\\w\\.\\s,\\[\\]<>?$]*\\)(\\s*\\{$|"
				+ "\\s*throws\\s+[\\w|\\s|,\\.]+\\s*\\{$)";
		
		// 可能的修饰语
		String innerRE = "(public\\s+|protected\\s+|default\\s+|private\\s+|static\\s+|final\\s+|synchronized\\s+|strictfp\\s+|<[\\s\\S]*>\\s+)*";

		// Control statements, "new " and synchronized( are ruled out first, since a line such as
		// "catch (Exception e) {" would otherwise fit the method pattern.
		String ifElseCatchRE = "\\s*(if\\s*\\(|else\\s+\\w*\\s*\\(|catch\\s*\\(|while\\s*\\(|switch\\s*\\(|"
				+ "for\\s*\\(|new\\s+|synchronized\\s*\\()[\\s\\S]*";
		
		
		
		
		if(declare.matches(ifElseCatchRE)){
			return false;
		}else{
			// 非抽象方法
			if(declare.matches(innerRE + suffixRE)){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * 有的声明，如果不是方法也不是类，那么就有后文统一进行处理。
	 * 注意下面三种情况的过滤。
	 * 
	 * 第一种声明是注解类型，非标准的方法声明：
	 * 注解类型：成员注解类型、文档注解类型、标记注解类型、单值注解类型（其是特殊的成员注解类型，最为简单）。
	 *
	 * 下面是可能的注解类型声明：
	 * @ Abc
	 * public @interface Abc{
	 * 		boolean enabled() default true;	
	 * }
	 * 
	 */
	public static boolean notMethodOrClass(String declare){
		declare = SOPAGeneralUtils.removeRedundentSpace(declare);
		// A declaration containing "interface" as a space-separated word, or "@interface", is not a
		// method or class.
		if(declare.contains(" interface ") || declare.startsWith("interface ") || declare.contains("@interface ")){
			return true;
		}
		
		// 去掉括号后的符号
		if(declare.substring(0, declare.length() - 1).trim().equals("static")) {
			// Dropping the last character, the '{', leaves just "static" for a static initializer
			// such as "static {".
			return true;
		}

		// 第三种形参是外形为传统方法，但是小括号为[]的声明。
		// 有时候外形为传统的方法，但是小括号为[]，这种声明也不是方法或者类的声明。
		// 传统的方法或类声明没有 [ 数字 ]， 没有[][]
		if(!declare.contains("(")){
			// Without '(', a "[]" marks a line such as "String[] names = {", an array initializer.
			if(declare.contains("[]") || declare.contains("[ ]")) {
				return true;
			}else{
				return false;
			}
		}
		
		return false;
	}

	
	/**
	 * 判断当前的大括号所标注的语句是否是无名的static开头的块
	 * @param declare
	 * @return
	 */
	public static boolean isStaticBlock(String declare) {
		// Expects a non-empty declaration ending in '{'; "static {" gives true, "static void f()
		// {" false.
		return declare.substring(0, declare.length() - 1).trim().equals("static");
	}
	
	/**
	 * Prints isMethod's verdict for a sample declaration whose '{' sits on the next line.
	 */
	public static void main(String[] args) {
		String str = "public static NodeSet nodeset(ExpressionContext myProcessor, Object rtf)  \n" + 
				"{";
		String re = "[\\s\\S]*(\\(|\\s){0,1}new\\s+\\w+(<[\\w\\[\\]]*>){0,1}\\s*\\([\\s\\S]*\\)\\s*\\{$";
		System.out.println(isMethod(str));
	}
}

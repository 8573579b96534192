/*
 * Parses a Java method header into scope, modifier flags, return type and a name that carries the
 * parameter list, and classifies it as a constructor, setter-like or getter-like method. The
 * string constructor does the parsing, and its setter and getter flags rest on name prefixes
 * alone. resetBasicSetMethod and resetBasicGetMethod can then narrow those flags from the first
 * statement of the body; they can clear a flag but never set one. The other members are plain
 * accessors, a toString for logging and a main that prints a parsed sample.
 */
package org.brivaro.ui.beans;

import org.brivaro.ui.constants.MethodScopeConstants;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

public class SOPAMethodDeclare {
	private String methodDeclareStr;
	private String methodScope;
	private String methodReturnObject;
	private String methodName;
	private boolean isStatic = false;
	private boolean isFinal = false;
	private boolean isSynchronized = false;
	private boolean isVoid = false;
	/**
	 * True when only one word precedes "(", which the constructor treats as a constructor with no
	 * return type.
	 */
	private boolean isConstructure = false;
	/**
	 * Set from the "set" name prefix in the constructor and possibly cleared later by
	 * resetBasicSetMethod.
	 */
	private boolean isSetMethod = false;
	/**
	 * Set from the "get"/"is" name prefixes in the constructor and possibly cleared later by
	 * resetBasicGetMethod.
	 */
	private boolean isGetMethod = false;
	private String methodRemark;

	public SOPAMethodDeclare() {}

	public SOPAMethodDeclare(String methodDeclareStr){
		this.setMethodDeclareStr(methodDeclareStr);
		// Remove the redundant space in the method Declare
		String trimedMethodDeclareStr = SOPAGeneralUtils.removeRedundentSpace(methodDeclareStr);
		// Modifiers are searched only in the text before the first "(", so words in the parameter
		// list cannot set them.
		int leftSmallBracketIndex = trimedMethodDeclareStr.indexOf("(");
		String beforeBracketStr = trimedMethodDeclareStr.substring(0, leftSmallBracketIndex);
		// scope
		if(beforeBracketStr.startsWith("public ") || beforeBracketStr.contains(" public ")){
			this.setMethodScope(MethodScopeConstants.SCOPE_PUBLIC);
			beforeBracketStr = beforeBracketStr.replaceFirst("public ", "");
		} else if(beforeBracketStr.startsWith("protected ") ||beforeBracketStr.contains(" protected ")){
			this.setMethodScope(MethodScopeConstants.SCOPE_PROTECTED);
			beforeBracketStr = beforeBracketStr.replaceFirst("protected ", "");
		} else if(beforeBracketStr.startsWith("default ") || beforeBracketStr.contains(" default ")){
			this.setMethodScope(MethodScopeConstants.SCOPE_DEFAULT);
			beforeBracketStr = beforeBracketStr.replaceFirst("default ", "");
		} else if(beforeBracketStr.startsWith("private ") || beforeBracketStr.contains(" private ")){
			this.setMethodScope(MethodScopeConstants.SCOPE_PRIVATE);
			beforeBracketStr = beforeBracketStr.replaceFirst("private ", "");
		} else {
			this.setMethodScope(MethodScopeConstants.SCOPE_DEFAULT);
		}
		// The remaining modifiers are removed one by one so that, after trimming, only optional
		// type parameters, the return type and the name are left.
		if(beforeBracketStr.contains(" synchronized ") || beforeBracketStr.startsWith("synchronized ")){
			this.setSynchronized(true);
			beforeBracketStr = beforeBracketStr.replaceFirst("synchronized ", "");
		}
		if(beforeBracketStr.contains(" static ") || beforeBracketStr.startsWith("static ")){
			this.setStatic(true);
			beforeBracketStr = beforeBracketStr.replaceFirst("static ", "");
		}
		if(beforeBracketStr.contains(" final ") || beforeBracketStr.startsWith("final ")){
			this.setFinal(true);
			beforeBracketStr = beforeBracketStr.replaceFirst("final ", "");
		}
		if(beforeBracketStr.contains(" strictfp ") || beforeBracketStr.startsWith("strictfp ")){
			beforeBracketStr = beforeBracketStr.replaceFirst("strictfp ", "");
		}
		beforeBracketStr = beforeBracketStr.trim();
		// generic type
		if (beforeBracketStr.startsWith("<")) {
			try {
				int angleBracketEndIndex = SOPALayerUtils.getAngleBracketEndIndexByStartIndex(beforeBracketStr, 0);
				beforeBracketStr = beforeBracketStr.substring(angleBracketEndIndex + 1).trim();
			} catch (SOPAException e) {
				e.printStackTrace();
			}
		}
		// The last space separates return type from name. Example: "public static <T> List<T>
		// foo(int a){" is reduced to "List<T> foo", giving return type "List<T>" and the name
		// start "foo".
		int methodBeginBlankIndex = beforeBracketStr.lastIndexOf(" ");
		if(methodBeginBlankIndex == -1){
			// to make sure "beforeBracketStr" which is the return type and method name of the method can be devided by " " with two or more parts.
			// only one word like "aaaa(int a)" should be the constructure , and the return type is void.
			this.setMethodReturnObject(null);
			this.setConstructure(true);
			this.setVoid(true);
		} else {
			String returnObject = beforeBracketStr.substring(0,methodBeginBlankIndex);
			this.setMethodReturnObject(returnObject);
			if(returnObject.equals("void")){
				this.setVoid(true);
			}
			this.setConstructure(false);
		}
		int rightSmallBracketIndex= trimedMethodDeclareStr.lastIndexOf(")");
		// When methodBeginBlankIndex is -1 the substring starts at 0, so a constructor keeps its
		// whole word. The text from the first "(" to the last ")" is appended, giving e.g.
		// "foo(int a)".
		String methodName = beforeBracketStr.substring(methodBeginBlankIndex + 1) + trimedMethodDeclareStr.substring(leftSmallBracketIndex, rightSmallBracketIndex + 1);
		this.setMethodName(methodName);
		// set/get
		if(methodName.startsWith("set")){
			this.setSetMethod(true);
		} else if(methodName.startsWith("get") || (methodName.startsWith("is") && "boolean".equals(methodReturnObject) && methodName.length() > 2 
				&& methodName.charAt(2) >= 'A' && methodName.charAt(2) <= 'Z')){
			this.setGetMethod(true);
		}
	}
	
	/**
	 * Keeps the setter flag only if the first statement is one plain assignment such as "this.name
	 * = name;" or "name = value;". A statement like "name = value.trim();" clears it, because the
	 * right side must be a single word.
	 */
	public void resetBasicSetMethod(String firstSentence){
		if(isSetMethod == false){
			return;
		}
		if(firstSentence.matches("^\\s*(this\\s*\\.){0,1}\\s*[\\w\\d]+\\s*=\\s*[\\w\\d]+\\s*;\\s*$") == false){
			isSetMethod = false;
		}
	}
	
	/**
	 * Keeps the getter flag only if the first statement returns a single word or dotted path, such
	 * as "return this.name;". A statement like "return a + b;" clears it.
	 */
	public void resetBasicGetMethod(String firstSentence){
		if(isGetMethod == false){
			return;
		}
		if(firstSentence.matches("^\\s*return\\s+[\\w\\d\\.]+\\s*;\\s*$") == false){
			isGetMethod = false;
		}
	}
	
	public String getMethodScope() {
		return methodScope;
	}
	
	public void setMethodScope(String methodScope) {
		this.methodScope = methodScope;
	}

	public String getMethodReturnObject() {
		return methodReturnObject;
	}

	public void setMethodReturnObject(String methodReturnObject) {
		this.methodReturnObject = methodReturnObject;
	}

	public String getMethodName() {
		return methodName;
	}
	
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	
	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}
	
	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}
	
	public boolean isVoid() {
		return isVoid;
	}

	public void setVoid(boolean isVoid) {
		this.isVoid = isVoid;
	}

	public boolean isConstructure() {
		return isConstructure;
	}

	public void setConstructure(boolean isConstructure) {
		this.isConstructure = isConstructure;
	}

	public boolean isSetMethod() {
		return isSetMethod;
	}

	public void setSetMethod(boolean isSetMethod) {
		this.isSetMethod = isSetMethod;
	}

	public boolean isGetMethod() {
		return isGetMethod;
	}

	public void setGetMethod(boolean isGetMethod) {
		this.isGetMethod = isGetMethod;
	}

	public String getMethodDeclareStr() {
		return methodDeclareStr;
	}

	public void setMethodDeclareStr(String methodDeclareStr) {
		this.methodDeclareStr = methodDeclareStr;
	}

	public String getMethodRemark() {
		return methodRemark;
	}

	public void setMethodRemark(String methodRemark) {
		this.methodRemark = methodRemark;
	}

	/**
	 * The sample puts tabs and line breaks before the modifiers, to show the parse after space
	 * normalization.
	 */
	public static void main(String[] args){
		String methodDeclareStr = "\n\r\tpublic \n" +
									"void CopyOfSOPAMethod(String methodDeclareStr){";
		SOPAMethodDeclare method = new SOPAMethodDeclare(methodDeclareStr);
		System.out.println(method.getMethodScope());
		System.out.println(method.isConstructure);
		System.out.println(method.isSynchronized);
		System.out.println(method.isStatic);
		System.out.println(method.isFinal);
		System.out.println(method.isVoid);
		System.out.println(method.getMethodReturnObject());
		System.out.println(method.getMethodName());
	}
	
	@Override
	public String toString(){
		return "scope:" + this.getMethodScope()
				+ ",isConstructure:" + this.isConstructure
				+ ",isSynchronized:" + this.isSynchronized
				+ ",isStatic:" + this.isStatic
				+ ",isFinal:" + this.isFinal
				+ ",isVoid:" + this.isVoid
				+ ",returnObject:" + this.getMethodReturnObject()
				+ ",methodName = " + this.getMethodName() 
				+ ", methodRemark = " + this.getMethodRemark();
	}
}

/*
 * Parses one Java type-declaration header into a SOPAClassDeclare and holds the methods collected
 * for that type. The string constructor normalizes spaces and then tries four branches in a fixed
 * order: class keyword, anonymous "new X(...){" expression, interface, enum. It keeps only the
 * simple name and cuts any generic part. Methods are appended with addMethod and found again by
 * getMethod. SOPAJavaRecord instead builds instances with the no-argument constructor and fills
 * name and remark through setters.
 */
package org.brivaro.ui.beans;

import java.util.ArrayList;
import java.util.List;

import org.brivaro.ui.constants.MethodScopeConstants;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;

public class SOPAClassDeclare {
	private int classLayer;
	private String classDeclareStr;
	private String className;	
	private String classScope;
	private List<SOPAMethodDeclare> methodList = new ArrayList<SOPAMethodDeclare>();
	private boolean isFinal = false;
	private boolean isAbstract = false;
	private boolean isClass = false;
	private String classRemark;
	private String filePath;

	public SOPAClassDeclare(){}
	
	/**
	 * The raw input is stored first; only the anonymous branch later replaces it with the
	 * space-normalized form. Only that branch sets scope, isClass, isFinal and isAbstract. The
	 * class, interface and enum branches set just the name, so the other fields keep their
	 * defaults, and input that matches no branch leaves className null.
	 */
	public SOPAClassDeclare(String classDeclareStr) throws SOPAException{
		this.setClassDeclareStr(classDeclareStr);
		// Remove the redundant space in the class Declare
		String trimedClassDecStr = SOPAGeneralUtils.removeRedundentSpace(classDeclareStr);
		// anonymous inner class: "new Xxx(...){"
		String innerClassRE1 = "[\\s\\S]*(\\(|\\s){0,1}new\\s+[\\s\\S]*\\s*\\([\\s\\S]*\\)\\s*\\{$";
		// The class test runs before the anonymous test, so a header containing " class " is never
		// treated as an anonymous expression.
		if(trimedClassDecStr.startsWith("class ") || trimedClassDecStr.contains(" class ")){
			// Default Class Info
			int classIndex = SOPASentenceUtils.getNextIndexByWholeWord(trimedClassDecStr, "class", 0);
			// 6 is the length of "class ", so the name starts right after that space and ends at
			// the next space or, if none follows, at "{". Example: "public class Foo<T> extends
			// Bar {" gives classIndex 7 and name text "Foo<T>", which is stored as "Foo".
			int blankIndex = trimedClassDecStr.indexOf(" ", classIndex + 6);
			int bigBracketIndex = trimedClassDecStr.indexOf("{", classIndex + 6);
			String className = trimedClassDecStr.substring(classIndex + 6, blankIndex == -1 ? bigBracketIndex : blankIndex);
			if(className.contains("<")){
				//get className without generic type
				int angleBeginIndex = className.indexOf("<");
				className = className.substring(0, angleBeginIndex);
			}
			this.setClassName(className);
		}else if(trimedClassDecStr.matches(innerClassRE1)){
			// Inner Class Info
			this.setClassScope(MethodScopeConstants.SCOPE_PUBLIC);
			this.setAbstract(false);
			this.setClass(true);
			this.setClassDeclareStr(trimedClassDecStr);
			this.setFinal(false);
			// class name should be the keywords just before "("
			// 1. get index of the "(" matching the last ")"
			int rightSmallBracketIndex = trimedClassDecStr.lastIndexOf(")");
			int leftSmallBracketIndex = SOPALayerUtils.getSmallBracketBeginIndexByEndIndex(trimedClassDecStr, rightSmallBracketIndex);
			// 2. get previous index of "new"
			int newIndex = SOPASentenceUtils.getPreviewIndexByWholeWord(trimedClassDecStr, "new", leftSmallBracketIndex);
			// newIndex + 4 skips "new" and the space after it; trim drops any space before "(".
			this.className = trimedClassDecStr.substring(newIndex + 4, leftSmallBracketIndex).trim();
			// Here className is the field assigned just above, since this branch declares no local
			// variable of that name.
			if(className.contains("<")){
				//get className without generic type
				int angleBeginIndex = className.indexOf("<");
				this.className = className.substring(0, angleBeginIndex);
			}
			this.setClassName(className);
		}else if(trimedClassDecStr.startsWith("interface ") || trimedClassDecStr.contains(" interface ")){
			// Interface Info
			int classIndex = SOPASentenceUtils.getNextIndexByWholeWord(trimedClassDecStr, "interface", 0);
			// 10 is the length of "interface "; apart from that offset, name extraction is the
			// same as in the class branch.
			int blankIndex = trimedClassDecStr.indexOf(" ", classIndex + 10);
			int bigBracketIndex = trimedClassDecStr.indexOf("{", classIndex + 10);
			String className = trimedClassDecStr.substring(classIndex + 10, blankIndex == -1 ? bigBracketIndex : blankIndex);
			if(className.contains("<")){
				//get className without generic type
				int angleBeginIndex = className.indexOf("<");
				className = className.substring(0, angleBeginIndex);
			}
			this.setClassName(className);
		}else if(trimedClassDecStr.startsWith("enum ") || trimedClassDecStr.contains(" enum ")){
			// Enum Info
			int classIndex = SOPASentenceUtils.getNextIndexByWholeWord(trimedClassDecStr, "enum", 0);
			// 5 is the length of "enum ", used the same way as in the class branch.
			int blankIndex = trimedClassDecStr.indexOf(" ", classIndex + 5);
			int bigBracketIndex = trimedClassDecStr.indexOf("{", classIndex + 5);
			String className = trimedClassDecStr.substring(classIndex + 5, blankIndex == -1 ? bigBracketIndex : blankIndex);
			if(className.contains("<")){
				//get className without generic type
				int angleBeginIndex = className.indexOf("<");
				className = className.substring(0, angleBeginIndex);
			}
			this.setClassName(className);
		}
	}
	
	/**
	 * Linear search that returns the first method whose stored name equals methodName exactly, or
	 * null if none does. Names set by the SOPAMethodDeclare string constructor include the
	 * parenthesized parameter list, e.g. "foo(int a)", so a bare name does not match them.
	 */
	public SOPAMethodDeclare getMethod(String methodName) {
		for(int i = 0; i < methodList.size(); i++) {
			if(methodList.get(i).getMethodName().equals(methodName)) {
				return methodList.get(i);
			}
		}
		return null;
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getClassScope() {
		return classScope;
	}

	public void setClassScope(String classScope) {
		this.classScope = classScope;
	}

	public List<SOPAMethodDeclare> getMethodList() {
		return methodList;
	}
	
	public void addMethod(SOPAMethodDeclare method) {
		methodList.add(method);
	}

	public boolean isClass() {
		return isClass;
	}

	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}

	public String getClassDeclareStr() {
		return classDeclareStr;
	}

	public void setClassDeclareStr(String classDeclareStr) {
		this.classDeclareStr = classDeclareStr;
	}

	public int getClassLayer() {
		return classLayer;
	}

	public void setClassLayer(int classLayer) {
		this.classLayer = classLayer;
	}

	public String getClassRemark() {
		return classRemark;
	}

	public void setClassRemark(String classRemark) {
		this.classRemark = classRemark;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Override
	public String toString(){
		return "scope = " + this.getClassScope() + ", className = " + this.getClassName();
	}
}

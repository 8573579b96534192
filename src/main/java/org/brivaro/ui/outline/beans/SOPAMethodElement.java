/*
 * Holds one method node of the outline: its return type, whether it is void or a constructor, its
 * class name and remark, and a counter for numbering return variables. The method name with its
 * parameters is kept in the inherited name.
 */
package org.brivaro.ui.outline.beans;

/**
 * outline中的方法节点，name为方法名（含参数）
 */
public class SOPAMethodElement extends SOPAElement {
	private String returnType;
	private boolean isVoid = false;
	private boolean isConstructure = false;
	private String className;
	private String remark;
	/**
	 * 拆分return时变量名的序号，每次取用后加一
	 */
	private int returnNum = 0;

	public void setMethodName(String methodName) {
		setName(methodName);
	}
	public String getReturnType() {
		return returnType;
	}
	public void setReturnType(String returnType) {
		this.returnType = returnType;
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
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the current number and then increments it, so successive calls give 0, 1, 2 and no
	 * two split returns in one method share a variable name.
	 */
	public int getNextReturnNum() {
		return returnNum++;
	}
}

/*
 * A node in a call tree built from log tags. Each node pairs a begin Tag with its matching end Tag
 * and carries the class and method name they share. Child nodes are kept in the order they were
 * added. RepairXmlImpl3 creates these nodes and links them with addElement, and setting a tag also
 * points that tag back at this node.
 */
package org.brivaro.ui.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：
 * <method name="java.lang.String.x">第一层&lt;方法元素&gt;
 *	<method name="x.y.Z.s">.. 多个一层<方法元素>
 *		<method name="x.y.Z.s">..</method> 
 *		<method name="x.y.Z.s">..</method> 
 *		<method name="x.y.Z.s">..</method> 
 *		<method name="x.y.Z.s">..</method> 
 *		<method name="x.y.Z.s">..</method> 
 *		<method name="x.y.Z.s">..</method> 
 *	</method>
 * </method>
 */

public class ProcessElement {

	/**
	 * 方法名称（如果是文件开始或结束，也可为空）
	 */
	private String methodName;
	/**
	 * 类名称（如果是文件开始或结束，也可为空）
	 */
	private String className;
	/**
	 * 开始到结束的标签
	 */
	private Tag beginTag;
	private Tag endTag;
	/**
	 * 子元素
	 */
	private List<ProcessElement> elementList = new ArrayList<ProcessElement>();
	
	public ProcessElement(){
		
	}
	
	public ProcessElement(String theClassName, String theMethodName){
		this.className = theClassName;
		this.methodName = theMethodName;
	}

	/**
	 * 类名称（如果是文件开始或结束，也可为空）
	 * @return
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * 类名称（如果是文件开始或结束，也可为空）
	 * @param theClassName
	 */
	public void setClassName(String theClassName) {
		this.className = theClassName;
	}
	/**
	 * 方法名（如果是文件开始或结束，也可为空）
	 * @return
	 */
	public String getMethodName() {
		return methodName;
	}
	/**
	 * 方法名（如果是文件开始或结束，也可为空）
	 * @param theMethodName
	 */
	public void setMethodName(String theMethodName) {
		this.methodName = theMethodName;
	}
	
	
	public Tag getBeginTag() {
		return beginTag;
	}

	/**
	 * Also records this element on the tag, so the tag and the element refer to each other; a null
	 * argument throws NullPointerException here.
	 */
	public void setBeginTag(Tag theBeginTag) {
		this.beginTag = theBeginTag;
		this.beginTag.setBelongsElement(this);
	}

	public Tag getEndTag() {
		return endTag;
	}

	public void setEndTag(Tag theEndTag) {
		this.endTag = theEndTag;
		this.endTag.setBelongsElement(this);
	}

	/**
	 * Returns the live child list, so changes made through it change this element's children.
	 */
	public List<ProcessElement> getElementList() {
		return elementList;
	}
	public void addElement(ProcessElement theElement){
		elementList.add(theElement);
	}

	/**
	 * Applies the same index shift to both tags and then to every descendant. Every element in the
	 * subtree therefore needs both tags set.
	 */
	public void resetIndex(int theIndex, int theOffset){
		beginTag.resetIndexByOffset(theIndex,theOffset);
		endTag.resetIndexByOffset(theIndex,theOffset);
		for(int i=0; i<elementList.size(); i++){
			elementList.get(i).resetIndex(theIndex, theOffset);
		}
	}
}

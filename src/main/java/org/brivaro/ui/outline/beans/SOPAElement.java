/*
 * Holds one node of the outline tree: a name, the offsets of its opening and closing brace, a
 * parent link and an ordered child list. addElement both appends a child and sets that child's
 * parent. resetIndex shifts the offsets of this node and its whole subtree after text is inserted
 * or removed at a given offset.
 */
package org.brivaro.ui.outline.beans;

import java.util.ArrayList;
import java.util.List;

public class SOPAElement {
	/**
	 * elements() and getEleList() return this same list object, so a change made through either
	 * one reaches the tree.
	 */
	private List<SOPAElement> eleList = new ArrayList<SOPAElement>();
	int bigBracketBeginIndex = 0;
	int bigBracketEndIndex = 0;
	String name;
	private SOPAElement parent;
	public int getBigBracketBeginIndex() {
		return bigBracketBeginIndex;
	}
	public void setBigBracketBeginIndex(int bigBracketBeginIndex) {
		this.bigBracketBeginIndex = bigBracketBeginIndex;
	}
	public int getBigBracketEndIndex() {
		return bigBracketEndIndex;
	}
	public void setBigBracketEndIndex(int bigBracketEndIndex) {
		this.bigBracketEndIndex = bigBracketEndIndex;
	}
	/**
	 * 重置index的方法，
	 * 增加： 插入点index以后的index进行平移
	 * 减少： 删除点index以后的index进行平移
	 */
	public void resetIndex(int changeIndex, int offset){
		// Insertion example with begin 10 and end 20 and an offset of 3: a change at 10 moves both
		// to 13 and 23, a change at 15 moves only end to 23, and a change at 21 moves nothing.
		if (offset > 0){
			if (changeIndex <= bigBracketBeginIndex){
				bigBracketBeginIndex += offset;
				bigBracketEndIndex += offset;
			}else if (changeIndex > bigBracketBeginIndex && changeIndex <= bigBracketEndIndex){
				bigBracketEndIndex += offset;
			}
			for (int i = 0;i < eleList.size();i++){
				eleList.get(i).resetIndex(changeIndex, offset);
			}
		}else {
			// Removal uses strict bounds, so a change exactly at begin or end leaves both offsets
			// alone; an offset of 0 also lands here and changes nothing.
			if (changeIndex < bigBracketBeginIndex){
				bigBracketBeginIndex += offset;
				bigBracketEndIndex += offset;
			}else if (bigBracketBeginIndex < changeIndex && changeIndex < bigBracketEndIndex){
				bigBracketEndIndex += offset;
			}
			for (int i = 0;i < eleList.size();i++){
				eleList.get(i).resetIndex(changeIndex, offset);
			}
		}
	}
	public void setParent(SOPAElement parent){
		this.parent = parent;
	}
	public SOPAElement getParent(){
		return parent;
	}

	public List<SOPAElement> elements(){
		return eleList;
	}
	public void addElement(SOPAElement element){
		eleList.add(element);
		element.setParent(this);
	}
	public List<SOPAElement> getEleList() {
		return eleList;
	}
	public void setEleList(List<SOPAElement> eleList) {
		this.eleList = eleList;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

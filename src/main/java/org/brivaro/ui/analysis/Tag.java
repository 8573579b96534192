/*
 * One begin or end tag taken from a single log line, not a pair. It keeps the class part as
 * tagName, the method name, its position in the tag list, and flags for begin, end and whether it
 * has been paired. resetIndexByOffset adjusts its position fields, and ProcessElement sets
 * belongsElement when it takes the tag.
 */
package org.brivaro.ui.analysis;

/**
 * 功能描述：<br>
 * 一个标签，不成对。可能是begin，也可能是end
 * 比如，是<method0 name="x.y.z(..)">，也可能是</method0>
 */

public class Tag {

	/**
	 * 开始位置索引
	 */
	private int tagBeginIndex;
	/**
	 * 结束位置索引
	 */
	private int tagEndIndex;
	/**
	 * 是不是 元素的 begin 标签
	 */
	private boolean isElementBeginTag = false;
	/**
	 * 是不是 元素的 end 标签
	 */
	private boolean isElementEndTag = false;
	/**
	 * 所属元素
	 */
	private ProcessElement belongsElement;
	/**
	 * 标签的字符串表示
	 */
	private String tagName;
	/**
	 * 标签的方法名称
	 */
	private String methodName;
	/**
	 * 在标签列表中的序号
	 */
	private int tagSeqIndex;
	/**
	 * 是否已与对应的标签配对，默认值是false
	 */
	private boolean isMatched = false;
	
	public Tag(){
		
	}
	
	public int getTagBeginIndex() {
		return tagBeginIndex;
	}
	public void setTagBeginIndex(int theTagBeginIndex) {
		this.tagBeginIndex = theTagBeginIndex;
	}
	public int getTagEndIndex() {
		return tagEndIndex;
	}
	public void setTagEndIndex(int theTagEndIndex) {
		this.tagEndIndex = theTagEndIndex;
	}
	public boolean isElementBeginTag() {
		return isElementBeginTag;
	}
	public void setElementBeginTag(boolean isElementBeginTag) {
		this.isElementBeginTag = isElementBeginTag;
	}
	public boolean isElementEndTag() {
		return isElementEndTag;
	}
	public void setElementEndTag(boolean isElementEndTag) {
		this.isElementEndTag = isElementEndTag;
	}
	public ProcessElement getBelongsElement() {
		return belongsElement;
	}
	public void setBelongsElement(ProcessElement theBelongsElement) {
		this.belongsElement = theBelongsElement;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String theTagName) {
		this.tagName = theTagName;
	}
	
	/**
	 * GetXmlLogImpl sets this to the tag's position in its list, and RepairXmlImpl3 relies on that
	 * to index the list directly.
	 */
	public int getTagSeqIndex() {
		return tagSeqIndex;
	}

	public void setTagSeqIndex(int theTagSeqIndex) {
		this.tagSeqIndex = theTagSeqIndex;
	}

	public String getMethodName() {
		return methodName;
	}
	
	public boolean isMatched() {
		return isMatched;
	}

	public void setMatched(boolean theIsMatched) {
		this.isMatched = theIsMatched;
	}
	
	public void setMethodName(String theMethodName) {
		this.methodName = theMethodName;
	}

	/**
	 * 在theIndex处删除（theOffset小于0）或插入（theOffset大于0）内容后，调整标签的位置索引。<br>
	 * 落在被删除区间内的索引置为-1；任一索引已为-1时不做处理。
	 * @param theIndex 变化的位置
	 * @param theOffset 偏移量
	 */
	public void resetIndexByOffset(int theIndex, int theOffset){
		// -1 marks an index that fell inside a deleted range; once either index is -1, the tag is
		// no longer changed.
		if(tagBeginIndex == -1 || tagEndIndex==-1){
			return;
		}
		// A negative offset deletes the -theOffset positions ending at theIndex, that is
		// theIndex+theOffset+1 through theIndex. Indexes after theIndex move back, indexes inside
		// the range become -1, and earlier ones stay.
		if(theOffset<0){
			if(tagBeginIndex>theIndex){
				tagBeginIndex = tagBeginIndex+theOffset;
			}else if(tagBeginIndex<=theIndex && tagBeginIndex >= (theIndex+theOffset+1)){
				if(tagBeginIndex >= (theIndex+theOffset+1)){
					tagBeginIndex = -1;
				}
			}
			if(tagEndIndex>theIndex){
				tagEndIndex = tagEndIndex+theOffset;
			}else if(tagEndIndex<=theIndex && tagEndIndex >= (theIndex+theOffset+1)){
				if(tagEndIndex >= (theIndex+theOffset+1)){
					tagEndIndex = -1;
				}
			}
		}else if(theOffset>0){
			if(tagBeginIndex>=theIndex){
				tagBeginIndex = tagBeginIndex+theOffset;
			}
			if(tagEndIndex>=theIndex){
				tagEndIndex = tagEndIndex+theOffset;
			}
		}
	}
	
	/**
	 * A begin tag named A with method m gives <A method="m"> plus a newline; an end tag starts
	 * with </ instead.
	 */
	public String toString(){
		String str="";
		if(isElementBeginTag){
			str += "<";
		}
		if(isElementEndTag){
			str += "</";
		}
		str += tagName + " method=\""+methodName + "\">\n";
		return str;
	}
	
	/**
	 * With indexes 1 and 10, deleting positions 1 to 2 prints -1, 8.
	 */
	public static void main(String[] arg){
		Tag tag = new Tag();
		tag.setTagBeginIndex(1);
		tag.setTagEndIndex(10);
		tag.resetIndexByOffset(2,-2);
		System.out.println(""+tag.getTagBeginIndex()+", "+tag.getTagEndIndex());
	}
}

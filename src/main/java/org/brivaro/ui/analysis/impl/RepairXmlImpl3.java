/*
 * Pairs begin and end tags from a flat list into a ProcessElement tree. repair stores the list in
 * a field for matchTagElement and makes the root from the first and last tags when their names
 * agree. matchTagElement then splits each element's range into children recursively. Indexing goes
 * through tagSeqIndex, so each tag's sequence number must equal its list position.
 */
package org.brivaro.ui.analysis.impl;

import java.util.List;

import org.brivaro.ui.analysis.IRepairXml;
import org.brivaro.ui.analysis.ProcessElement;
import org.brivaro.ui.analysis.Tag;

/**
 * 功能描述：<br>
 * 把标签列表按开始和结束标签配对，形成 ProcessElement 树
 */

public class RepairXmlImpl3 implements IRepairXml{

		List<Tag> tagList=null;
		@Override
		public ProcessElement repair(List<Tag> theTagList) {
			System.out.println("RepaireXmlLog begin");
			this.tagList = theTagList;
			System.out.println("RepairXmlImpl3 tagList.size() = "+theTagList.size());
			
			ProcessElement rootElement = new ProcessElement();
			if(theTagList.get(0).getTagName().equals(theTagList.get(theTagList.size()-1).getTagName())){
				rootElement.setBeginTag(theTagList.get(0));
				rootElement.setEndTag(theTagList.get(theTagList.size()-1));
			}
			
			matchTagElement(rootElement);
			System.out.println("matchTagElement end");
			
			System.gc();
			return rootElement;
		}

	/**
	 * 在thisElement的开始和结束标签之间查找配对的标签，形成子元素并递归处理
	 * @param thisElement 要分解的element
	 */
	private void matchTagElement(ProcessElement thisElement){
		 Tag tag=null;
		 for(int i=thisElement.getBeginTag().getTagSeqIndex()+1; i<thisElement.getEndTag().getTagSeqIndex(); i++){
			 tag = tagList.get(i);
				 if(tagList.get(i).isElementBeginTag()){
					 int tagLayer = 1;//起始标签
					 Tag searchTag=null;
					 ProcessElement ppe=null;
					 //向后查找对应的结束标签
					 for(int j=tag.getTagSeqIndex()+1; j<thisElement.getEndTag().getTagSeqIndex(); j++){
						 if(i==340385){
							 System.out.println(i+", j = "+j);
						 }
						 searchTag = tagList.get(j);
						 // Only tags with the same class and method count: a begin adds a level
						 // and an end removes one. For A.m begin, A.m begin, A.m end, A.m end, the
						 // first tag pairs with the fourth, and the inner pair becomes its child.
						 if(tag.getTagName().equals(searchTag.getTagName())
								 && tag.getMethodName().equals(searchTag.getMethodName())){
							 if(searchTag.isElementBeginTag()){
								 tagLayer+=1;
							 }else{
								 tagLayer-=1;
							 }
							 if(tagLayer==0){//发现匹配的结束标签
								 ppe= new ProcessElement();
								 ppe.setBeginTag(tag);
								 ppe.setEndTag(searchTag);
								 ppe.setClassName(tag.getTagName());
								 ppe.setMethodName(tag.getMethodName());
								 thisElement.addElement(ppe);
								 matchTagElement(ppe);
								 tag.setMatched(true);
								 searchTag.setMatched(true);
								 // Resuming after the matched end tag keeps the tags inside the
								 // pair from being taken again at this level.
								 i=j;
								 break;
							 }
						 }
					 }
					 // A begin tag with no matching end before this element's end still becomes a
					 // child, with names but no tags.
					 if(tag.isMatched()==false){
						 System.out.println("需要添加的元素："+i+", "+tag.getTagName()+": "+tag.getMethodName());
						 ppe = new ProcessElement();
						 ppe.setClassName(tag.getTagName());
						 ppe.setMethodName(tag.getMethodName());

						 thisElement.addElement(ppe);
					 }
				 }else{
					 // An end tag reached here had no begin at this level; it is logged and left
					 // out of the tree.
					 tag.setMatched(false);
					 System.out.println("需要删除的元素："+i+", "+tag.getTagName()+": "+tag.getMethodName());
				 }
		 }
		}

	public static void main(String[] args){
	}

}

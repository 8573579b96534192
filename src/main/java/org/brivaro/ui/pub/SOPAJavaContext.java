/*
 * Holds one Java source text for analysis: the raw text, a copy with comments removed, its parsed
 * document and a list of collected remarks, plus a flag for whether the text declares a class or
 * enum. setData fills both texts and the flag, while the path, name and document are set
 * separately. Config loading comes from the SOPAObject constructor.
 */
package org.brivaro.ui.pub;

import java.util.ArrayList;
import java.util.List;

import org.brivaro.ui.adapter.ISOPAAdapter;
import org.brivaro.ui.adapter.impl.RemoveRemarkAdapter;
import org.brivaro.ui.beans.SOPARemark;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.pub.utils.SOPASentenceUtils;

public class SOPAJavaContext extends SOPAObject{
	
	private String javaFilePath ;
	private String javaFileName ;
	private String javaDataStr  ;
	private String javaNoRemarkStr;//去掉注释的代码
	
	private SOPADocument javaDoc  ;
	/**
	 * Starts empty; addRemark appends to it, and getRemarkList hands back this same list, so
	 * changes made through the returned list are kept.
	 */
	private List<SOPARemark> remarkList = new ArrayList<SOPARemark>();
	
	private boolean isClass = false ;
	
	/**
	 * The search runs on the comment-free text, so the word class inside a comment does not count.
	 * The flag is only ever set to true here; when neither word qualifies, it keeps its earlier
	 * value.
	 */
	public void setData(String javaDataStr){
		setJavaDataStr(javaDataStr);
		ISOPAAdapter adapter = new RemoveRemarkAdapter();
		String javaNoRemarkStr = adapter.adapte(javaDataStr);
		setJavaNoRemarkStr(javaNoRemarkStr);
		
		//检测是否是类
		int classIndex = SOPASentenceUtils.getNextIndexByWholeWord(javaNoRemarkStr, "class",0);
		for(;classIndex!=-1;){
			String forward = javaNoRemarkStr.substring(0, classIndex);
			// A prefix ending in a dot plus optional whitespace means a literal such as
			// String.class, which is skipped. For "public class A" the prefix "public " does not
			// match, so the flag is set.
			if( !forward.matches("[\\s\\S]*\\.\\s*")){//  xxx. class yyy
				setClass(true);
				return;
			}
			classIndex = SOPASentenceUtils.getNextIndexByWholeWord(javaNoRemarkStr, "class", classIndex+5);
		}
		int enumIndex = SOPASentenceUtils.getNextIndexByWholeWord(javaNoRemarkStr, "enum",0);
		for(;enumIndex!=-1;){
			String forward = javaNoRemarkStr.substring(0, enumIndex);
			if( !forward.matches("[\\s\\S]*\\.\\s*")){//  xxx. enum yyy
				setClass(true);
				return;
			}
			enumIndex = SOPASentenceUtils.getNextIndexByWholeWord(javaNoRemarkStr, "enum", enumIndex+5);
		
		}
	}
	
	public String getJavaFilePath() {
		return javaFilePath;
	}
	public void setJavaFilePath(String javaFilePath) {
		this.javaFilePath = javaFilePath;
	}
	public String getJavaFileName() {
		return javaFileName;
	}
	public void setJavaFileName(String javaFileName) {
		this.javaFileName = javaFileName;
	}
	public String getJavaDataStr() {
		return javaDataStr;
	}
	public void setJavaDataStr(String javaDataStr) {
		this.javaDataStr = javaDataStr;
	}
	
	public String getJavaNoRemarkStr() {
		return javaNoRemarkStr;
	}

	public void setJavaNoRemarkStr(String javaNoRemarkStr) {
		this.javaNoRemarkStr = javaNoRemarkStr;
	}

	public boolean isClass() {
		return isClass;
	}
	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}
	public SOPADocument getJavaDoc() {
		return javaDoc;
	}
	public void setJavaDoc(SOPADocument javaDoc) {
		this.javaDoc = javaDoc;
	}
	
	public List<SOPARemark> getRemarkList() {
		return remarkList;
	}
	
	public void addRemark(SOPARemark remark){
		this.remarkList.add(remark);
	}
}

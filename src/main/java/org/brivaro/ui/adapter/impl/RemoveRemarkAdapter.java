/*
 * Blanks out comments and annotations in Java source by overwriting their characters with spaces
 * in a char array. It keeps \r and \n, so row count and character positions stay unchanged. adapte
 * runs the comment pass and then the annotation pass over the same array, and builds a new string
 * from it.
 */
package org.brivaro.ui.adapter.impl;

import org.brivaro.ui.adapter.ISOPAAdapter;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;
import org.brivaro.ui.pub.utils.SOPALayerUtils;

/**
 * 去除注释及注解
 * 	包括                注释如 public class A, /** <br/>
 * 单行					注释如:
 * 		// public AbstractGeneratorHandler (List<String> waringList)
 * 多行					注释如:
 * 		/* util *&#47;
 */
public class RemoveRemarkAdapter implements ISOPAAdapter {
	
	@Override
	public String adapte(String javaDataStr) {
		// Both passes edit this array in place, so positions map one to one onto the input string.
		char[] javaCharArray = javaDataStr.toCharArray();
		try {
			// 第一步，删除单行注释和多行注释
			removeSingleAndMultiRowRemark(javaCharArray);
			// 第二步，删除注解注释
			removeAnnotationRemark(javaCharArray);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller gets the text as it stood when
			// the failure occurred.
			e.printStackTrace();
		}
		return new String(javaCharArray);
	}
	
	/**
	 * 删除单行注释和多行注释，均修改原字符串
	 * 	
	 * @param javaCharArray
	 * @throws SOPAException 
	 */
	private void removeSingleAndMultiRowRemark(char[] javaCharArray) throws SOPAException {
		// 注释内容 begin end
		int remarkEndIndex = -1;
		// Only one comment is open at a time, because a start marker is taken only while both
		// begin indexes are -1.
		int singleRowRemarkBeginIndex = -1;
		int multiRowRemarkBeginIndex = -1;
		
		for(int i =0; i < javaCharArray.length; i++) {
			// 1: 判断是否到注释开始符，且此位置不为双引号所引用的
			// 	 1.1 单行注释开关
			if(javaCharArray[i] == '/' && i + 1 < javaCharArray.length && javaCharArray[i + 1] == '/' && 
					!SOPAGeneralUtils.isInQuote(javaCharArray, i) && 
					singleRowRemarkBeginIndex == -1 && multiRowRemarkBeginIndex == -1) {
				// 标志开始
				singleRowRemarkBeginIndex = i;
				// 寻找单行注释结束索引（换行符之前），没有换行符时注释延续到末尾
				remarkEndIndex = javaCharArray.length - 1;
				// The comment ends just before the next \n, or at the array end if none follows.
				// For example, in "a; // x\nb" the // is at 3 and \n at 7, so positions 3 to 6 are
				// blanked.
				for(int j = i + 2; j < javaCharArray.length; j++) {
					if(javaCharArray[j] == '\n') {
						remarkEndIndex = j - 1;
						break;
					}
				}
				// 直接替换注释内容
				replaceRemarkData(javaCharArray, singleRowRemarkBeginIndex, remarkEndIndex);
				// 再次初始化
				singleRowRemarkBeginIndex = -1;
				// Scanning resumes inside the blanked span, where only spaces remain, so nothing
				// there can match again.
				remarkEndIndex = -1;
			} else // 2: 多行注释开关
				if(javaCharArray[i] == '/' && 
						i + 1 < javaCharArray.length && javaCharArray[i + 1] == '*' && 
						multiRowRemarkBeginIndex == -1 && singleRowRemarkBeginIndex == -1) {
				// 2.1 先判断本注释是否为无效注释：位于单行注释中或双引号内，例如 String ltype = "/*.dll;"
				if(isInSingleRemark(javaCharArray, i) || SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
					// The scan moves on without opening a comment.
					continue;
				}
				// 2.2 标志开始
				multiRowRemarkBeginIndex = i;
			} else 
				if(javaCharArray[i] == '*' && i + 1 < javaCharArray.length && javaCharArray[i + 1] == '/') {
				remarkEndIndex = i + 1;
				if(multiRowRemarkBeginIndex != -1 && 
						remarkEndIndex != -1 && multiRowRemarkBeginIndex < remarkEndIndex) {
					// 仅在存在有效的多行注释开始位置时替换
					replaceRemarkData(javaCharArray, multiRowRemarkBeginIndex, remarkEndIndex);
				}
				multiRowRemarkBeginIndex = -1;
				remarkEndIndex = -1;
			}
		}
	}
	
	/**
	 * Scans from the start of the current row up to excludeIndex for a // outside quotes. Both
	 * slashes must lie before excludeIndex.
	 */
	private boolean isInSingleRemark(char[] javaCharArray, int excludeIndex) {
		int previewRowEndIndex = SOPAGeneralUtils.getPreviewRowEndIndex(javaCharArray, excludeIndex);
		// 此行是否有单行注释 // , 最前遍历到preview
		for(int j = previewRowEndIndex + 1; j < excludeIndex; j++) {
			if(javaCharArray[j] == '/' && j + 1 < excludeIndex && javaCharArray[j + 1] == '/' && 
					!SOPAGeneralUtils.isInQuote(javaCharArray, j)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 删除注解注释。注解注释较为特殊，无法直接定位到第一个不是 [:blank:] 
	 * @param javaCharArray
	 * @throws SOPAException 
	 */
	private void removeAnnotationRemark(char[] javaCharArray) throws SOPAException {
		int remarkBeginIndex = -1;
		int remarkEndIndex = -1;
		for(int i =0; i < javaCharArray.length; i++) {
			// Each @ outside quotes starts an annotation, whose end is found from the name that
			// follows.
			if(javaCharArray[i] == '@' && !SOPAGeneralUtils.isInQuote(javaCharArray, i)) {
				remarkBeginIndex = i;
				// Skips blanks after @, then reads the name made of letters, digits and dots. For
				// example, in `@SuppressWarnings("x")` the name stops at (, and the end is the
				// matching ), so everything through ) is blanked.
				int nextNonBlankIndex = SOPAGeneralUtils.getNextNonBlankIndex(javaCharArray, i + 1);
				// 定位到第一个不是字母或数字或.的索引
				int nextNonLetterOrNumIndex = SOPAGeneralUtils.getNextNonLettorOrNumOrDotIndex(javaCharArray, nextNonBlankIndex);
				// 判断定位的是否包含空格
				if(SOPAGeneralUtils.isBlank(javaCharArray[nextNonLetterOrNumIndex])) {
					// 找到下一个非空格字符的索引
					int nextNonBlankIndex2 = SOPAGeneralUtils.getNextNonBlankIndex(javaCharArray, nextNonLetterOrNumIndex + 1);
					// 判断此字符是否是 (
					if(javaCharArray[nextNonBlankIndex2] == '(') {
						// 如果是( 则找到这个小括号区域的结束索引
						remarkEndIndex = SOPALayerUtils.getSmallBracketEndIndexByStartIndex(javaCharArray, nextNonBlankIndex2);
					} else {
						// 如果不是( 则注解内容的结束索引为nextNonBlankIndex2 - 1
						remarkEndIndex = nextNonBlankIndex2 - 1;
					}
				} else // 如果定位到第一个不是字母或数字或.的索引 是 ( 
					if(javaCharArray[nextNonLetterOrNumIndex] == '(') {
					// nextNonLetterOrNumIndex此处就是 （ 索引值，则找到这个小括号区域的结束索引
					remarkEndIndex = SOPALayerUtils.getSmallBracketEndIndexByStartIndex(javaCharArray, nextNonLetterOrNumIndex);
				} else {
					// 定位到第一个不是字母或数字或.的索引，并且此字符不能是空格，也不能是（
					// 则注解内容的结束索引为 nextNonLetterOrNumIndex - 1
					remarkEndIndex = nextNonLetterOrNumIndex - 1;
				}
				// 直接替换注解注释
				replaceRemarkData(javaCharArray, remarkBeginIndex, remarkEndIndex);
				// 进行初始化由于 @ 可能直接衔接下一个 @ ，所以remarkBeginIndex、remarkEndIndex直接 -1 
				remarkBeginIndex = -1;
				// A following @ is handled when the loop reaches it.
				remarkEndIndex = -1;
			}
		}
	}
	
	/**
	 * 删除注释数据 
	 * @param javaCharArray
	 */
	private void replaceRemarkData(char[] javaCharArray, int remarkBeginIndex, int remarkEndIndex) throws SOPAException {
		// Reversed bounds raise SOPAException. The message holds the whole text, with \r, \n and
		// \t turned into spaces.
		if(remarkBeginIndex > remarkEndIndex) {
			throw new SOPAException("注释解析有误! remarkBeginIndex = " + remarkBeginIndex 
					+ ", remarkEndIndex = " + remarkEndIndex + ", javaCharArray = ["
					+ new String(javaCharArray).replaceAll("\r", " ").replaceAll("\n", " ").replaceAll("\t", " ")
					+ "]");
		}
		// Both bounds are inclusive.
		for(int i = remarkBeginIndex; i <= remarkEndIndex; i++) {
			// 存在 \r\n文件，这种文件\n和\r均需要保留
			if(javaCharArray[i] == '\n' || javaCharArray[i] == '\r') {
				// Line breaks are kept, so \r\n files keep both characters and row numbers stay
				// aligned.
				continue;
			}
			javaCharArray[i] = ' ';
		}
	}
}

/*
 * Finds statement boundaries and whole-word matches in Java source text that has had its comments
 * removed. It scans characters and asks SOPAGeneralUtils whether a position is inside a quote or
 * marks a statement end. The whole-word searches run forward or backward and pass over matches
 * inside literals or joined to identifier characters. Statement ends are found in one of two ways:
 * by scanning for the next end marker, or by classifying the text at a statement's start with
 * regular expressions and recursing past loop, if, else and label headers to the body that
 * follows. getBlockArray chains these end lookups to cut a block into consecutive statements, and
 * the return/throw tests look only at a statement's leading keyword.
 */
package org.brivaro.ui.pub.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.brivaro.ui.constants.SOPAErrorConstants;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.filetransfer.SOPAReader;

/**
 * <p>Title: SOPASentenceUtils</p>
 * <p>Description: SOPA配套使用的工具包——“句子/语句/行”的相关操作工具，如获取该语句的内容、获取该语句的上一条语句等</p>
 */
public class SOPASentenceUtils {
	
	/**
	 * 
	 * <p>Description: 获取某一字符串在被指定字符串中第一次出现（往后找）的位置，需要保证每一次出现时，要保证isInQuote（是否处于引号中）为否，且前后不为字母、数字或下划线
	 * <br><br>java中这个方法的具体细节可以参照SOPAGeneralUtils这个 工具类中的同名方法：isInQuote</p>
	 * @param javaNoRemarkStr	java无注释版的源代码（如果使用带注释版的代码进行操作，会导致一些结果的错误）
	 * @param specifiedStr		需要查找的字符串
	 * @param startIndex		查找的开始位置
	 * @return					需要的字符串在被查找字符串中第一次出现的位置。若没有则返回-1
	 * @return int				related method: SOPASentenceUtils.getPreviewIndexByWholeWord(String, String, int);
	 */
	public static int getNextIndexByWholeWord(String javaNoRemarkStr, String specifiedStr, int startIndex) {
		int specifiedIndex = -1;
		int specifiedStrLen = specifiedStr.length();
		int startSearchIndex = startIndex;
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		// Only a return leaves this loop; each rejected match moves startSearchIndex one past it,
		// so the next indexOf can only find a later occurrence.
		while(true) {
			specifiedIndex = javaNoRemarkStr.indexOf(specifiedStr, startSearchIndex);
			if (specifiedIndex == -1) {
				return -1;
			}
			//记录下一个判断位置，预防出现死循环
			else {
				// A match inside a string or char literal never counts, even when its neighbours
				// would pass the word test.
				if (SOPAGeneralUtils.isInQuote(javaNoRemarkStr, specifiedIndex)) {
					startSearchIndex = specifiedIndex + 1;
					continue;
				}
				else {
					//顶行头出现
					if (specifiedIndex == 0) {
						//该字符串是就是字符串的全部内容
						if (specifiedIndex + specifiedStrLen == javaCharArray.length) {
							return specifiedIndex;
						}
						// At the very start of the text only the following character is tested,
						// and only with isNotLetterOrNum; the extra '_' test used for later
						// matches is not applied here.
						if (SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex + specifiedStrLen])) {
							return specifiedIndex;
						}
						startSearchIndex = specifiedIndex + 1;
					}
					else if (specifiedIndex > 0) {
						//该字符串在末尾，只看前一个字符
						if (specifiedIndex + specifiedStrLen == javaCharArray.length) {
							// A match that ends the text has no following character, so only the
							// preceding one decides, and -1 is returned at once because no later
							// occurrence can fit.
							return SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex - 1]) && javaCharArray[specifiedIndex - 1] != '_' ? specifiedIndex : -1;
						}
						//若找到了
						if (SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex - 1]) && javaCharArray[specifiedIndex - 1] != '_' && SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex + specifiedStrLen]) && javaCharArray[specifiedIndex + specifiedStrLen] != '_') {
							// Both neighbours must pass isNotLetterOrNum and differ from '_': "x"
							// in "my_x" (match at 3) is rejected by the '_' before it, while in
							// "int x;" (match at 4) the space and ';' around it accept it.
							return specifiedIndex;
						}
						//未找到，继续查找
						else {
							startSearchIndex = specifiedIndex + 1;
							continue;
						}
					}
				}
			}
		}
	}
	
	/**
	 * <p>Description: 获取某一字符串在被指定字符串中第一次出现（往前找）的位置，需要保证每一次出现时，要保证isInQuote（是否处于引号中）为否，且前后不为字母或数字
	 * <br><br>java中这个方法的具体细节可以参照SOPAGeneralUtils这个 工具类中的同名方法：isInQuote</p>
	 * @param javaNoRemarkStr	java无注释版的源代码（如果使用带注释版的代码进行操作，会导致一些结果的错误）
	 * @param specifiedStr		需要查找的字符串
	 * @param startIndex		查找的开始位置
	 * @return					需要的字符串在被查找字符串中第一次出现的位置。若没有则返回-1
	 * @return int				related method: SOPASentenceUtils.getNextIndexByWholeWord(String, String, int);
	 */
	public static int getPreviewIndexByWholeWord(String javaNoRemarkStr, String specifiedStr, int startIndex) {
		int specifiedIndex = -1;
		int specifiedStrLen = specifiedStr.length();
		int startSearchIndex = startIndex;
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		while(true) {
			// lastIndexOf searches backward from startSearchIndex inclusive, so a match starting
			// exactly at startIndex is found first.
			specifiedIndex = javaNoRemarkStr.lastIndexOf(specifiedStr, startSearchIndex);
			if (specifiedIndex == -1) {
				return -1;
			}
			//记录下一个判断位置，预防出现死循环
			else {
				if (SOPAGeneralUtils.isInQuote(javaNoRemarkStr, specifiedIndex)) {
					// Stepping to one before the rejected match lets the next lastIndexOf find an
					// earlier occurrence; for a match at 0 this gives -1, for which lastIndexOf
					// finds nothing and the loop returns -1.
					startSearchIndex = specifiedIndex - 1;
					continue;
				}
				else {
					//顶行头出现
					if (specifiedIndex == 0) {
						//该字符串是就是字符串的全部内容
						if (specifiedIndex + specifiedStrLen == javaCharArray.length) {
							return specifiedIndex;
						}
						if (SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex + specifiedStrLen])) {
							return specifiedIndex;
						}
						// startSearchIndex becomes -1 here, so the next lastIndexOf returns -1 and
						// the search ends with -1.
						startSearchIndex = specifiedIndex - 1;
					}
					else if (specifiedIndex > 0) {
						//该字符串在末尾，只看前一个字符
						if (specifiedIndex + specifiedStrLen == javaCharArray.length) {
							// Unlike the forward search, the backward word test checks neighbours
							// with isNotLetterOrNum only and has no separate '_' test.
							if (SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex - 1])) {
								return specifiedIndex;
							}
							startSearchIndex = specifiedIndex - 1;
							continue;
						}
						//若找到了
						if (SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex - 1]) && SOPAGeneralUtils.isNotLetterOrNum(javaCharArray[specifiedIndex + specifiedStrLen])) {
							return specifiedIndex;
						}
						//未找到，继续查找
						else {
							startSearchIndex = specifiedIndex - 1;
							continue;
						}	
					}
				}
			}
		}
	}
	
	/**
	 * <p>Description: 通过SOPA提供的isSentenceEnd方法向前找到该语句开头的索引值</p>
	 * @param javaNoRemarkStr	java无注释版的源代码(如果使用带注释版的代码进行操作，会导致一些结果的错误)
	 * @param pointIndex		 该语句中的某一个位置索引值
	 * @return int				该语句第一个字符的索引值
	 * 							related method: SOPASentenceUtils.getSentenceEndIndex(String,int)
	 * 											SOPASentenceUtils.getSentenceSemicolonEndIndex(String, int)
	 */
	public static int getSentenceBeginIndex(String javaNoRemarkStr, int pointIndex) {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		return getSentenceBeginIndex(javaCharArray, pointIndex);
	}
	
	/**
	 * <p>Description: 通过SOPA提供的isSentenceEnd方法向前找到该语句开头的索引值
	 * <br><br><b>注意！本方法与另外一个重载方法相比，主要的变化在参数上（本方法的参数为字符数组而非字符串）</b></p>
	 * @param javaCharArray	java无注释版的源代码的字符数组(如果使用带注释版的代码进行操作，会导致一些结果的错误)
	 * @param pointIndex	该语句中的某一个位置索引值
	 * @return int			该语句第一个字符的索引值
	 * 						related method: SOPASentenceUtils.getSentenceEndIndex(String,int)
	 * 										SOPASentenceUtils.getSentenceSemicolonEndIndex(String, int)
	 */
	public static int getSentenceBeginIndex(char[] javaCharArray, int pointIndex) {
		// The scan starts one before pointIndex, so a marker at pointIndex itself is never taken
		// as the previous statement's end.
		int curIndex = pointIndex - 1;
		//以；结尾时可能出现对象与类中的方法执行错误的情况
		if (javaCharArray[pointIndex] == ';') {
			int bigBracketStartCount = 0, bigBracketEndCount = 0, smallBracketStartCount = 0, smallBracketEndCount = 0;
			//首先找出规定长度的字符串，具备两个条件：大括号数量相等 & 小括号数量也向相等
			// With no such end before it, the statement starts at 0.
			while(curIndex >= 0) {
				// Each end marker found is only a candidate; the text strictly between it and the
				// ';' at pointIndex must be non-blank and have balanced braces and parentheses
				// outside quotes before it is accepted.
				if (SOPAGeneralUtils.isSentenceEnd(javaCharArray, curIndex)) {
					String subStr = new String(Arrays.copyOfRange(javaCharArray, curIndex + 1, pointIndex));
					// Pieces that are blank or a lone ';' are passed over so that neighbouring end
					// markers separated only by whitespace or a ';' do not yield an empty
					// statement.
					if (subStr.trim().isEmpty() || subStr.trim().equals(";")) {
						curIndex--;
						continue;
					}
					bigBracketStartCount = SOPAGeneralUtils.countCharOutOfQuote(subStr, '{');
					bigBracketEndCount = SOPAGeneralUtils.countCharOutOfQuote(subStr, '}');
					smallBracketStartCount = SOPAGeneralUtils.countCharOutOfQuote(subStr, '(');
					smallBracketEndCount = SOPAGeneralUtils.countCharOutOfQuote(subStr, ')');
					// An unbalanced piece means the candidate lies inside the statement, for
					// example within a for header or a braced body: the piece "i < n; i++)" holds
					// one ')' and no '(', so it is rejected and the scan moves further back.
					if (bigBracketStartCount == bigBracketEndCount && smallBracketStartCount == smallBracketEndCount) {
						return curIndex + 1;
					}
				}
				curIndex--;
			}
		}
		else {
			// This branch stops at index 1 and never tests index 0, while the ';' branch above
			// tests down to 0; both fall through to 0 when nothing is accepted.
			while(curIndex > 0) {
				if (SOPAGeneralUtils.isSentenceEnd(javaCharArray, curIndex)) {
					return curIndex + 1;
				}
				curIndex--;
			}
		}
		return 0;
	}
	
	/**
	 * <p>Description: 在给定的java无注源码版字符串中，通过SOPA提供的isSentenceEnd方法向后找到语句结尾的索引值</p>.
	 * @param javaNoRemarkStr	java无注释版的源代码(如果使用带注释版的代码进行操作，会导致一些结果的错误)
	 * @param pointIndex		该语句中的某一个位置索引值
	 * @return int				该语句最后一个字符的索引值
	 * 							related method: SOPASentenceUtils.getSentenceSemicolonEndIndex(String, int)
	 * 										   SOPASentenceUtils.getSentenceBeginIndex(String,int)
	 */
	public static int getSentenceEndIndex(String javaNoRemarkStr, int pointIndex) {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		for(int index = pointIndex; index < javaCharArray.length; index++) {
			// The character at pointIndex is tested first, so if it is itself an end marker its
			// own index is returned; -1 means no marker remains.
			if (SOPAGeneralUtils.isSentenceEnd(javaCharArray, index)) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * <p>Description: 通过语句的开始索引值，找到整一句（或者到同级同块中的下一句）的最后一个字符的索引值</p>
	 * @param javaNoRemarkBlockStr	java无注释版的源代码(如果使用带注释版的代码进行操作，会导致一些结果的错误)
	 * @param sentenceStartIndex	该语句第一个字符的索引值（可以为空格等空白字符，但必须在语句开头）
	 * @return int					在给定的java无注源码版字符串中，该语句结尾的索引值
	 * 								注意！如果是大括号结构的话，则是大括号的结尾'}'，如果if与else是相同块，则是else的末尾的分号
	 * @throws SOPAException 
	 */
	public static int getSentenceEndIndexByBeginIndex(String javaNoRemarkBlockStr, int sentenceStartIndex) throws SOPAException {
		// Each pattern must match the whole remainder, and [\s\S]* lets it span line breaks, so
		// only the leading keyword or character picks the branch; the branch order matters, e.g. a
		// leading '{' is taken as a block before any keyword test.
		String restStr = javaNoRemarkBlockStr.substring(sentenceStartIndex);
		/**
		 * 1.空语句
		 */
		if (restStr.matches("\\s*")) {
			// Whitespace-only text ends at the last character, which lets the getBlockArray loop
			// absorb trailing blanks and stop.
			return javaNoRemarkBlockStr.length() - 1;
		}
		/**
		 * 2.循环语句
		 * i.for循环语句：1.循环在此
		 */
		else if (restStr.matches("\\s*for\\s*\\([\\s\\S]*") || restStr.matches("\\s*while\\s*\\([\\s\\S]*")) {
			// The first '(' after the start is taken as the loop header; the method then recurses
			// just after its closing ')' so that the body, braced or a single statement, sets the
			// end. For "while(x>0) x--;" the header closes at 9, recursion starts at 10 on "
			// x--;", which takes the plain-statement branch and ends at the ';' at 14.
			int smallBracketStartIndex = javaNoRemarkBlockStr.indexOf("(", sentenceStartIndex);
			int smallBracketEndIndex = SOPALayerUtils.getSmallBracketEndIndexByStartIndex(javaNoRemarkBlockStr, smallBracketStartIndex);
			return getSentenceEndIndexByBeginIndex(javaNoRemarkBlockStr, smallBracketEndIndex + 1);
		}
		/**
		 * 3.表达式
		 * ！4.1.特殊表达式，在循环“语句块结构”的优先级之前
		 */
		else if (restStr.matches("\\s*\\{[\\s\\S]*")) {
			int bigBracketStartIndex = javaNoRemarkBlockStr.indexOf("{", sentenceStartIndex);
			int bigBracketEndIndex = SOPALayerUtils.getLayerEndIndexByStartIndex(javaNoRemarkBlockStr, bigBracketStartIndex);
			// A bare block ends at the closing brace that SOPALayerUtils pairs with its opening
			// one.
			return bigBracketEndIndex;
		}
		
		/**
		 * 4　语句块结构
		 * i.判断语句：1.if判断型语句块结构，2.else-if判断型语句块结构【注意：在判断语句块结构中不可掺杂表达式】
		 */
		else if (restStr.matches("\\s*if\\s*\\([\\s\\S]*") || restStr.matches("\\s*else\\s+if\\s*\\([\\s\\S]*") || restStr.matches("\\s*synchronized\\s*\\([\\s\\S]*")) {
			// if, else if and synchronized headers are resolved like loops, by skipping the
			// parenthesised condition and measuring the body; a following else is not part of the
			// returned range.
			int smallBracketStartIndex = javaNoRemarkBlockStr.indexOf("(", sentenceStartIndex);
			int smallBracketEndIndex = SOPALayerUtils.getSmallBracketEndIndexByStartIndex(javaNoRemarkBlockStr, smallBracketStartIndex);
			return getSentenceEndIndexByBeginIndex(javaNoRemarkBlockStr, smallBracketEndIndex + 1);
		}
		//3.else语句块结构
		else if (restStr.matches("\\s*else\\s*\\{[\\s\\S]*")) {
			int elseIndex = javaNoRemarkBlockStr.indexOf("else", sentenceStartIndex);
			// Recursion resumes right after the four letters of "else", so the remainder starts
			// with the '{' and takes the block branch; an else with neither a brace nor a
			// following if matches none of the keyword patterns above and falls through to the
			// later branches.
			return getSentenceEndIndexByBeginIndex(javaNoRemarkBlockStr, elseIndex + 4);
		}
		/**
		 *ii.语句块：1.try/catch语句块，2.finally语句块
		 * 		   3.switch-case语句块
		 */
		else if (restStr.matches("\\s*try\\s*[\\{\\(][\\s\\S]*") || restStr.matches("\\s*catch\\s*\\([\\s\\S]*") || restStr.matches("\\s*finally\\s*\\{[\\s\\S]*") || restStr.matches("\\s*switch\\s*\\([\\s\\S]*")) {
			// The first '{' outside quotes is used, so a brace inside a string literal in a catch,
			// switch or try-with-resources header is not taken.
			int bigBracketStartIndex = getNextDataIndexWhichNotInQuote(javaNoRemarkBlockStr, "{", sentenceStartIndex);
			// Only the first block is covered, so a catch or finally after a try body is measured
			// as its own statement by the next call.
			int bigBracketEndIndex = SOPALayerUtils.getLayerEndIndexByStartIndex(javaNoRemarkBlockStr, bigBracketStartIndex);
			return bigBracketEndIndex;
		}
		//iii.case块语句，需要判断此case语句后是否还有同级的case语句（后一种default可以作为一种case语句来考虑，虽然这种写法并不推荐）
		else if (restStr.matches("\\s*case\\s*[\\s\\S]*:[\\s\\S]*")) {
			int thisCaseIndex = getNextIndexByWholeWord(javaNoRemarkBlockStr, "case", sentenceStartIndex);
			// The search for the next "case" starts four characters past this one so it cannot
			// find itself; "default" is searched the same way and the nearer of the two wins.
			int nextCase = getNextIndexByWholeWord(javaNoRemarkBlockStr, "case", thisCaseIndex + 4);
			int nextDefault = getNextIndexByWholeWord(javaNoRemarkBlockStr, "default", thisCaseIndex + 4);
			if (nextCase == -1 && nextDefault == -1) {
				return javaNoRemarkBlockStr.length() - 1;
			}
			else if (nextCase == -1) {
				return nextDefault - 1;
			}
			else if (nextDefault == -1) {
				return nextCase - 1;
			}
			else {
				// The piece stops just before the next label: in "case 1: a(); case 2: b();" the
				// next case is at 13, so the first piece ends at 12, trailing space included.
				return (nextCase < nextDefault) ? (nextCase - 1):(nextDefault - 1);
			}
		}
		//标签语句，从冒号之后继续查找
		else if (restStr.matches("\\s*\\w*\\s*:[\\s\\S]*")) {
			// A label such as "outer:" is kept together with the statement after its first colon;
			// "default:" also matches this pattern, since \w* accepts the keyword.
			int outerColonIndex = javaNoRemarkBlockStr.indexOf(":", sentenceStartIndex);
			return getSentenceEndIndexByBeginIndex(javaNoRemarkBlockStr, outerColonIndex + 1);
		}
		/**
		 * 5.方法定义
		 * i.类定义的方法与变量
		 */
		//目前应并未考虑该情况...
		
		/**
		 * 6.普通语句
		 */
		else {
			int semicolonIndex = 0;
			String sentence = null;
			int searchSemicolonIndex = sentenceStartIndex;
			// The first unquoted ';' is accepted only when the text from the start through it has
			// balanced braces and parentheses; in "Runnable r = () -> { a(); };" the ';' inside
			// the braces leaves one '{' open, so the search moves on to the final ';'.
			while(true) {
				semicolonIndex = getNextDataIndexWhichNotInQuote(javaNoRemarkBlockStr, ";", searchSemicolonIndex);
				if (semicolonIndex == -1) {
					// With no unquoted ';' left, the statement runs to the end of the text.
					return  javaNoRemarkBlockStr.length() - 1;
				}
				else {
					sentence = javaNoRemarkBlockStr.substring(sentenceStartIndex, semicolonIndex + 1);
					if (SOPAGeneralUtils.countCharOutOfQuote(sentence, '{') == SOPAGeneralUtils.countCharOutOfQuote(sentence, '}') && SOPAGeneralUtils.countCharOutOfQuote(sentence, '(') ==  SOPAGeneralUtils.countCharOutOfQuote(sentence, ')') ) {
						break;
					}
					else {
						searchSemicolonIndex = semicolonIndex + 1;
					}
				}
			}
			return semicolonIndex;
		}
	}
	
	/**
	 * <p>Description: 在给定的java无注源码版字符串中，通过SOPA提供的isSentenceSemicolonEnd方法向后找到该语句结尾的索引值</p>
	 * @param javaNoRemarkStr	java无注释版的源代码（如果使用带注释版的代码进行操作，会导致一些结果的错误）
	 * @param pointIndex		该语句中的某一个位置索引值
	 * @return int				该语句最后一个字符的索引值
	 * 							related method: SOPASentenceUtils.getSentenceEndIndex(String,int)
	 * 										SOPASentenceUtils.getSentenceBeginIndex(String,int)
	 */
	public static int getSentenceSemicolonEndIndex(String javaNoRemarkStr, int pointIndex) {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		for(int index = pointIndex; index < javaCharArray.length; index++) {
			// Same forward scan as getSentenceEndIndex, but with isSentenceSemicolonEnd as the
			// test.
			if (SOPAGeneralUtils.isSentenceSemicolonEnd(javaCharArray, index)) {
				return index;
			}
		}
		return -1;
	}
	
	/**
	 * <p>Description: 在给定的java无注源码版字符串中，从指定的分号位置起，通过SOPA提供的isSentenceEnd方法向前找到上一个语句结束符的索引值</p>
	 * @param javaNoRemarkStr	java无注释版的源代码（如果使用带注释版的代码进行操作，会导致一些结果的错误）
	 * @param pointIndex		该语句结尾分号的索引值
	 * @return int				该语句之前的语句结束符的索引值，若没有则返回-1
	 * 							related method: SOPASentenceUtils.getSentenceSemicolonEndIndex(String,int)
	 * 											SOPASentenceUtils.getSentenceBeginIndex(String,int)
	 * @throws SOPAException 
	 */
	public static int getSentenceStartIndexBySemicolonEndIndex(String javaNoRemarkStr, int pointIndex) throws SOPAException {
		char[] javaCharArray = javaNoRemarkStr.toCharArray();
		//以单个字符为基准，不能用lastIndexOf
		if (javaCharArray[pointIndex] != ';') {
			// pointIndex must hold ';', otherwise a SOPAException with POINT_END_CHAR_ERROR is
			// thrown.
			throw new SOPAException(SOPAErrorConstants.POINT_END_CHAR_ERROR);
		}
		//表达式
		else {
			for(int index = pointIndex - 1; index >= 0; index--) {
				if (SOPAGeneralUtils.isSentenceEnd(javaCharArray, index)) {
					// The returned value is the previous marker itself, so the statement's text
					// begins one position after it; -1 means it begins at 0.
					return index;
				}
			}
			return -1;
		}
	}
	
	/**
	 * <p>Description: 在某个java代码片段中返回某个指定位置所在的语句语句</p>
	 * @param javaNoRemarkStr	java代码片段，method, class, switch, if-else块，整个文件等都可
	 * @param pointIndex	需要指定的某一位置索引值（不能为注释中的位置，否则将出现查找错误）
	 * @return				返回包含某一指定索引值的语句
	 */
	public static String getSentenceOfPoint(String javaNoRemarkStr, int pointIndex) {
		// The start comes from the backward marker scan, while the end is measured forward from
		// that start by statement type rather than by the next end marker.
		int sentenceStartIndex = getSentenceBeginIndex(javaNoRemarkStr, pointIndex);
		int sentenceEndIndex = 0;
		try {
			// The end is measured from the statement's start; if this lookup throws,
			// sentenceEndIndex stays 0.
			sentenceEndIndex = getSentenceEndIndexByBeginIndex(javaNoRemarkStr, sentenceStartIndex);
		} catch (SOPAException e) {
			e.printStackTrace();
		}
		return javaNoRemarkStr.substring(sentenceStartIndex, sentenceEndIndex + 1);
	}
	
	//获取某个java代码段中方法体内部语句块的各个语句
	/**
	 * <p>Description: 获取某个java代码段中方法体内部语句块的各个语句，返回的是一个字符串数组，每个元素代表一个语句
	 * <br>当遇到方法时，将按照segValidInBlock有自语句的那部分，并保留下来。如果你不想要这部分内容的话，那么请自己自己控制（比如整行不做，或者将"{}"和中间的内容换位"{}"即可）</p>
	 * @param javaBlock		需要分割语句的java代码块
	 * @return String[]		返回的语句数组
	 * @throws SOPAException
	 */
	public static String[] getBlockArray(String javaBlock) throws SOPAException {
		// null or blank input yields an empty array, not an exception.
		if (javaBlock == null || javaBlock.trim().isEmpty()) {
			String passBlock[] = new String[0];
			return passBlock;
		}
		List<String> blockList = new ArrayList<>();
		int sentenceBeginIndex = 0, sentenceEndIndex = 0;
		// Trimming first makes the first piece start at a non-blank character; whitespace between
		// statements stays at the front of the following piece.
		javaBlock = javaBlock.trim();
		//为了防止出现非预期的大括号
		while(sentenceBeginIndex < javaBlock.length()) {
			// Each piece begins right after the previous one's end, so the pieces cover the
			// trimmed block without gaps: for "a(); if(x){b();}" they are "a();" (0 to 3) and "
			// if(x){b();}" (4 to 15). The loop advances only while each returned end is not before
			// its begin.
			sentenceEndIndex = getSentenceEndIndexByBeginIndex(javaBlock, sentenceBeginIndex);
			blockList.add(javaBlock.substring(sentenceBeginIndex, sentenceEndIndex + 1));
			sentenceBeginIndex = sentenceEndIndex + 1;
		}
		return blockList.toArray(new String[blockList.size()]);	}
	
	/**
	 * <p>Description: 在某个java代码片段中某个指定位置起，查找到某个不在引号内部的某个指定符号或者指定字符串的索引值</p>
	 * @param javaNoRemarkStr	不含注释的java代码片段
	 * @param specialData		特殊但需要查找的数据
	 * @param searchIndex		查找的起始位置，如果想从头找起的话，可以调至searchIndex的值为0
	 * @return int				代码片段中某一个不在引号内部的指定特殊数据的位置
	 */
	public static int getNextDataIndexWhichNotInQuote(String javaNoRemarkStr, String specialData, int searchIndex) {
		int index = 0;
		while(true) {
			index = javaNoRemarkStr.indexOf(specialData, searchIndex);
			if (index == -1) {
				return -1;
			}
			if (SOPAGeneralUtils.isInQuote(javaNoRemarkStr, index)) {
				// searchIndex moves one past where the previous search began rather than past the
				// quoted match, so that match is found again until the start passes it; the result
				// is still the first unquoted occurrence at or after the original index.
				searchIndex += 1;
				continue;
			}
			else {
				return index;
			}
		}
	}
	
	/**
	 * <p>Description: 判断某个语句是否是返回语句，返回语句的关键词为“return ”和“return;”</p>
	 * @param sentence	需要判定的语句语句
	 * @return boolean	是否是返回语句，是返回true,否返回false
	 */
	public static boolean isReturnSentence(String sentence) {
		sentence = SOPAGeneralUtils.removeRedundentSpace(sentence);
		// The keyword must be followed by a space or ';', so "returnValue = 1;" is not taken as a
		// return statement.
		if (sentence.startsWith("return ") || sentence.startsWith("return;")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * <p>Description: 判断某个语句是否是异常抛出语句，异常抛出语句的关键词为“throw ”和“throw;”</p>
	 * @param sentence	需要判定的语句语句
	 * @return boolean	是否是异常抛出语句，是返回true,否返回false
	 */
	public static boolean isThrowSentence(String sentence) {
		sentence = SOPAGeneralUtils.removeRedundentSpace(sentence);
		// Likewise a statement starting with "throws" or "throwable" does not match.
		if (sentence.startsWith("throw ") || sentence.startsWith("throw;")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * <p>Description: 判断某个语句是否是返回语句或异常抛出语句，返回语句的关键词为“return ”和“return;”，异常抛出语句的关键词为“throw ”和“throw;”</p>
	 * @param sentence	需要判定的语句语句
	 * @return boolean	是否是返回语句（或异常抛出语句），是返回true,否返回false
	 */
	public static boolean isReturnOrThrowSentence(String sentence) {
		sentence = SOPAGeneralUtils.removeRedundentSpace(sentence);
		// The four prefixes are exactly those of isReturnSentence and isThrowSentence together.
		if (sentence.startsWith("return ") || sentence.startsWith("return;") || sentence.startsWith("throw ") || sentence.startsWith("throw;")) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reads a sample file with SOPAReader and prints each piece from getBlockArray with its index,
	 * bracketed so leading and trailing whitespace stays visible.
	 */
	public static void main(String[] args) {
		SOPAReader reader = new SOPAReader();
		String str = reader.read("D:\\workspace\\ProgrammingEasy\\src\\record\\simpleData_1.txt");
		try {
			String[] array = getBlockArray(str);
			for(int i = 0; i < array.length; i++) {
				System.out.println(i + ":[" + array[i] + "]");
			}
		} catch (SOPAException e) {
			e.printStackTrace();
		}
	}
}

package org.brivaro.ui.pub.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用方法工具类
 *
 */
public class SOPAGeneralUtils {

	/**
	 * 计算字符串中指定字符的数量<br>
	 * 仅计算引号外的指定字符数量
	 * 
	 * @param str
	 * @param c
	 * @return int
	 */
	public static int countCharOutOfQuote(String str, char c) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		return countCharOutOfQuote(charArray, c);
	}

	/**
	 * 计算字符中指定字符的数量<br>
	 * 仅计算引号外的指定字符数量<br>
	 * 计算范围: [0],[charArray.length -1]
	 * 
	 * @param charArray
	 * @param c
	 * @return int
	 */
	public static int countCharOutOfQuote(char[] charArray, char c) {
		int count = 0;
		for (int i = 0; i < charArray.length; i++) {
			// isInQuote rescans the line for every character, so the cost grows with the square of
			// the line length.
			if (charArray[i] == c && (!isInQuote(charArray, i))) { // 在引号外，统计成功
				count++;
			}
		}
		return count;
	}

	/**
	 * 计算字符串中指定字符的数量
	 * 
	 * @param str
	 * @param c
	 * @return
	 */
	public static int countChar(String str, char c) {
		int count = 0;
		int index = -1;
		while (true) {
			// Every occurrence is counted, quoted or not. Starting at index + 1 moves past the
			// last match.
			index = str.indexOf(c, index + 1);
			if (index == -1) {
				break;
			} else {
				count++;
			}
		}
		return count;
	}

	/**
	 * 计算字符串中引号以外的数量
	 * 
	 * @param str
	 * @param c
	 * @return
	 */
	public static int countCharOutOfRef(String str, char c) {
		int count = 0;
		// Quoted spans are removed before counting, so the comma in 'x,y' is not counted.
		String removedRefSymbolStr = removeRefSymbol(str);
		char[] charArray = removedRefSymbolStr.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			if (charArray[i] == c) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 去掉字符串中引号
	 * 
	 * @param srcString
	 * @return
	 */
	public static String removeRefSymbol(String srcString) {
		String returnStr = srcString;
		// Escaped backslashes are removed first so that in \\' the quote still counts as a
		// delimiter. Escaped quotes are then dropped so they cannot open or close a span. The
		// pattern matches two literal backslashes.
		returnStr = returnStr.replaceAll("\\\\\\\\", "");
		returnStr = returnStr.replaceAll("\\\\'", "");
		returnStr = returnStr.replaceAll("\\\\\"", "");

		// i is not advanced after a cut because a new character now sits at i. Example: a'b,c'd
		// becomes ad.
		for (int i = 0; i < returnStr.length();) {
			if (returnStr.charAt(i) == '\'') {
				int endIndex = returnStr.indexOf("'", i + 1);
				// 引号未闭合时去掉其后全部内容
				returnStr = returnStr.substring(0, i)
						+ (endIndex == -1 ? "" : returnStr.substring(endIndex + 1));
			} else if (returnStr.charAt(i) == '\"') {
				int endIndex = returnStr.indexOf("\"", i + 1);
				returnStr = returnStr.substring(0, i)
						+ (endIndex == -1 ? "" : returnStr.substring(endIndex + 1));
			} else {
				i++;
			}
		}
		return returnStr;
	}

	/**
	 * 计算字符和串中指定字符串的数量
	 * 
	 * @param str
	 * @param spec
	 * @return int
	 */
	public static int countString(String str, String spec) {
		int strLength = str.length();
		int specLength = spec.length();
		int count = 0; // 计数
		int startIndex = 0;
		// Matches are counted without overlap: "aaaa" with "aa" gives 2, not 3.
		while (startIndex < strLength) {
			if (str.indexOf(spec, startIndex) != -1) { // 如果找到
				startIndex = str.indexOf(spec, startIndex) + specLength;
				count++;
			} else {
				startIndex = str.length();
			}
		}
		return count;
	}

	/**
	 * 将字符串数组连接成一个字符串用于显示<br>
	 * 忽略空字符串
	 * 
	 * @param array
	 * @return String
	 */
	public static String conjectArrayToString(String[] array) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (!array[i].equals("")) {
				// Each kept element gets its own trailing newline, so the result ends with "\n"
				// unless every element is empty.
				strBuf.append(array[i] + "\n");
			}
		}
		return strBuf.toString();
	}

	/**
	 * 过滤字符串中的多余空格，转义符
	 * 
	 * @param str
	 * @return String
	 */
	public static String removeRedundentSpace(String str) {
		if (str == null) {
			return str;
		} else {
			// Trimming runs first, so the result has no leading or trailing blanks. \r is dropped
			// rather than replaced, so \r\n becomes a single space.
			String neededStr = (str.trim()).replaceAll("\t", " ")
					.replaceAll("\r", "").replaceAll("\n", " ");
			// One pass only halves a run of spaces, so the replacement repeats: four spaces become
			// two, then one.
			while (neededStr.contains("  ")) {
				neededStr = neededStr.replaceAll("  ", " ");
			}
			return neededStr;
		}
	}

	public static void main(String[] args) {
		String str = "abc\"'d'ddddd\"";
		System.out.println(isInQuote(str.toCharArray(), 5));
	}

	/* *************************与字母相关********************************************** */

	/**
	 * 判断是否为大写字母
	 * 
	 * @param c
	 * @return boolean
	 */
	public static boolean isUppercase(char c) {
		if ((c >= 'A') && (c <= 'Z')) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为小写字母
	 * 
	 * @param c
	 * @return boolean
	 */
	public static boolean isLowercase(char c) {
		if ((c >= 'a') && (c <= 'z')) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为字母<br>
	 * a-z,A-Z
	 * 
	 * @param c
	 * @return boolean
	 */
	public static boolean isLetter(char c) {
		if (isUppercase(c) || isLowercase(c)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断非字母
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isNotLetter(char c) {
		if (isUppercase(c) || isLowercase(c)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断非字母或数字
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isNotLetterOrNum(char c) {
		if (isUppercase(c) || isLowercase(c) || isNumber(c)) {
			return false;
		} else {
			return true;
		}
	}

	/* *************************与数字相关****************************************** */

	/**
	 * 判断是否为数字
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isNumber(char c) {
		if (c >= 48 && c <= 57) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否为字母或数字
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isLetterOrNumber(char c) {
		if (isLetter(c) || isNumber(c)) {
			return true;
		} else {
			return false;
		}
	}

	/* ******************************与空格相关****************************************** */

	/**
	 * 判断是否为空格
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isBlank(char c) {
		// This covers the space and every control character, including tab, CR and LF.
		if (c <= 32) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断字符串中是否有空格
	 * 
	 * @param str
	 * @return
	 */
	public static boolean containsBlank(String str) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		for (int i = 0; i < charArray.length; i++) {
			if (isBlank(charArray[i])) {
				return true;
			}
		}
		return false;
	}

	/* ************************************************************************************** */

	/**
	 * 获取下一个末层索引<br>
	 * 末层符号：}
	 * 
	 * @param str
	 * @param startIndex
	 * @return
	 */
	public static int getNextEndLayerIndex(String str, int startIndex) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		// startIndex itself is checked. -1 means no unquoted brace remains.
		for (int i = startIndex; i < charArray.length; i++) {
			if (charArray[i] == '}' && (!isInQuote(charArray, i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取下一个起层索引<br>
	 * 起层符号：{
	 * 
	 * @param str
	 * @param startIndex
	 * @return
	 */
	public static int getNextStartLayerIndex(String str, int startIndex) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		return getNextStartLayerIndex(charArray, startIndex);
	}

	/**
	 * 获取下一个起层索引<br>
	 * 起层符号：{
	 * 
	 * @param charArray
	 * @param startIndex
	 * @return
	 */
	public static int getNextStartLayerIndex(char[] charArray, int startIndex) {
		for (int i = startIndex; i < charArray.length; i++) {
			if (charArray[i] == '{' && (!isInQuote(charArray, i))) {
				return i;
			}
		}
		return -1;
	}

	/* ******************************通用方法********************************************** */

	/**
	 * 获取第一个非空格字符索引
	 * 
	 * @param str
	 * @param startIndex
	 * @return
	 */
	public static int getNextNonBlankIndex(String str, int startIndex) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		return getNextNonBlankIndex(charArray, startIndex);
	}

	/**
	 * 获取下一个非空格符索引
	 * 
	 * @param charArray
	 * @param startIndex
	 * @return
	 */
	public static int getNextNonBlankIndex(char[] charArray, int startIndex) {
		for (int i = startIndex; i < charArray.length; i++) {
			if (!isBlank(charArray[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取下一个非字母或数字的索引
	 * 
	 * @param charArray
	 * @param startIndex
	 * @return
	 */
	public static int getNextNonLettorOrNumIndex(char[] charArray, int startIndex) {
		// The search starts after startIndex, so the character at startIndex is never checked.
		for (int i = startIndex + 1; i < charArray.length; i++) {
			if (!isLetterOrNumber(charArray[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取下一个非字母、数字、点的索引
	 * 
	 * @param charArray
	 * @param startIndex
	 * @return
	 */
	public static int getNextNonLettorOrNumOrDotIndex(char[] charArray, int startIndex) {
		// The search starts after startIndex, so the character at startIndex is never checked.
		for (int i = startIndex + 1; i < charArray.length; i++) {
			if ((!isLetterOrNumber(charArray[i])) && charArray[i] != '.') {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取最前一个非空格字符索引
	 * 
	 * @param str
	 * @param endIndex
	 * @return
	 */
	public static int getPreviewNonBlankIndex(String str, int endIndex) {
		char[] charArray = str.toCharArray(); // 转换字符数组
		return getPreviewNonBlankIndex(charArray, endIndex);
	}

	/**
	 * 获取最前一个非空格字符索引
	 * 
	 * @param charArray
	 * @param endIndex
	 * @return
	 */
	public static int getPreviewNonBlankIndex(char[] charArray, int endIndex) {
		// Only positions strictly before endIndex are checked.
		for (int i = endIndex - 1; i >= 0; i--) {
			if (!isBlank(charArray[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 判断字符串的特定索引处是否为引号内<br>
	 * 引号内：返回true<br>
	 * 引号外：返回false<br>
	 * 
	 * @param javaNoRemarkStr 去注释后的字符串
	 * @param index 指定的索引
	 * 
	 * @return boolean
	 */
	public static boolean isInQuote(String javaNoRemarkStr, int index) {
		char[] arr = javaNoRemarkStr.toCharArray();
		return isInQuote(arr, index);
	}

	/**
	 * 判断字符数组的特定索引处是否为引号内<br>
	 * 引号内：返回true<br>
	 * 引号外：返回false<br>
	 * 
	 * @param javaCharArray 字符串转换字符数组
	 * @param index 指定的索引
	 * 
	 * @return boolean
	 */
	public static boolean isInQuote(char[] javaCharArray, int index) {
		int changeRowIndex = 0;

		// Index 0 has nothing before it, so it is never inside a quote.
		if (index == 0) {
			return false;
		}

		// 下边要处理换行情况
		for (int i = index - 1; i >= 0; i--) {
			if (javaCharArray[i] == '\n' || javaCharArray[i] == '\r') {
				changeRowIndex = i + 1;
				break;
			}
		}

		int doubleQuoteStartIndex = -1; // 双引号索引
		int singleQuoteStartIndex = -1; // 单引号索引

		// Only the current line is scanned, so a quote never stays open across a line break. The
		// character at index itself is not examined: an opening quote there gives false, a closing
		// one gives true.
		for (int i = changeRowIndex; i != index; i++) {

			// 跳过单引号中的双引号
			if (javaCharArray[i] == '\"') {
				// A double quote inside an open single-quoted literal is ordinary text.
				if (singleQuoteStartIndex == -1) { // 单引号号未初始化
					if (doubleQuoteStartIndex == -1) {
						doubleQuoteStartIndex = i;
					} else {
						if (javaCharArray[i - 1] != '\\') { // 不为转义
							doubleQuoteStartIndex = -1;
						} else if (javaCharArray[i - 1] == '\\') { // 转义需看是否为转义的转义
							int transCount = 0; // 转义数量

							// 当一个被转义时，需看其前一个是否为转义
							for (int i1 = i - 1; javaCharArray[i1] == '\\'; i1--) {
								transCount++;
							}

							if (transCount % 2 == 0) {
								doubleQuoteStartIndex = -1;
							}
						}
					}
				}
			} else if (javaCharArray[i] == '\'') { // 单引号以双引号外的引号

				// A single quote inside an open double-quoted string is ordinary text.
				if (doubleQuoteStartIndex != -1) { // 双引号号已经初始化
					continue; // 跳过后续
				}

				if (singleQuoteStartIndex == -1) { // 单引号号未初始化
					singleQuoteStartIndex = i;
				} else {
					/*
					 * 前一个不为转义字符，则引号结束<br>
					 * 前一个为转义,但之前前一个也为转义字符时<br>
					 */
					if (javaCharArray[i - 1] != '\\'
							|| (i - 2 >= 0 && javaCharArray[i - 1] == '\\' && javaCharArray[i - 2] == '\\')) {
						singleQuoteStartIndex = -1;
					}
				}
			}
		}

		// 如果双引号或单引号尚未闭合
		if (doubleQuoteStartIndex != -1 || singleQuoteStartIndex != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取前一个换行符的索引<br>
	 * 
	 * @param javaCharArray 字符串转换字符数组
	 * @param appointedIndex 指定的索引
	 * 
	 * @return int
	 */
	public static int getPreviewRowEndIndex(char[] javaCharArray, int appointedIndex) {
		for (int i = appointedIndex - 1; i >= 0; i--) {
			if (javaCharArray[i] == '\n') {
				return i;
			}
		}
		// This returns 0, not -1, when no newline precedes, which looks the same as a newline at
		// index 0.
		return 0;
	}

	/**
	 * 判断是否为句子的末端<br>
	 * 末端定义：{ ; }<br>
	 * 除去引号内文字
	 * 
	 * @param javaNoRemarkCharArray
	 * @param index
	 * @return
	 */
	public static boolean isSentenceEnd(char[] javaNoRemarkCharArray, int index) {
		// && binds tighter than ||, so each of the three characters is paired with its own quote
		// check.
		if (javaNoRemarkCharArray[index] == '}' && (!isInQuote(javaNoRemarkCharArray, index))
				|| javaNoRemarkCharArray[index] == ';' && (!isInQuote(javaNoRemarkCharArray, index))
				|| javaNoRemarkCharArray[index] == '{' && (!isInQuote(javaNoRemarkCharArray, index))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断句子的以;结尾<br>
	 * 
	 * @param javaNoRemarkCharArray
	 * @param index
	 * @return
	 */
	public static boolean isSentenceSemicolonEnd(char[] javaNoRemarkCharArray, int index) {
		if (javaNoRemarkCharArray[index] == ';' && (!isInQuote(javaNoRemarkCharArray, index))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 数组去重
	 * 
	 * @param strArray
	 * @param printDup 是否显示重复的数据
	 * @return
	 */
	public static String[] removeDuplicateData(String[] strArray, boolean printDup) {
		List<String> newList = new ArrayList<String>();
		boolean flag = false;
		for (int i = 0; i < strArray.length; i++) {
			if ("".equals(strArray[i])) {
				/* 空行不处理 */
			} else {
				flag = false;
				// Each element is compared with all earlier ones, including skipped duplicates.
				// Printed row numbers are 1-based.
				for (int j = 0; j < i; j++) {
					if (strArray[i].equals(strArray[j])) {
						flag = true;
						if (printDup) {
							System.out.println("重复的数据：第  " + (i + 1) + " 行 : " + strArray[i]);
						}
						break;
					}
				}

				if (flag == false) { // 如果不重复
					newList.add(strArray[i]); // 增加至数组列
				}
			}
		}
		String[] strArray2 = new String[newList.size()];
		for (int i = 0; i < strArray2.length; i++) {
			// Trimming happens only on output, after the comparison, so "a" and "a " are both kept
			// and both come out as "a".
			strArray2[i] = newList.get(i).trim();
		}
		return strArray2;
	}

	/**
	 * 返回字符串的行数
	 * 
	 * @param strData
	 * @return
	 */
	public static int getRows(String strData) {
		// A newline that follows an unclosed quote on its line is not counted. A string without
		// any newline has one row.
		return SOPAGeneralUtils.countCharOutOfQuote(strData, '\n') + 1;
	}

	/**
	 * 获取字符串的行长度(最长行的字符数)
	 * 
	 * @param strData
	 * @return
	 */
	public static int getStringRowLength(String strData) {
		int maxLength = 0;
		// split drops trailing empty rows, and a \r before \n stays in the row's length.
		String[] rowsData = strData.split("\n");

		int singleRowLength = 0;

		for (int i = 0; i < rowsData.length; i++) {
			singleRowLength = rowsData[i].length();
			if (maxLength < singleRowLength) { // 记录最长的长度
				maxLength = singleRowLength;
			}
		}

		return maxLength;
	}

	/**
	 * 打印输出数组
	 * 
	 * @param array
	 */
	public static void printArray(String[] array) {
		for (int i = 0; i < array.length; i++) {
			System.out.println("array[" + i + "]=[" + array[i] + "]");
		}
	}
}

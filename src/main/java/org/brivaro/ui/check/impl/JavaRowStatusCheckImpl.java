package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ICheckArray;
import org.brivaro.ui.constants.SOPAConstants;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class JavaRowStatusCheckImpl implements ICheckArray {

	@Override
	public int[][] check(String[] stdJavaDataArray) {
		// One row per line. Columns 0 to 3 hold running depths of braces, square brackets,
		// parentheses and type-argument angle brackets. Columns 4 to 6 stay 0.
		int[][] statusArray = new int[stdJavaDataArray.length][SOPAConstants.TOTAL_NORMS];
		int bigBracketStatus = 0;
		int middleBracketStatus = 0;
		int smallBracketStatus = 0;
		int angleBracketStatus = 0;
		int doubleQuotationStatus = 0;
		int singleQuotationStatus = 0;
		for(int i =0 ;i<stdJavaDataArray.length;i++){
			// Totals carry across rows, so each value is the depth after that row. Rows "class A
			// {", "void f() {", "}" give brace depths 1, 2, 1.
			bigBracketStatus += SOPAGeneralUtils.countChar(stdJavaDataArray[i], '{');
			middleBracketStatus += SOPAGeneralUtils.countChar(stdJavaDataArray[i], '[');
			smallBracketStatus += SOPAGeneralUtils.countChar(stdJavaDataArray[i], '(');
			angleBracketStatus += countAngleBracket(stdJavaDataArray[i], '<');
			bigBracketStatus -= SOPAGeneralUtils.countChar(stdJavaDataArray[i], '}');
			middleBracketStatus -= SOPAGeneralUtils.countChar(stdJavaDataArray[i], ']');
			smallBracketStatus -= SOPAGeneralUtils.countChar(stdJavaDataArray[i], ')');
			angleBracketStatus -= countAngleBracket(stdJavaDataArray[i], '>');
			statusArray[i][SOPAConstants.BIG_BRACKET_POSITION] = bigBracketStatus;
			statusArray[i][SOPAConstants.MIDDLE_BRACKET_POSITION] = middleBracketStatus;
			statusArray[i][SOPAConstants.SMALL_BRACKET_POSITION] = smallBracketStatus;
			statusArray[i][SOPAConstants.ANGLE_BRACKET_POSITION] = angleBracketStatus;
			statusArray[i][SOPAConstants.DOUBLE_QUOTATION_POSITION] = doubleQuotationStatus;
			statusArray[i][SOPAConstants.SINGLE_QUOTATION_POSITION] = singleQuotationStatus;
		}
	return statusArray;
	}

	/**
	 * Counts the angle brackets of type arguments in a row: a < counts when a > follows it before
	 * any operator or separator, and a > when a < precedes it in the same way. Comparisons,
	 * shifts and lambda arrows, as in "i < n;", "a >> 2" or "x -> x", are left out.
	 */
	private static int countAngleBracket(String row, char bracket) {
		String stopChars = ";(){}=&|+-*/!:";
		char match = bracket == '<' ? '>' : '<';
		int step = bracket == '<' ? 1 : -1;
		int count = 0;
		for(int i = 0; i < row.length(); i++){
			if(row.charAt(i) != bracket){
				continue;
			}
			for(int j = i + step; j >= 0 && j < row.length() && stopChars.indexOf(row.charAt(j)) == -1; j += step){
				if(row.charAt(j) == match){
					count++;
					break;
				}
			}
		}
		return count;
	}

}

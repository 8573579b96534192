package org.brivaro.ui.check.impl;

import org.brivaro.ui.check.ICheckArray;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class JavaRowStatusCheckImpl implements ICheckArray {

	@Override
	public int[][] check(String[] stdJavaDataArray) {
		// One row per line. Columns 0 to 3 hold running depths of braces, square brackets,
		// parentheses and angle brackets. Columns 4 to 6 stay 0.
		int[][] statusArray = new int[stdJavaDataArray.length][7];
		int bigBracketStatus = 0;
		int middleBracketStatus = 0;
		int smallBracketStatus = 0;
		int angleBracketStatus = 0;
		int doubleQuotationStatus = 0;
		int singleQuotationStatus = 0;
		for(int i =0 ;i<stdJavaDataArray.length;i++){
			// Totals carry across rows, so each value is the depth after that row. Rows "class A
			// {", "void f() {", "}" give brace depths 1, 2, 1.
			bigBracketStatus += SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '{');
			middleBracketStatus += SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '[');
			smallBracketStatus += SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '(');
			angleBracketStatus += SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '<');
			bigBracketStatus -= SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '}');
			middleBracketStatus -= SOPAGeneralUtils.countChar2(stdJavaDataArray[i], ']');
			smallBracketStatus -= SOPAGeneralUtils.countChar2(stdJavaDataArray[i], ')');
			angleBracketStatus -= SOPAGeneralUtils.countChar2(stdJavaDataArray[i], '>');
			statusArray[i][0] = bigBracketStatus;
			statusArray[i][1] = middleBracketStatus;
			statusArray[i][2] = smallBracketStatus;
			statusArray[i][3] = angleBracketStatus;
			statusArray[i][4] = doubleQuotationStatus;
			statusArray[i][5] = singleQuotationStatus;
		}
	return statusArray;
	}

}

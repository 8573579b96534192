/*
 * Normalizes Java source held as an array of rows, one string per row, and edits the array in
 * place. Its steps strip block and line comments, collapse extra spaces, and join a class or
 * method declaration with its continuation rows. They also join throw, return and if statements
 * that run over several rows. Closing braces are pushed onto rows of their own by inserting
 * newlines, which the caller later splits on. Every joining step moves text from later rows into
 * the current one and leaves the consumed rows empty, so row positions keep lining up with the
 * input.
 */
package org.brivaro.ui.adapter;

import java.util.regex.PatternSyntaxException;

import org.brivaro.ui.check.JavaFileAdapterCheck;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class JavaAdapterProcess extends SOPAObject {
	/**
	 * Shared checker that decides whether the rows form a class file, which rows are method
	 * declarations to rewrite, and on which row a multi-row block comment ends.
	 */
	JavaFileAdapterCheck javaFileAdapterCheck = new JavaFileAdapterCheck();
	
	/**
	 * Moves each } outside quotes onto its own row by wrapping it in \n, and the rows are split
	 * on \n later. Rows that start with return, or are only "}", stay as they are.
	 */
	public void changeEndRow(String[] javaDataArray) {
		for(int i = 0; i < javaDataArray.length; i++) {
			// Rows that start with return are left to changeReturnRow, which joins them and
			// accepts a trailing }.
			if(javaDataArray[i].startsWith("return")) {
				continue;
			}
			// A row that is exactly "}" already stands alone, so only longer rows that contain a
			// brace are rewritten.
			if(javaDataArray[i].contains("}") && javaDataArray[i].length() != 1) {
				// 判断}左边的引号是否成对儿
				if(SOPAGeneralUtils.countChar(javaDataArray[i].substring(0, javaDataArray[i].indexOf("}")), '"') % 2 != 0) {
					continue;
				}
				if(SOPAGeneralUtils.countChar(javaDataArray[i].substring(0, javaDataArray[i].indexOf("}")), '\'') % 2 != 0) {
					continue;
				}
				// 符合条件：只换行引号以外的 }
				StringBuilder changedRow = new StringBuilder();
				for(int j = 0; j < javaDataArray[i].length(); j++) {
					// Each brace outside quotes becomes "\n}\n", so `foo(); }` turns into `foo();
					// \n}\n` and later splits into `foo(); `, `}` and an empty row.
					if(javaDataArray[i].charAt(j) == '}' && !SOPAGeneralUtils.isInQuote(javaDataArray[i], j)) {
						changedRow.append("\n}\n");
					} else {
						changedRow.append(javaDataArray[i].charAt(j));
					}
				}
				javaDataArray[i] = changedRow.toString();
			}
		}
	}
	
	/**
	 * For each row starting with if, appends the following rows with a space until the ( count, as
	 * given by countCharOutOfRef, no longer exceeds the ) count. For example, `if(a &&` followed
	 * by `b) {` becomes `if(a && b) {` and the second row is emptied.
	 */
	public void changeIfClaimRow(String[] javaDataArray) {
		int index = 0;
		for(int i = 0; i < javaDataArray.length; i++) {
			if(!javaDataArray[i].startsWith("if")) {
				continue;
			}
			// index marks the last row consumed, so each pass appends the next unread row while i
			// stays on the if row.
			index = i;
			// 一直找到if后面的(个数等于)个数
			while(SOPAGeneralUtils.countCharOutOfRef(javaDataArray[i], '(') > 
				SOPAGeneralUtils.countCharOutOfRef(javaDataArray[i], ')')) {
				javaDataArray[i] += " " + javaDataArray[index + 1];
				javaDataArray[index + 1] = "";
				index++;
			}
		}
	}
	
	/**
	 * Joins each row starting with "throw " with the rows after it until the trimmed text ends in
	 * ;.
	 */
	public void changeThrowRow(String[] javaDataArray) {
		int index = 0;
		for(int i = 0; i < javaDataArray.length; i++) {
			if(!javaDataArray[i].startsWith("throw ")) {
				continue;
			}
			index = i;
			// 一直找到以分号结尾的行
			while(!javaDataArray[i].trim().endsWith(";")) {
				javaDataArray[i] += " " + javaDataArray[index + 1];
				javaDataArray[index + 1] = "";
				index++;
			}
		}
	}
	
	/**
	 * Joins each row starting with "return " until the trimmed text ends in ; or }. A bare
	 * "return;" is not matched because of the required space.
	 */
	public void changeReturnRow(String[] javaDataArray) {
		int index = 0;
		for(int i = 0; i < javaDataArray.length; i++) {
			if(!javaDataArray[i].startsWith("return ")) {
				continue;
			}
			index = i;
			// 一直找到以分号或}结尾的行
			while(!javaDataArray[i].trim().endsWith(";") && 
					!javaDataArray[i].trim().endsWith("}")) {
				javaDataArray[i] += " " + javaDataArray[index + 1];
				javaDataArray[index + 1] = "";
				index++;
			}
		}
	}
	
	/**
	 * 将类声明行之后直到 { 的所有行都附加在 claim行上
	 * @param javaDataArray
	 */
	public void changeClaimClass(String[] javaDataArray) {
		// Rows that do not form a class file are left untouched.
		if(!javaFileAdapterCheck.isClassJavaFile(javaDataArray)) {
			return;
		}
		int index = 0;
		// 1: 寻找类声明行
		int claimClassRowIndex = 0;
		// Takes the first row containing " class " or starting with "class ", so both `public
		// class A` and `class A` match.
		for(; claimClassRowIndex < javaDataArray.length; claimClassRowIndex++) {
			if(javaDataArray[claimClassRowIndex].contains(" class ") ||
					javaDataArray[claimClassRowIndex].startsWith("class ")) {
				index = claimClassRowIndex;
				break;
			}
		}
		// 2: 将后续行拼接到声明行，直到出现 {
		while(!javaDataArray[claimClassRowIndex].contains("{")) {
			javaDataArray[claimClassRowIndex] += " " + javaDataArray[index + 1];
			javaDataArray[index + 1] = "";
			index++;
		}
		// 3: 统一分隔符
		if(!javaDataArray[claimClassRowIndex].contains(" {")) {
			javaDataArray[claimClassRowIndex] = 
					javaDataArray[claimClassRowIndex].replace("{", " {");
		}
		// 4: 删除连续空格
		while(javaDataArray[claimClassRowIndex].contains("  ")) {
			javaDataArray[claimClassRowIndex] = 
					javaDataArray[claimClassRowIndex].replaceAll("  ", " ");
		}
		
	}
	
	/**
	 * 将声明类的中的方法的所有行都附加在 claim行上
	 * @param javaDataArray
	 * @throws SOPAException 
	 */
	public void changeClaimMethod(String[] javaDataArray) throws SOPAException {
		// 1: 寻找需要改写的方法声明行
		int index = 0;
		// Only rows that the checker accepts as method declarations to rewrite are processed.
		for(int i = 0; i < javaDataArray.length; i++) {
			if(!javaFileAdapterCheck.isToRewriteMethod(javaDataArray[i])) {
				continue;
			}
			index = i;
			// 2: 将后续行拼接到声明行，直到出现 { 或以 ; 结尾
			while(!javaDataArray[i].contains("{") && 
					!javaDataArray[i].endsWith(";")) {
				// Joining stops at the first { or at a trailing ;, which covers a declaration that
				// has no body.
				javaDataArray[i] += " " + javaDataArray[index + 1];
				javaDataArray[index + 1] = "";
				index++;
			}
			// 3: 删除泛型声明中多余的空格
			javaDataArray[i] = removeAppointKVSpace(javaDataArray[i]);
			// 4: 将{换行
			if(!javaDataArray[i].endsWith("{")) {
				try {
					// Puts a newline right after the first {, so body text on the declaration row
					// moves to its own row at the later split. For example, `void f() { x(); }`
					// becomes `void f() {\n x(); }`.
					javaDataArray[i] = javaDataArray[i].replaceFirst("\\{", "{\n");
				} catch(PatternSyntaxException e) {
					System.err.println("javaDataArray[i] = " + javaDataArray[i]);
					e.printStackTrace();
					// The failing row is printed, and the error is rethrown as SOPAException.
					throw new SOPAException("格式不对");
				}
			}
		}
		
	}
	
	/**
	 * 删除小注释，以行为单位
	 * @param javaDataArray
	 */
	public void removeSmallNote(String[] javaDataArray) {
		for(int i = 0; i < javaDataArray.length; i++) {
			if(javaDataArray[i].startsWith("//")) {
				javaDataArray[i] = "";
			} else if(javaDataArray[i].contains(";//")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf(";//") + 1);
			} else if(javaDataArray[i].contains("(//")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf("(//") + 1);
			} else if(javaDataArray[i].contains(")//")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf(")//") + 1);
			} else if(javaDataArray[i].contains("{//")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf("{//") + 1);
			} else if(javaDataArray[i].contains("}//")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf("}//") + 1);
			} else if(javaDataArray[i].contains(" //")) {
				javaDataArray[i] = javaDataArray[i].substring(0, 
						javaDataArray[i].indexOf(" //") + 1);
			}
			// 再次trim
			javaDataArray[i] = javaDataArray[i].trim();
		}
	}
	
	/**
	 * 删除大注释，以行为单位
	 * @param javaDataArray
	 * @throws SOPAException 
	 */
	public void removeBigNote(String[] javaDataArray) throws SOPAException {
		for(int i = 0; i < javaDataArray.length; i++) {
			if(javaDataArray[i].startsWith("/*")) {
				int noteEndIndex = javaFileAdapterCheck.getNoteEndIndex(javaDataArray, i);
				if(i == noteEndIndex) {
					// 行内大注释 -- 删除 /* 到 */ 之间的内容
					javaDataArray[i] = javaDataArray[i].substring(0, javaDataArray[i].indexOf("/*")) + 
						javaDataArray[i].substring(javaDataArray[i].indexOf("*/") + 2);
					continue;
				}
				// 跨行大注释，删除
				javaDataArray[i] = javaDataArray[i].substring(0, javaDataArray[i].indexOf("/*"));
				for(int j = i + 1; j < noteEndIndex; j++) {
					javaDataArray[j] = "";
				}
				javaDataArray[noteEndIndex] = javaDataArray[noteEndIndex].substring(
						javaDataArray[noteEndIndex].indexOf("*/") + 2);
			} else if(javaDataArray[i].contains("/*")) {
				int startIndex = javaDataArray[i].indexOf("/*");
				// /* 紧跟在双引号之后，视为字符串内容，跳过此行
				if(javaDataArray[i].substring(startIndex - 1, startIndex + 2).equals("\"/*")) {
					continue;
				}
				if(javaDataArray[i].indexOf("*/") != -1) {
					javaDataArray[i] = javaDataArray[i].substring(0, javaDataArray[i].indexOf("/*")) + 
							javaDataArray[i].substring(javaDataArray[i].indexOf("*/") + 2);
				} else {
					// 跨行大注释：保留 /* 之前的代码，清空注释中的行
					int noteEndIndex = javaFileAdapterCheck.getNoteEndIndex(javaDataArray, i);
					javaDataArray[i] = javaDataArray[i].substring(0, startIndex);
					for(int j = i + 1; j < noteEndIndex; j++) {
						javaDataArray[j] = "";
					}
					javaDataArray[noteEndIndex] = javaDataArray[noteEndIndex].substring(
							javaDataArray[noteEndIndex].indexOf("*/") + 2);
				}
				// 再次trim, 去掉 大注释后面的可能多余的空格
				javaDataArray[i] = javaDataArray[i].trim();
			}
		}
	}
	
	/**
	 * Delegates each row to SOPAGeneralUtils.removeRedundentSpace.
	 */
	public void  removeRedundentSpace(String[] javaDataArray) {
		for(int i = 0; i < javaDataArray.length; i++) {
			javaDataArray[i] = SOPAGeneralUtils.removeRedundentSpace(javaDataArray[i]);
		}
	}
	
	/**
	 * Drops every space before <. Then, if the first < comes before the first (, drops the space
	 * after each comma ahead of the (. For example, `Map <String, Integer> get(int a, int b)`
	 * becomes `Map<String,Integer> get(int a, int b)`. With no ( the index is -1, and the row is
	 * returned after the first step.
	 */
	private String removeAppointKVSpace(String javaDataArray) {
		if(javaDataArray.contains("<")) {
			while(javaDataArray.contains(" <")) {
				javaDataArray = javaDataArray.replaceAll(" <", "<");
			}
			// 只处理出现在 ( 之前的 <>
			int kvStartIndex = javaDataArray.indexOf("<");
			int methodStartIndex = javaDataArray.indexOf("(");
			if(kvStartIndex > methodStartIndex) {
				return javaDataArray;
			}
			while(javaDataArray.substring(0, methodStartIndex).contains(", ")) {
				javaDataArray = javaDataArray.replaceFirst(", ", ",");
				// Each replacement shortens the text before ( by one character, so the bound moves
				// with it.
				methodStartIndex--;
			}
	    	return javaDataArray;
		}
		return javaDataArray;
	}
}

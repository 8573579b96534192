/*
 * Brings a Java class file's rows into a fixed layout by running the JavaAdapterProcess steps in a
 * set order, and returns non-class input unchanged. The early steps edit the passed array in
 * place. The rows are then rebuilt with conjectArrayToString and split on \n, so the newlines
 * inserted around braces become row breaks. The throw, return and if joins work on those new rows
 * before a final rebuild and split.
 */
package org.brivaro.ui.adapter;

import org.brivaro.ui.check.JavaFileAdapterCheck;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class WriteToJavaFileAdapter {
	
	private JavaFileAdapterCheck javaFileAdapterCheck = new JavaFileAdapterCheck();
	private JavaAdapterProcess javaAdapterProcess = new JavaAdapterProcess();
	
	/**
	 * 将不规范的java文件内容调整为约定的样式，非java类文件内容原样返回
	 * @param javaDataArray
	 * @return
	 * @throws SOPAException 
	 */
	public String[] convertToStandardJavaArray(String[] javaDataArray) throws SOPAException {
		if(!javaFileAdapterCheck.isClassJavaFile(javaDataArray)) {
			return javaDataArray;
		}
		// 处理空格
		javaAdapterProcess.removeRedundentSpace(javaDataArray);
		// 处理注释
		javaAdapterProcess.removeBigNote(javaDataArray);
		// Block comments go first, and the rows they span are emptied, so removeSmallNote never
		// sees their text.
		javaAdapterProcess.removeSmallNote(javaDataArray);
		// 先切割 class声明行
		javaAdapterProcess.changeClaimClass(javaDataArray);
		// 再切割 方法或成员变量行
		javaAdapterProcess.changeClaimMethod(javaDataArray);
		// 切割方法描述的结束行
		javaAdapterProcess.changeEndRow(javaDataArray);
		// 重新按换行切分javaDataArray
		javaDataArray = SOPAGeneralUtils.conjectArrayToString(javaDataArray).split("\n");
		// 处理后续空格，将本行语句未结束的语句行连接为一行
		javaAdapterProcess.removeRedundentSpace(javaDataArray);
		// These joins run on the resplit rows. Callers must use the returned array, since it
		// differs from the one passed in.
		javaAdapterProcess.changeThrowRow(javaDataArray);
		javaAdapterProcess.changeReturnRow(javaDataArray);
		javaAdapterProcess.changeIfClaimRow(javaDataArray);
		
		javaDataArray = SOPAGeneralUtils.conjectArrayToString(javaDataArray).split("\n");
		return javaDataArray;
	}
	
}

/*
 * Turns tab- and newline-separated process-log text into an .xls workbook through Apache POI's
 * HSSF classes. writeWithComment, called directly or through exportLogToExcel, fills a "Full
 * Process" and a "Simplified Process" sheet from one log object and one remark lookup, then writes
 * the workbook to the path. writeToSheet first lays out rows and cells and hangs remark comments
 * on them, then walks the finished sheet to merge blank cells vertically into the nearest filled
 * cell above.
 */
package org.brivaro.ui.pub.filetransfer;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class SOPAExcel98Writer {
	
	/**
	 * 将文本内容写入到指定的sheet中
	 * @param workbook      -  工作簿
	 * @param sheet         - sheet
	 * @param content       - 文本内容
	 * @param methodRemark - 方法注释记录
	 */
	private void writeToSheet(HSSFWorkbook workbook, HSSFSheet sheet, String content, SOPAMethodRemark methodRemark) {
		String[] splitN = content.split("\n");
		String[][] cellContent = new String[splitN.length][];
		// Each line becomes one row and each tab field one cell; lines past the 65,536th are
		// dropped, since an .xls sheet holds no more rows than that.
		int maxIndex = splitN.length > 65536 ? 65536 : splitN.length;
		

		HSSFPatriarch drawingPatriarch = sheet.createDrawingPatriarch();
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		String cellValue = "";
		for(int i=0; i< maxIndex; i++) {
			HSSFRow row = sheet.createRow(i);
			String[] splitT = splitN[i].split("\t");
			cellContent[i] = splitT;
			for(int tArrayIndex=0; tArrayIndex<splitT.length; tArrayIndex++) {
				cellValue = splitT[tArrayIndex].trim();
				// A blank field gets no cell unless it is the last one on its line; because
				// String.split drops trailing empty strings, a blank last field comes only from
				// trailing whitespace, as in "a\t " or a line of spaces.
				if(tArrayIndex < splitT.length -1 && "".equals(cellValue)) {
					continue;
				}
				HSSFCell cell = row.createCell(tArrayIndex);
				cell.setCellValue(new HSSFRichTextString(cellValue));
				cell.setCellStyle(cellStyle);
				if(!cellValue.isEmpty()) {
					// Only non-blank text is looked up, and a null remark counts as empty, so no
					// comment is attached.
					String remark = methodRemark.getMethodRemark(cellValue);
					remark = remark == null ? "" : remark.trim();
					if(!remark.isEmpty()) {
						// The comment box starts beside its cell and spans the computed width in
						// columns and height in rows.
						HSSFComment comment = drawingPatriarch.createComment(new HSSFClientAnchor(0, 0, 0, 0, (short)(tArrayIndex + 1), i, 
								(short)(tArrayIndex + 1 + getRemarkWidth(remark)), i + getRemarkHeight(remark)));
						comment.setString(new HSSFRichTextString(remark));
						comment.setAuthor("SOPA");
						cell.setCellComment(comment);
					}
				}
			}
		}
		
		// 合并单元格
		int lastRowNum = sheet.getLastRowNum();
		// Merge pass: a blank cell with no filled cell to its left, ending a run of blanks, is
		// merged with the cells above it up to the nearest filled cell in its column. Example: for
		// lines "A\tB" and "\tC", the blank at row 1, column 0 is on the last row, so rows 0 to 1
		// of column 0 become one cell showing "A".
		for(int rowNum = 0; rowNum<=lastRowNum; rowNum++) {
			HSSFRow row = sheet.getRow(rowNum);
			int lastCellNum = row.getLastCellNum();
			for(int cellNum=0; cellNum<lastCellNum; cellNum++) {
				HSSFCell cell = row.getCell(cellNum);
				cellValue = cell==null ? "" : cell.getRichStringCellValue().getString().trim();
				// 空白单元格，不合并
				if(cellNum != lastCellNum - 1 || !cellValue.isEmpty()) {
					// For column 0 the index passed is -1, which checks nothing and returns false,
					// so the first column is always eligible.
					if(!checkThisAndLeftCells(row, cellNum-1)) {
						if(cellValue.isEmpty()) {
							// Merging waits until the run of blanks ends, so a stack of blanks
							// under one filled cell is merged once, from its bottom blank.
							if(rowNum == lastRowNum || checkThisAndLeftCells(sheet.getRow(rowNum+1), cellNum)){
								int rowIndex = rowNum -1;
								/*
								 * 合并了当前列之后，前面的需要回到被合并的单元格的位置，而不是回到当前位置，
								 * 因为非常罕见的情况下，有三列，当前的格子是空白，但上面的格子还是空白的， 这就导致
								 * 没有合并上面的当前列格子，同时当前的格子也没有合并左边的单元格，因为当前格子依然是空白。
								 */
								HSSFCell upcell = null;
								// rowIndex ends at -1 when no filled cell exists above in this
								// column.
								while(rowIndex >= 0){
									upcell = sheet.getRow(rowIndex).getCell(cellNum);
									String cellStringValue = upcell == null ? null : upcell.getRichStringCellValue().getString().trim();
									if(cellStringValue == null || cellStringValue.isEmpty()) {
										rowIndex --;
										continue;
									}
									break;
								}
								// 上方没有非空单元格时不合并
								if(rowIndex >= 0) {
									sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowNum , cellNum, cellNum));
								}
							}
						}
					}
				}
			}
		}
		
		
	}
	
	/**
	 * 计算注释框的高度
	 * @param remark - 注释内容
	 * @return - 高度
	 */
	private int getRemarkHeight(String remark) {
		// Height is the count from countCharOutOfQuote for '\n' plus 3 rows, e.g. two counted
		// breaks give 5 rows.
		int countChar = SOPAGeneralUtils.countCharOutOfQuote(remark, '\n');
		return countChar + 3;
	}
	
	/**
	 * 计算注释框的宽度
	 * @param remark - 注释内容
	 * @return - 宽度
	 */
	private int getRemarkWidth(String remark) {
		// Width is the longest line's byte length in the platform default charset divided by 10,
		// plus 2, capped at 5; a 25-byte line gives 25/10+2 = 4, a 60-byte line gives 8, cut to 5.
		String[] rowArray = remark.split("\n");
		int[] widthArray = new int[rowArray.length];
		
		for(int i=0; i<rowArray.length; i++) {
			// 一个单元格的大小是10，中文的宽度为2
			widthArray[i] = rowArray[i].getBytes().length / 10;
		}
		
		int max = 0;
		for(int i=0; i<widthArray.length; i++) {
			if(max < widthArray[i]) {
				max = widthArray[i];
			}
		}
		
		return max + 2 > 5 ? 5 : max+2;
	}
	
	/**
	 * 将完整流程与简化流程连同注释写入Excel文件
	 * @param filePath - 目标文件
	 * @param ultimiteSingleProcessLog - 流程日志
	 * @param methodRemark - 方法注释记录
	 */
	public void writeWithComment(String filePath, UltimiteSingleProcessLog ultimiteSingleProcessLog,
			SOPAMethodRemark methodRemark) throws IOException {
		// A new workbook is built on each call and only written once both sheets are filled; a
		// write error is printed and rethrown.
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet fullSheet = workbook.createSheet("Full Process");
		writeToSheet(workbook, fullSheet, ultimiteSingleProcessLog.getIntegratedUltimiteProcessLog(), methodRemark);
		System.out.println("完整流程导出成功");
		
		HSSFSheet simpleSheet = workbook.createSheet("Simplified Process");
		writeToSheet(workbook, simpleSheet, ultimiteSingleProcessLog.getSimplifiedUltimiteProcessLog(), methodRemark);
		System.out.println("简化流程导出成功! ");

		
		OutputStream os;
		try {
			os = new BufferedOutputStream(new FileOutputStream(filePath));
			workbook.write(os);
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * True when any cell in columns 0 to index holds non-blank text; a negative index checks
	 * nothing and gives false.
	 */
	private boolean checkThisAndLeftCells(HSSFRow row, int index) {
		boolean hasValue = false;
		HSSFCell cell = null;
		for(int i=0; i<=index; i++) {
			cell = row.getCell(i);
			String cellValue = cell==null ? null : cell.getRichStringCellValue().getString();
			if(cellValue != null && !"".equals(cellValue.trim())) {
				hasValue = true;
				break;
			}
		}
		return hasValue;
	}
	
	public void exportLogToExcel(UltimiteSingleProcessLog ultimiteSingleProcessLog, 
			SOPAMethodRemark methodRemark, String exportPath) throws Exception{
		writeWithComment(exportPath, ultimiteSingleProcessLog, methodRemark);
	}
}

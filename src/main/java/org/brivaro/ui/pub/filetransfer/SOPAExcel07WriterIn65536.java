/*
 * Exports a process log to an .xlsx file with a "Full Process" sheet and a "Simplified Process"
 * sheet. Each line of a log text becomes a row and each tab-separated piece a cell. A cell whose
 * text has a remark from SOPAMethodRemark gets a cell comment sized from the remark's line count
 * and byte length. Once the rows are filled, runs of blank cells are merged vertically with the
 * filled cell above them, working from SOPASheet, an in-memory copy of the pieces. Sheets are
 * created on the XSSFWorkbook behind a streaming workbook, whose write produces the file.
 */
package org.brivaro.ui.pub.filetransfer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class SOPAExcel07WriterIn65536{

	private void writeToSheet(Workbook workbook, XSSFSheet sheet, String content, SOPAMethodRemark methodRemark, boolean neglectRootElement)  {
		String splitNStr[] = content.split("\n");
		String splitTStr[][] = new String[splitNStr.length][];
		// Caps at 1048575 rows; later lines are neither written nor merged.
		int iMax = splitNStr.length > 1048575 ? 1048575 : splitNStr.length ;
		
		XSSFDrawing drawing = sheet.createDrawingPatriarch();
		Row row;
		SOPASheet sopaSheet = new SOPASheet();
		//单元格样式：垂直居中
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		
		System.out.println("行数：splitN.length=" + splitNStr.length);
		for(int i = 0; i < iMax; i++){
			row = sheet.createRow(i);
			String rowStr[] = splitNStr[i].split("\t");
			sopaSheet.addRow(new SOPARow(rowStr));
			
			splitTStr[i] = rowStr;
			for(int tArrayIndex = 0; tArrayIndex < rowStr.length; tArrayIndex++){
				
				String splitValue = rowStr[tArrayIndex].trim();
				// Example: "a\t\tb" splits to [a, , b] and gets cells 0 and 2 only. split drops
				// trailing empty pieces, so "a\t\t" gives just [a]. An empty line gives one empty
				// piece, which still gets a cell as the last column.
				if(tArrayIndex >= rowStr.length - 1 || !"".equals(splitValue)){//跳过非末列的空白单元格
					Cell cell = row.createCell(tArrayIndex);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(new XSSFRichTextString(rowStr[tArrayIndex]));
					
					if(!rowStr[tArrayIndex].trim().isEmpty()){
						String remark = methodRemark.getMethodRemark(rowStr[tArrayIndex]);
						// A null remark is treated as none, so no comment is drawn.
						remark = remark == null?"":remark.trim();
						if(!remark.isEmpty()){
							// The comment box starts beside its cell, and the size estimates give
							// its extent.
							XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, tArrayIndex + 1, i, tArrayIndex + 1 + getRemarkWidth(remark), i + getRemarkHeight(remark));
							XSSFComment comment = drawing.createCellComment(anchor);
							comment.setAuthor("SOPA");
							comment.setString(remark);
							cell.setCellComment(comment);
						}
					}
					
				}
			}
		}
		
		//合并单元列
		System.out.println("合并单元格");
		// Per cell: an empty cell at the last index the loop checks is skipped, as is any cell
		// with text to its left in the same row. An empty cell (tested untrimmed, so spaces block
		// it) merges only on the last row, or when the next row has text at or left of this
		// column. Each blank run is therefore merged once, at its bottom row. Example: rows
		// "A\tB\tE", "\tC\tF", "\tD\tG" give one region in column 0 over rows 0 to 2, made at row
		// 2.
		int lastRowNum = sopaSheet.getLastRowNum();
		for(int currentRow = 0; currentRow <= lastRowNum ; currentRow++){
			SOPARow sopaRow = sopaSheet.getRow(currentRow);
			int lastCellNum = sopaRow.getLastCellNum();
			for(int currentCell = 0; currentCell < lastCellNum; currentCell++){
				String cellValue = sopaRow.getCell(currentCell);
				if(currentCell == lastCellNum-1 && cellValue.isEmpty()){
					continue;
				} else if(checkThisAndLeftCells(sopaRow, currentCell - 1)){
					continue;
				} else if(cellValue.isEmpty()
						&& (currentRow == lastRowNum || checkThisAndLeftCells(sopaSheet.getRow(currentRow+1), currentCell))){
					int i = currentRow - 1;
					// Walks up to the nearest non-empty cell in this column; the merged region
					// runs from there down to this row. A shorter row counts as blank, and with
					// no filled cell above nothing is merged.
					for(;i >= 0;){
						String cell = currentCell <= sopaSheet.getRow(i).getLastCellNum() ? sopaSheet.getRow(i).getCell(currentCell) : "";
						if(cell.isEmpty()){
							i--;
							continue;
						} else {
							sheet.addMergedRegion(new CellRangeAddress(i, currentRow, currentCell, currentCell));
							break;
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Example: a remark with two newlines counted gives a height of 5 rows.
	 */
	private int getRemarkHeight(String remark){
		int charNum = SOPAGeneralUtils.countCharOutOfQuote(remark, '\n');
		return charNum + 3; //每个换行占一行，另加3行余量
	}
	
	/**
	 * Width is the longest line's byte length in the platform default charset, divided by 10, plus
	 * 2; a 25-byte longest line gives 2 + 2 = 4 columns.
	 */
	private int getRemarkWidth(String remark){
		//按字节长度粗略估值，10个字节为1个宽度单位
		String remarkRow[] = remark.split("\n");
		int rowWidth[] = new int[remarkRow.length];
		for(int i=0; i<remarkRow.length; i++){
			rowWidth[i] = remarkRow[i].getBytes().length / 10; 
		}
		
		int max = 0;
		for(int i=0; i<rowWidth.length; i++){
			if(max<rowWidth[i]) {
				max = rowWidth[i];
			}
		}
		return max + 2;
	}
	
	/**
	 * Both sheets are filled before anything is written. The file at filePath is created or
	 * overwritten only at the end.
	 */
	public void writeWithComment(String filePath, 
			UltimiteSingleProcessLog ultimiteSingleProcessLog, 
			SOPAMethodRemark methodRemark, boolean neglectRootElement) throws IOException{
		
		// 创建工作簿
		SXSSFWorkbook streamingWorkbook = new SXSSFWorkbook(100);
		//创建表
		XSSFWorkbook workbook = streamingWorkbook.getXSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("Full Process");
		writeToSheet(streamingWorkbook, sheet, ultimiteSingleProcessLog.getIntegratedUltimiteProcessLog(), methodRemark, neglectRootElement);
		System.out.println("完整流程导出完成! ");
		sheet = workbook.createSheet("Simplified Process");
		writeToSheet(streamingWorkbook, sheet, ultimiteSingleProcessLog.getSimplifiedUltimiteProcessLog(), methodRemark, neglectRootElement);
		System.out.println("简化流程导出完成! ");
		
		// A failed write is thrown to the caller, and the stream is closed either way.
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream(filePath))) {
			streamingWorkbook.write(os);
			os.flush();
		}
		
		System.gc();
	}
	
	/**
	 * The index is a column index; true when any cell from 0 to it is non-blank after trimming, so
	 * -1 gives false. Cells past the end of the row count as blank.
	 */
	private boolean checkThisAndLeftCells(SOPARow sopaRow, int index){
		boolean hasValue = false;
		for(int i =0; i<=index && i<=sopaRow.getLastCellNum(); i++){
			String cellValue = sopaRow.getCell(i);
			if(cellValue != null && !"".equals(cellValue.trim())){
				hasValue = true;
				break;
			}
		}
		return hasValue;
	}
	
	private void clearSheet(XSSFSheet sheet){
		int lastRowNum = sheet.getLastRowNum();
		XSSFRow row = null;
		XSSFCell cell = null;
		for(int i=0; i<lastRowNum; i++){
			row = sheet.getRow(i);
			if(row != null){
				int lastCellNum = row.getLastCellNum();
				for(int j=0; j<lastCellNum; j++){
					cell = row.getCell(j);
					if(cell != null ){
						row.removeCell(cell);
					}
				}
			}
			
		}
	}
	
	public void exportLogToExcel(
			UltimiteSingleProcessLog ultimiteSingleProcessLog, 
			SOPAMethodRemark methodRemark, 
			String exportPath) throws Exception{
		// A null or blank path returns without writing anything; otherwise both sheets are
		// exported to that path.
		if(exportPath==null || "".equals(exportPath.trim())){
			return;
		}
		System.out.println("SOPAExcel07WriterIn65536");
		writeWithComment(exportPath, ultimiteSingleProcessLog, methodRemark, true);
		
	}
}

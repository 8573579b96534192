/*
 * Exports a process log to an .xlsx file as a "Full Process" sheet and a "Simplified Process"
 * sheet, writing only cell text and no remark comments. Each line becomes a row and each
 * tab-separated piece a cell, and runs of blank cells are then merged vertically with the filled
 * cell above them. The sheets are streaming SXSSF sheets, so the merge pass reads the SOPASheet
 * copy built alongside the rows instead of the sheet itself.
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
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class SOPAExcel07WriterOut65536{
	
	private void writeToSheet(Workbook workbook, SXSSFSheet sheet, String content, SOPAMethodRemark methodRemark, boolean neglectRootElement) {
		String splitNStr[] = content.split("\n");
		String splitTStr[][] = new String[splitNStr.length][];
		// Caps at 1048575 rows; lines past that are dropped from both the sheet and the merge
		// pass.
		int iMax = splitNStr.length > 1048575 ? 1048575 : splitNStr.length ;
		
		sheet.createDrawingPatriarch();
		Row row;
		SOPASheet sopaSheet = new SOPASheet();
		//单元格样式：垂直居中
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		
		System.out.println("行数：splitN.length=" + splitNStr.length);
		for(int i = 0; i < iMax; i++){
			row = sheet.createRow(i);
			String rowStr[] = splitNStr[i].split("\t");
			
			// Rows older than the workbook's 100-row window are flushed to disk and can no longer
			// be read from the sheet, so this copy is what the merge pass works from.
			sopaSheet.addRow(new SOPARow(rowStr));
			
			splitTStr[i] = rowStr;
			for(int tArrayIndex = 0; tArrayIndex < rowStr.length; tArrayIndex++){
				
				String splitValue = rowStr[tArrayIndex].trim();
				// Only the last piece of a line or a non-blank piece gets a cell, so "a\t\tb"
				// gives cells 0 and 2. Trailing tabs produce no pieces, since split drops trailing
				// empty strings.
				if(tArrayIndex >= rowStr.length - 1 || !"".equals(splitValue)){//跳过非末列的空白单元格
					Cell cell = row.createCell(tArrayIndex);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(new XSSFRichTextString(rowStr[tArrayIndex]));
				}
			}
		}
		
		//合并单元列
		System.out.println("合并单元格");
		// Per cell: an empty cell at the last index checked, and any cell with text to its left,
		// are skipped. An empty cell merges only on the last row, or when the next row has text at
		// or left of this column, so each blank run is merged once, at its bottom row. Example:
		// rows "X\tY\tW" and "\tZ\tV" give one region in column 0 over rows 0 and 1.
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
					// Walks up to the nearest non-empty cell in this column and merges from there
					// down to this row. A shorter row counts as blank, and with no filled cell
					// above nothing is merged.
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
	
	private int getRemarkHeight(String remark){
		int charNum = SOPAGeneralUtils.countCharOutOfQuote(remark, '\n');
		return charNum + 6; //每个换行占一行，另加6行余量
	}
	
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
		
		return max + 5;
	}
	
	public void writeWithComment(String filePath, 
			UltimiteSingleProcessLog ultimiteSingleProcessLog, 
			SOPAMethodRemark methodRemark, boolean neglectRootElement) throws IOException{
		
		// 创建工作簿
		SXSSFWorkbook workbook = new SXSSFWorkbook(100);
		// The workbook uses a 100-row window: each sheet keeps that many rows in memory and
		// flushes older ones to temporary files.
		SXSSFSheet sheet = workbook.createSheet("Full Process");
		writeToSheet(workbook, sheet, ultimiteSingleProcessLog.getIntegratedUltimiteProcessLog(), methodRemark, neglectRootElement);
		System.out.println("完整流程导出完成! ");
		sheet = workbook.createSheet("Simplified Process");
		writeToSheet(workbook, sheet, ultimiteSingleProcessLog.getSimplifiedUltimiteProcessLog(), methodRemark, neglectRootElement);
		System.out.println("简化流程导出完成! ");
		
		// A failed write is thrown to the caller. The stream is closed and the temporary files
		// of the flushed rows are deleted either way.
		try (OutputStream os = new BufferedOutputStream(new FileOutputStream(filePath))) {
			workbook.write(os);
			os.flush();
		} finally {
			workbook.dispose();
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
		// A null or blank path is ignored and no file is created.
		if(exportPath==null || "".equals(exportPath.trim())){
			return;
		}
		System.out.println("SOPAExcel07WriterOut65536");
		writeWithComment(exportPath, ultimiteSingleProcessLog, methodRemark, true);
		
	}
}

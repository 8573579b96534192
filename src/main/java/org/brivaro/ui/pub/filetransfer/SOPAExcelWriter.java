/*
 * Writes tab- and newline-separated text into .xls workbooks through Apache POI's HSSF API, with
 * each line becoming a row and each tab-separated field a cell. writeToSheet makes three passes
 * over the same sheet. It first fills cells and attaches remarks looked up in SOPAMethodRemark as
 * cell comments. It then merges runs of blank leading cells vertically into the nearest non-blank
 * cell above, and finally applies one bordered, vertically centred style. writeWithComment builds
 * a fresh one-sheet file, while writeToExistFile loads an existing file and either adds a uniquely
 * named sheet or clears and reuses the first one; exportLogToExcel relies on calling them in that
 * order.
 */
package org.brivaro.ui.pub.filetransfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.poi.hssf.util.Region;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

/*-
 * HSSFRow : 负责产生另一行
 * HSSFCell : 负责产生HSSFRow类中的另一个单元格
 * HSSFCellStyle : 容纳单元格的格式
 */
public class SOPAExcelWriter {

    /**
     * Example with createNewSheet true and sheetName "Simplified": if "Simplified" and
     * "Simplified-1" already exist, the loop stops at index 2 and creates "Simplified-2". With
     * createNewSheet false the first sheet's cells are removed and rewritten in place.
     */
    public void writeToExistFile(String filePath, String content,
            boolean createNewSheet, String sheetName,
            SOPAMethodRemark methodRemark, boolean neglectRootElement) throws IOException {
        File file = new File(filePath);
        InputStream is = null;
        HSSFWorkbook workbook = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            // The whole workbook is read into memory here, which is what lets the same file be
            // reopened for writing below.
            workbook = new HSSFWorkbook(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Each failure is printed and then rethrown unchanged, so the caller still receives
            // the original exception.
            throw e;
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        }

        HSSFSheet sheet = null;
        if (createNewSheet) {
            // 创建一个新的Sheet
            HSSFSheet existedSheet = workbook.getSheet(sheetName);
            if (existedSheet != null) {
                int sheetIndex = 0;
                // 找到第一个未被占用的 "sheetName-序号"
                while (existedSheet != null) {
                    sheetIndex++;
                    existedSheet = workbook.getSheet(sheetName + "-"
                            + sheetIndex);
                }
                sheet = workbook
                        .createSheet(sheetName + "-" + sheetIndex);
                System.out.println("create sheet name : " + sheetName + "-"
                        + sheetIndex);
            } else {
                sheet = workbook.createSheet(sheetName);
                System.out.println("create sheet name : " + sheetName);
            }
        } else {
            // 直接读取第一个Sheet
            sheet = workbook.getSheetAt(0);
            // 写之前先清空该sheet
            clearSheet(sheet);
        }
        // 向sheet中写入内容
        writeToSheet(workbook, sheet, content, methodRemark, neglectRootElement);

        // 写回文件
        try {
            // Opening the FileOutputStream truncates the file, and the in-memory workbook is then
            // written over it in full.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(
                    file));
            workbook.write(os);
            is.close();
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

    private void writeToSheet(HSSFWorkbook workbook, HSSFSheet sheet,
            String content, SOPAMethodRemark methodRemark,
            boolean neglectRootElement) {
        // Example: "A\tx\n\ty" gives row 0 with cells "A","x" and row 1 with cells "","y".
        // String.split drops trailing empty strings, so trailing tabs and blank last lines create
        // no cells or rows.
        String[] splitN = content.split("\n");
        String[][] cellContent = new String[splitN.length][];
        // Lines beyond the first 65535 are not written; rows are indexed from 0, so the highest
        // row written is 65534.
        int maxIndex = splitN.length > 65535 ? 65535 : splitN.length;

        // One drawing holds every comment created for this sheet.
        HSSFPatriarch drawingPatriarch = sheet.createDrawingPatriarch();



        // 先填充本单元格的值，及添加批注
        for (int i = 0; i < maxIndex; i++) {
            // 创建一行
            HSSFRow row = sheet.createRow(i);
            String[] splitT = splitN[i].split("\t");
            cellContent[i] = splitT;

            // 在该行中填入所有要填的单元格的值
            for (int tArrayIndex = 0; tArrayIndex < splitT.length; tArrayIndex++) {
                HSSFCell cell = row.createCell((short) tArrayIndex);
                cell.setCellValue(new HSSFRichTextString(splitT[tArrayIndex]));

                // 添加注解（如果有）
                if (!splitT[tArrayIndex].trim().isEmpty()) {
                    // The remark is looked up by the cell's untrimmed text; a null result becomes
                    // an empty string, so such cells get no comment.
                    String remark = methodRemark
                            .getMethodRemark(splitT[tArrayIndex]);

                    remark = remark == null ? "" : remark.trim();
                    if (!remark.isEmpty()) {
                        // Every comment box is anchored beside its own cell. Its size in columns
                        // and rows comes from the remark.
                        HSSFComment comment = drawingPatriarch
                                .createComment(new HSSFClientAnchor(0, 0, 0,
                                        0, (short) (tArrayIndex + 1), i, (short) (tArrayIndex + 1 + getRemarkWidth(remark)), i + getRemarkHeight(remark)));
                        // Example: a remark of width 7 and height 8 on row 3, column 0 is anchored
                        // from column 1, row 3 to column 8, row 11.
                        comment.setString(new HSSFRichTextString(remark));
                        comment.setAuthor("SOPA");
                        // 把批注赋值给Cell
                        cell.setCellComment(comment);
                    }
                }
            }
        }

        // Zero-based index of the last row, read after filling, so both later loops cover exactly
        // the rows created above.
        final int lastRowNum = sheet.getLastRowNum();
        // 合并相邻单元格：
        // 本单元格及其左侧全部无值，且下一行在本列及其左侧有值（或已是最后一行）时，
        // 将本单元格与上方最近的有值单元格纵向合并
        for (int rowNum = 0; rowNum <= lastRowNum; rowNum++) {
            HSSFRow row = sheet.getRow(rowNum);
            int lastCellNum = row.getLastCellNum();
            for (int cellNum = 0; cellNum < lastCellNum; cellNum++) {
                HSSFCell cell = row.getCell(cellNum);
                String cellValue = cell.getRichStringCellValue().getString()
                        .trim();
                // A blank final cell of a row is never merged.
                if (cellNum == lastCellNum - 1 && cellValue.isEmpty()) {
                    // 最后一个节点，直接跳过
                    continue;
                } else if (checkThisAndLeftCells(row, cellNum - 1)) {
                    // 该单元格左侧有值，直接跳过
                    continue;
                } else {
                    if (!cellValue.isEmpty()) {
                        // 该单元格有值，暂不管它上方是否有值，直接跳过
                        continue;
                    } else {
                        // 该单元格无值
                        if (rowNum != lastRowNum) {
                            // Example: rows "A\tx", "\ty", "\tz". At row 1, column 0 is blank and
                            // row 2 has nothing in column 0, so the merge waits. At row 2, the
                            // last row, the walk up finds "A" in row 0 and rows 0 to 2 of column 0
                            // become one region, so only the bottom cell of a blank run triggers a
                            // merge.
                            if (!checkThisAndLeftCells(sheet.getRow(rowNum + 1),
                                    cellNum)) {
                                // 它的下方仍然无值，留待下一行再合并
                                continue;
                            }
                        }

                        // Walks upward to the nearest non-blank cell in the same column. A missing
                        // cell counts as blank, and with no non-blank cell above nothing is merged.
                        for (int aboveRowNum = rowNum - 1; aboveRowNum >= 0; aboveRowNum--) {
                            HSSFCell aboveCell = sheet.getRow(aboveRowNum).getCell(cellNum);
                            String cellStringValue = aboveCell == null ? "" : aboveCell
                                    .getRichStringCellValue().getString().trim();
                            if (!cellStringValue.isEmpty()) {
                                // merge (aboveRowNum, cellNum) ---- (rowNum,
                                // cellNum)之间的单元格
                                sheet.addMergedRegion(new Region(aboveRowNum,
                                        (short) cellNum, rowNum,
                                        (short) cellNum));

                                // Stops at the first non-blank cell, so each blank run yields a
                                // single region.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // 垂直居中
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        // A single style object is created and shared by every styled cell instead of one per
        // cell.
        cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        // 边框
        cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

        // 为每个单元格设置CellStyle
        for (int rowNum = 0; rowNum <= lastRowNum; rowNum++) {
            HSSFRow row = sheet.getRow(rowNum);
            int lastCellNum = row.getLastCellNum();
            // The bound lastCellNum - 1 leaves the final cell of every row with the default style,
            // without borders.
            for (int cellNum = 0; cellNum < lastCellNum - 1; cellNum++) {
                HSSFCell cell = row.getCell(cellNum);
                cell.setCellStyle(cellStyle);
            }
        }

    }

    /**
     * Example: if countCharOutOfQuote reports 2 newlines, the comment box spans 2 + 6 = 8 rows.
     */
    private int getRemarkHeight(String remark) {
        int countChar = SOPAGeneralUtils.countCharOutOfQuote(remark, '\n');
        return countChar + 6;
    }

    // 根据字符串中最大的字符串的长度求得批注框当的宽度
    private int getRemarkWidth(String remark) {
        // Width is measured in bytes of each line in the platform default charset, divided by 10
        // with integer division; example: lines of 35 and 12 bytes give 3 and 1, so the box is 3 +
        // 4 = 7 columns wide.
        String[] rowArray = remark.split("\n");
        int[] widthArray = new int[rowArray.length];
        for(int i=0;i<rowArray.length;i++){
        	widthArray[i] = rowArray[i].getBytes().length/10;
        }
        int max = 0;
        for (int i = 0; i < widthArray.length; i++) {
            if (max < widthArray[i]) {
                max = widthArray[i];
            }
        }
        return max + 4;
    }

    /**
     * Builds a new workbook holding only sheetName and writes it to filePath, replacing any file
     * already there.
     */
    public void writeWithComment(String filePath, String content,
            String sheetName, SOPAMethodRemark methodRemark,
            boolean neglectRootElement) throws IOException {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(sheetName);
        writeToSheet(workbook, sheet, content, methodRemark, neglectRootElement);

        // 写回文件
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(
                    filePath));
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
     * True when any cell from column 0 through index has non-blank text; an index below 0 gives
     * false. A missing cell counts as blank.
     */
    private boolean checkThisAndLeftCells(HSSFRow row, int index) {
        boolean hasValue = false;

        for (int i = 0; i <= index; i++) {
            HSSFCell cell = row.getCell(i);
            String cellValue = cell == null ? null : cell.getRichStringCellValue()
                    .getString();
            if (cellValue != null && !"".equals(cellValue.trim())) {
                hasValue = true;
                break;
            }
        }
        return hasValue;
    }

    /**
     * Removes every cell of every existing row but leaves the row objects themselves in place.
     */
    private void clearSheet(HSSFSheet sheet) {
        int lastRowNum = sheet.getLastRowNum();
        HSSFRow row = null;
        HSSFCell cell = null;
        for (int i = 0; i <= lastRowNum; i++) {
            row = sheet.getRow(i);
            if (row != null) {
                int lastCellNum = row.getLastCellNum();
                for (int j = 0; j < lastCellNum; j++) {
                    cell = row.getCell((short) j);
                    if (cell != null) {
                        row.removeCell(cell);
                    }
                }
            }
        }
    }

    /**
     * writeWithComment must run first: it creates the file with the "Integerate" sheet, and
     * writeToExistFile then reads that file back and adds "Simplified" as a second sheet. An
     * exception from the first step means the second never runs.
     */
    public void exportLogToExcel(
            UltimiteSingleProcessLog ultimiteSingleProcessLog,
            SOPAMethodRemark methodRemark, String exportPath) throws Exception {
        // 完整版导出
        writeWithComment(exportPath,
                ultimiteSingleProcessLog.getIntegratedUltimiteProcessLog(),
                "Integerate", methodRemark, true);
        System.out.println("完整流程导出成功! ");

        // 简化版导出
        writeToExistFile(exportPath,
                ultimiteSingleProcessLog.getSimplifiedUltimiteProcessLog(),
                true, "Simplified", methodRemark, true);
        System.out.println("简化流程导出成功! ");

    }

}

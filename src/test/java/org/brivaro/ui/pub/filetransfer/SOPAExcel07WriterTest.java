/*
 * Exports the main thread of a prepared run to .xlsx with both writers. It checks the sheet names,
 * where each call lands by row and column, the merged cells and the remark. A second test covers
 * rows whose first filled cell is not in column A, and the .xls writer writing into a file it made
 * before. A third test checks that each writer reports a path it cannot write to as an
 * IOException.
 */
package org.brivaro.ui.pub.filetransfer;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteMultiProcessLog;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.junit.Test;

public class SOPAExcel07WriterTest {

	@Test
	public void exportsBothProcessesWithMergedCellsAndRemarks() throws Exception {
		File project = ranProject("export-test");
		UltimiteMultiProcessLog multiProcessLog = new UltimiteMultiProcessLog();
		// In the prepared run, main calls a(), which calls b() twice, and then c(), which never
		// ends.
		UltimiteSingleProcessLog main = multiProcessLog.getProcessLogByThreadName("main");
		File in = new File(project, "in.xlsx");
		File out = new File(project, "out.xlsx");
		new SOPAExcel07WriterIn65536().exportLogToExcel(main, multiProcessLog.getSopaMethodRemark(), in.getPath());
		new SOPAExcel07WriterOut65536().exportLogToExcel(main, multiProcessLog.getSopaMethodRemark(), out.getPath());

		for (File file : new File[] { in, out }) {
			XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file));
			assertEquals("Full Process", workbook.getSheetName(0));
			assertEquals("Simplified Process", workbook.getSheetName(1));
			XSSFSheet full = workbook.getSheetAt(0);
			// Each column is one call depth. Row 0 holds main, a and the first b; row 1 holds only
			// the second b under a; row 2 holds c under main.
			assertEquals("Main: main()", full.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Main: a()", full.getRow(0).getCell(1).getStringCellValue());
			assertEquals("Main: b()", full.getRow(1).getCell(2).getStringCellValue());
			assertEquals("Main: c()", full.getRow(2).getCell(1).getStringCellValue());
			assertEquals(2, full.getNumMergedRegions());
			// a() spans its two rows of b() calls, giving B1:B2, and main() spans all three rows,
			// giving A1:A3. Region 0 is the one for a().
			assertEquals("B1:B2", full.getMergedRegion(0).formatAsString());
			assertEquals("A1:A3", full.getMergedRegion(1).formatAsString());
			// The simplified sheet ends at row index 1, so it has one row fewer than the full
			// sheet's three.
			assertEquals(1, workbook.getSheetAt(1).getLastRowNum());
			if (file == in) {
				// Only the In65536 export is checked for the cell comment, whose text is the
				// decoded remark of Main: a().
				assertEquals("does a", full.getRow(0).getCell(1).getCellComment().getString().getString());
			}
			workbook.close();
		}
	}

	@Test
	public void exportsRowsThatHaveNoFilledCellAboveThem() throws Exception {
		File project = ranProject("export-rows-test");
		SOPAMethodRemark remarks = new UltimiteMultiProcessLog().getSopaMethodRemark();
		// Row 0 starts with two empty cells, so A sits in column C with no filled cell above it.
		// The last row holds only tabs.
		String content = "\t\tA\nB\tC\tD\n\tE\tF\n\t\t";
		UltimiteSingleProcessLog log = new UltimiteSingleProcessLog();
		log.setIntegratedUltimiteProcessLog(content);
		log.setSimplifiedUltimiteProcessLog(content);
		File in = new File(project, "in.xlsx");
		File out = new File(project, "out.xlsx");
		new SOPAExcel07WriterIn65536().exportLogToExcel(log, remarks, in.getPath());
		new SOPAExcel07WriterOut65536().exportLogToExcel(log, remarks, out.getPath());
		for (File file : new File[] { in, out }) {
			XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file));
			// Both writers must still put A at row 0, column index 2.
			assertEquals("A", workbook.getSheetAt(0).getRow(0).getCell(2).getStringCellValue());
			workbook.close();
		}

		// the .xls writer of another version, which also reuses the first sheet of a file
		File xls = new File(project, "log.xls");
		SOPAExcelWriter xlsWriter = new SOPAExcelWriter();
		xlsWriter.writeWithComment(xls.getPath(), content, "Log", remarks, true);
		// Writing X into the file made just before replaces the first sheet's content: X lands at
		// A1 and every later row keeps no cell.
		xlsWriter.writeToExistFile(xls.getPath(), "X", false, "Log", remarks, true);
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls));
		assertEquals("X", workbook.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		for (int i = 1; i <= workbook.getSheetAt(0).getLastRowNum(); i++) {
			assertEquals(0, workbook.getSheetAt(0).getRow(i).getPhysicalNumberOfCells());
		}
		workbook.close();
	}

	@Test
	public void reportsAnExportThatCannotBeWritten() throws Exception {
		File project = ranProject("export-failure-test");
		UltimiteMultiProcessLog multiProcessLog = new UltimiteMultiProcessLog();
		UltimiteSingleProcessLog main = multiProcessLog.getProcessLogByThreadName("main");
		String folder = project.getPath();
		try {
			new SOPAExcel07WriterIn65536().exportLogToExcel(main, multiProcessLog.getSopaMethodRemark(), folder);
			// The project folder is passed as the file path, so opening it for writing fails. Each
			// writer must let the IOException out.
			fail("a folder was taken for the file");
		} catch (IOException e) {
		}
		try {
			new SOPAExcel07WriterOut65536().exportLogToExcel(main, multiProcessLog.getSopaMethodRemark(), folder);
			fail("a folder was taken for the file");
		} catch (IOException e) {
		}
		try {
			new SOPAExcel98Writer().exportLogToExcel(main, multiProcessLog.getSopaMethodRemark(), folder);
			fail("a folder was taken for the file");
		} catch (IOException e) {
		}
	}
}

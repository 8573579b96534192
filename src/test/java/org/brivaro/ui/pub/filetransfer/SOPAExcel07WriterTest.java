package org.brivaro.ui.pub.filetransfer;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.brivaro.ui.beans.UltimiteMultiProcessLog;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.junit.Test;

public class SOPAExcel07WriterTest {

	@Test
	public void exportsBothProcessesWithMergedCellsAndRemarks() throws Exception {
		File project = ranProject("export-test");
		UltimiteMultiProcessLog multiProcessLog = new UltimiteMultiProcessLog();
		UltimiteSingleProcessLog main = multiProcessLog.getProcessLogByThreadName("main");
		File in = new File(project, "in.xlsx");
		File out = new File(project, "out.xlsx");
		new SOPAExcel07WriterIn65536().exportLogToExcel(main, multiProcessLog.getSopaJavaRecord(), in.getPath());
		new SOPAExcel07WriterOut65536().exportLogToExcel(main, multiProcessLog.getSopaJavaRecord(), out.getPath());

		for (File file : new File[] { in, out }) {
			XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file));
			assertEquals("Full Process", workbook.getSheetName(0));
			assertEquals("Simplified Process", workbook.getSheetName(1));
			XSSFSheet full = workbook.getSheetAt(0);
			assertEquals("Main: main()", full.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Main: a()", full.getRow(0).getCell(1).getStringCellValue());
			assertEquals("Main: b()", full.getRow(1).getCell(2).getStringCellValue());
			assertEquals("Main: c()", full.getRow(2).getCell(1).getStringCellValue());
			assertEquals(2, full.getNumMergedRegions());
			assertEquals("B1:B2", full.getMergedRegion(0).formatAsString());
			assertEquals("A1:A3", full.getMergedRegion(1).formatAsString());
			assertEquals(1, workbook.getSheetAt(1).getLastRowNum());
			if (file == in) {
				assertEquals("does a", full.getRow(0).getCell(1).getCellComment().getString().getString());
			}
			workbook.close();
		}
	}
}

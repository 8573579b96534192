/*
 * Exports the processing log of the first recorded thread to an Excel workbook, using method
 * remarks loaded from the rewritten-class info file under the later-running project's directory.
 * Any exception from reading or exporting is printed and not rethrown.
 */
package test;

import java.io.File;

import org.brivaro.ui.analysis.ProcessLogHandler;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.pub.filetransfer.SOPAExcel07WriterOut65536;

public class TestRunLog {

	public static void main(String[] args) {
		
		ProcessLogHandler processLog = new ProcessLogHandler();
		SOPAMethodRemark methodRemark = new SOPAMethodRemark(SOPAProperties.get(SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT) + File.separator + SOPAFilePathConstants.REWRITED_CLASS_INFO_FILE);
		try {
			// Index 0 needs at least one recorded thread; an empty array throws
			// ArrayIndexOutOfBoundsException, which the catch prints.
			UltimiteSingleProcessLog processlog = processLog.getUltimiteSingleProcessLog(processLog.getThreadsArray()[0]);
			SOPAExcel07WriterOut65536 writer = new SOPAExcel07WriterOut65536();
			writer.exportLogToExcel(processlog, methodRemark, processlog.getThreadName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}

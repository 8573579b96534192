/*
 * Caches per-thread process logs and the method-remark table for the project that a
 * ProcessLogHandler currently reports. refreshProcessHandler reloads everything from the handler:
 * it empties the cache, refreshes the handler's project path and logs, copies the thread names,
 * and rebuilds the remark table from a file under the project path. getProcessLogByThreadName
 * serves logs from the cache and asks the handler only on a miss, so cached logs last until the
 * next refresh or clearProcessLog.
 */
package org.brivaro.ui.beans;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.brivaro.ui.analysis.ProcessLogHandler;
import org.brivaro.ui.constants.SOPAFilePathConstants;

public class UltimiteMultiProcessLog {
	private List<UltimiteSingleProcessLog> processCacheList = new ArrayList<UltimiteSingleProcessLog>();
	private String[] displayThreadArray = new String[0];
	private SOPAMethodRemark sopaMethodRemark;
	
	private ProcessLogHandler processLogHandler = null;
	
	public UltimiteMultiProcessLog(){
		// The handler must exist before refreshProcessHandler runs, because that method calls it.
		processLogHandler = new ProcessLogHandler();
		refreshProcessHandler();
	}

	public void clearProcessLog(){
		processCacheList.clear();
		// Resetting the array makes getThreadCount return 0 until the next refresh.
		displayThreadArray = new String[0];
	}
	
	public void refreshProcessHandler() {
        clearProcessLog();
        processLogHandler.refreshProjectPathAndLogArray();
        displayThreadArray = processLogHandler.getThreadsArray();
        sopaMethodRemark = new SOPAMethodRemark(processLogHandler.getProjectPath() + File.separator  + SOPAFilePathConstants.REWRITED_CLASS_INFO_FILE);
	}
	
	public String[] getThreadsArray() {
            return displayThreadArray;
	}
	
	public UltimiteSingleProcessLog getProcessLogByThreadName(String threadName) {
            // A null or empty name gives null without calling the handler. On a miss, the
            // handler's log is cached and returned; later lookups match on the cached log's
            // getThreadName.
            if (threadName == null || "".equals(threadName)) {
    		return null;
    	} else {
            UltimiteSingleProcessLog processLog;
            if (getProcessInCache(threadName) != null) {
                    return getProcessInCache(threadName);                           
            } else {
                    processLog = processLogHandler.getUltimiteSingleProcessLog(threadName);
                    processCacheList.add(processLog);			
                    return processLog;
            }
    	}
	}
	
	/**
	 * Linear search that returns the first cached log whose thread name equals threadName, or
	 * null.
	 */
	private UltimiteSingleProcessLog getProcessInCache(String threadName) {
            if (threadName != null) {
                    for (int i = 0; i < processCacheList.size(); i++) {
                        if (threadName.equals(processCacheList.get(i).getThreadName())) {
                                return processCacheList.get(i);
                        }
                    }
            }
	    return null;
	}
	
	public int getThreadCount() {
		return displayThreadArray.length;
	}
	
        /**
         * @return the sopaMethodRemark
         */
        public SOPAMethodRemark getSopaMethodRemark() {
            return sopaMethodRemark;
        }
	
	public String getTheLaterRunningProject() {
		return processLogHandler.getProjectPath();
	}
	
}

/*
 * Loads the log of the project named by the latest-running-project property and produces the
 * processed log for one thread. The constructor loads the log array and thread list at once
 * through refreshProjectPathAndLogArray. getUltimiteSingleProcessLog then works on that cached
 * array, so a newer log is seen only after another refresh. For a thread, its lines become tags,
 * the tags are paired into a ProcessElement tree, and the tree is written out twice: in full and
 * after simplification.
 */
package org.brivaro.ui.analysis;

import java.io.File;
import java.util.List;

import org.brivaro.ui.analysis.impl.GetXmlLogImpl;
import org.brivaro.ui.analysis.impl.RepairXmlImpl3;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.utils.SOPAXmlUtils;

/**
 * 功能描述：<br>
 * 读取最近运行项目的日志，按线程生成UltimiteSingleProcessLog
 */

public class ProcessLogHandler  extends SOPAObject{

	/**
	 * 项目的绝对路径
	 */
	private String projectPath;
	private String[] threadsArray = new String[0];
	String[] logArray;
	IGetXmlLog getXmlLog = new GetXmlLogImpl();
	
	public ProcessLogHandler(){
		refreshProjectPathAndLogArray();
	}
	
	/**
	 * Afterwards projectPath always equals the current property value, including when that value
	 * is null.
	 */
	public void refreshProjectPathAndLogArray(){
		SOPAProperties.init();
		String curProjectPath = SOPAProperties.get(SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT);
		if(projectPath == null || ! projectPath.equals(curProjectPath)){
			projectPath = curProjectPath;
		}
		// When the clear-log signal file exists under the project, both arrays are emptied and the
		// log is not read, so getThreadsArray then returns no threads.
		File clearLogFile = new File(projectPath+File.separator+SOPAFilePathConstants.CLEAR_LOG_SIGNAL_FILE);
		if(clearLogFile.exists()){
			threadsArray = new String[0];
			logArray=new String[0];
			return ;
		}
		String logFilePath = projectPath + File.separator + SOPAFilePathConstants.LOG_FILE_PATH;
		logArray = getXmlLog.getLogArray(logFilePath);
		threadsArray = getXmlLog.getThreadArray(logArray);
		// getThreadArray returns null when a kept line lacks "->". An empty array is stored
		// instead, so getThreadsArray never returns null.
		if(threadsArray==null){
			threadsArray = new String[0];
		}
	}
	
	/**
	 * 从日志中，获取到日志中有概要段的线程名的数组。
	 * @return
	 */
	public String[] getThreadsArray(){
		return threadsArray;
	}
	
	/**
	 * 根据用户选择的threadName得到这个线程的ultimiteProcessLog，使其具有<br>
	 * 整合和精简后的数据。
	 * @param pThreadName
	 */
	public UltimiteSingleProcessLog getUltimiteSingleProcessLog(String pThreadName){
		
		// Uses the array from the last refresh; a thread name with no lines yields only the two
		// Document tags.
		List<Tag> tagList = getXmlLog.getXmlLog(logArray, pThreadName);
		
		System.out.println("RepairXml: projectPath = "+projectPath+",threadName = "+pThreadName);

		IRepairXml repair = new RepairXmlImpl3();
		ProcessElement rootElement = repair.repair(tagList);
		
		String strProcess = SOPAXmlUtils.getStringProcessByProcessElement(rootElement);

		UltimiteSingleProcessLog processLog = new UltimiteSingleProcessLog();
		processLog.setThreadName(pThreadName);
		processLog.setIntegratedUltimiteProcessLog(strProcess);

		ProcessElement simProcessElement = SOPAXmlUtils.simplifyProcess(rootElement);
		
		String simplifiedStrProcess = SOPAXmlUtils.getStringProcessByProcessElement(simProcessElement);
		processLog.setSimplifiedUltimiteProcessLog(simplifiedStrProcess);
		return processLog;
	}

	public String getProjectPath() {
		return projectPath;
	}

}

/*
 * Stores one thread's process logs in integrated and simplified forms, each as XML text and as
 * ultimite text. Setting either ultimite log also stores a column count derived from that log by
 * getMaxColumns. The column setters can still overwrite that count, so a count set by hand before
 * the log is set is replaced when the log is set.
 */
package org.brivaro.ui.beans;

import org.brivaro.ui.pub.utils.SOPAGeneralUtils;

public class UltimiteSingleProcessLog {
	
	private String threadName;
	
	private String integratedXmlProcessLog;
	private String simplifiedXmlProcessLog;

	private String integratedUltimiteProcessLog;
	private String simplifiedUltimiteProcessLog;
	
	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
	
	/**
	 * Set by setIntegratedUltimiteProcessLog from the log's widest line, unless
	 * setIntegeratedColumns is called later.
	 */
	private int integeratedColumns;
	
	/**
	 * Returns the highest per-line tab count from countChar minus one, over all lines split on
	 * "\n". It never goes below 0, so lines with zero or one tab add nothing. A null log throws.
	 */
	private int getMaxColumns(String processLog){
		String[] splitN = processLog.split("\n");
		int maxLength = 0;
		int curLen = 0;
		for(int i = 0;i < splitN.length;i++){
			curLen = SOPAGeneralUtils.countChar(splitN[i], '\t');
			// The line "a\tb\tc" has two tabs and gives 1; "a\tb" gives 0 and leaves the maximum
			// unchanged.
			if(maxLength < (curLen-1)){
				maxLength = (curLen-1);
			}
		}
		
		return maxLength;
	}

	public int getIntegeratedColumns() {
		return integeratedColumns;
	}

	public void setIntegeratedColumns(int integeratedColumns) {
		this.integeratedColumns = integeratedColumns;
	}

	/**
	 * Set by setSimplifiedUltimiteProcessLog in the same way as integeratedColumns.
	 */
	private int simplifiedColumns;
	
	
	public int getSimplifiedColumns() {
		return simplifiedColumns;
	}

	public void setSimplifiedColumns(int simplifiedColumns) {
		this.simplifiedColumns = simplifiedColumns;
	}

	public String getSimplifiedXmlProcessLog() {
		return simplifiedXmlProcessLog;
	}

	public void setSimplifiedXmlProcessLog(String simplifiedXmlProcessLog) {
		this.simplifiedXmlProcessLog = simplifiedXmlProcessLog;
	}

	public String getSimplifiedUltimiteProcessLog() {
		return simplifiedUltimiteProcessLog;
	}

	public void setSimplifiedUltimiteProcessLog(String simplifiedUltimiteProcessLog) {
		this.simplifiedUltimiteProcessLog = simplifiedUltimiteProcessLog;
		// The log is stored before the count is computed, so a null log is kept in the field even
		// though the count step then throws.
		setSimplifiedColumns(getMaxColumns(simplifiedUltimiteProcessLog));
	}

	public String getIntegratedXmlProcessLog() {
		return integratedXmlProcessLog;
	}

	public void setIntegratedXmlProcessLog(String integratedXmlProcessLog) {
		this.integratedXmlProcessLog = integratedXmlProcessLog;
	}

	public String getIntegratedUltimiteProcessLog() {
		return integratedUltimiteProcessLog;
	}

	public void setIntegratedUltimiteProcessLog(String integratedUltimiteProcessLog) {
		this.integratedUltimiteProcessLog = integratedUltimiteProcessLog;
		setIntegeratedColumns(getMaxColumns(integratedUltimiteProcessLog));
	}
	
}

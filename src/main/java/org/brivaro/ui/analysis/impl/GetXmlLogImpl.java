/*
 * Reads a log file into one string per line and keeps only well-formed method begin/end records.
 * It lists the distinct thread names in them and turns one thread's records into a flat Tag list.
 * getLogArray runs first, and its output feeds both getThreadArray and getXmlLog, which expect
 * each kept line to start with the thread name before "->". Lines that do not qualify stay as
 * empty strings, so positions are kept, and each later step skips them.
 */
package org.brivaro.ui.analysis.impl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.brivaro.ui.analysis.IGetXmlLog;
import org.brivaro.ui.analysis.Tag;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.pub.filetransfer.SOPAReader;

/**
 * 功能描述：<br>
 * 从日志文件中读取日志，并转换成标签列表
 */

public class GetXmlLogImpl implements IGetXmlLog {

	SOPAReader reader = new SOPAReader();
	/**
	 * 从日志数组中取出指定线程的日志行，转换成标签列表，并以 Document 开始和结束标签包围
	 * @param logArray 日志数组
	 * @param startsWithThread 线程名
	 * @return 标签列表
	 */
	public List<Tag> getXmlLog(String[] logArray, String startsWithThread){
		// Same length as logArray. Other threads' lines become "", not removed.
		String[] theThreadArray = new String[logArray.length];
		
		for(int i=0; i<logArray.length; i++){
			// The separator is matched with its spaces, so for thread T a line must begin "T -> ",
			// and a line of thread T1 is not taken for T.
			if(! logArray[i].startsWith(startsWithThread + " -> ")){
				theThreadArray[i] = "";
			}else{
				theThreadArray[i]=logArray[i];
			}
		}
		
		List<Tag> tagList = new ArrayList<Tag>();

		// Each tag gets the list size as its sequence number just before it is added, so
		// tagSeqIndex always equals its position in the list.
		Tag rootTag = new Tag();
		rootTag.setElementBeginTag(true);
		rootTag.setTagName("Document");
		rootTag.setTagSeqIndex(tagList.size());
		tagList.add(rootTag);

		// 跳过线程名后面的 " -> "
		int classIndex = startsWithThread.length() + 4;

		int methodIndex = 0;
		for (int i = 0; i < theThreadArray.length; i++) {
			if (!theThreadArray[i].equals("")) {
				Tag tag = new Tag();
				// For "T -> a.B: run-begin" the class part runs from after "T -> " up to ": ",
				// giving a.B, and the method runs from after ": " to the last '-', giving run.
				methodIndex = theThreadArray[i].indexOf(": ");
				tag.setTagName(theThreadArray[i].substring(classIndex,methodIndex));
				tag.setMethodName(theThreadArray[i].substring(methodIndex + 2,theThreadArray[i].lastIndexOf("-")));
				tag.setTagSeqIndex(tagList.size());
				if(theThreadArray[i].endsWith("-begin")){
					tag.setElementBeginTag(true);
				}
				if (theThreadArray[i].endsWith("-end")) {
					tag.setElementEndTag(true);
				}
				tagList.add(tag);
			}
		}

		Tag rootEndTag = new Tag();
		rootEndTag.setElementEndTag(true);
		rootEndTag.setTagName("Document");
		rootEndTag.setTagSeqIndex(tagList.size());
		tagList.add(rootEndTag);

		return tagList;
	}
	
	
	
	/**
	 * 从文件中读取内容，形成数组。<br>
	 * 这里判断了日志文件的大小，如果大于100MB，就在日志文件所在目录创建清除日志的标志文件，并返回空数组
	 * @param filePath 文件路径
	 * @return 只保存log数据，不带前方的时间；不符合日志格式的行为空字符串
	 */
	public String[] getLogArray(String filePath) {
		File logFile = new File(filePath);
		if (!logFile.exists()) {
			System.out.println("File not exist: " + filePath);
			return new String[0];
		}

		// 100 * 1024 * 1024 is 104857600 bytes. A larger file is not read; only a signal file is
		// created in its directory.
		if (logFile.length() > 100 * 1024 * 1024) {
			File clearLogFile = new File(logFile.getParent()+File.separator+SOPAFilePathConstants.CLEAR_FILE_NAME);
			try {
				clearLogFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return new String[0];
		}

		String logData = reader.read(filePath);
		String[] logArray = logData.split("\n");
		logData = null;
		System.gc();

		// 0000-00-00 00:00:00:000 thread->class: method-begin
		String logRegEx = "^\\d{4}-[\\d]{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}:\\d{3} [\\s\\S]+->[\\s\\S]+:[\\s\\S]+(-begin|-end){1}$";

		// A kept line drops its first 24 characters, the 23-character timestamp and the space
		// after it. That leaves the thread, class, method and suffix.
		for (int i = 0; i < logArray.length; i++) {
			if (!logArray[i].matches(logRegEx)) {
				logArray[i] = "";
			} else {
				// 去掉前面的时间
				logArray[i] = logArray[i].substring(24);
			}
		}
		System.gc();
		return logArray;
	}
	/**
	 * 获取文件中打印日志的所有的线程名。只使用pLogArrayHasThreadName数组中的非空字符串
	 * @param pLogArrayHasThreadName
	 * @return 线程名数组，出错时为null
	 */
	public String[] getThreadArray(String[] pLogArrayHasThreadName){
		List<String> threadList = new ArrayList<String>();
		
		for(int i=0;i<pLogArrayHasThreadName.length;i++){
			if(! "".equals(pLogArrayHasThreadName[i])){
				if(pLogArrayHasThreadName[i].indexOf("->") == -1){
					System.err.println("获取线程错误! ");
					return null;
				}
				// The character just before "->" is dropped, so "T -> ..." yields T. Names are
				// kept once each, in order of first appearance.
				String threadName = pLogArrayHasThreadName[i].substring(0,pLogArrayHasThreadName[i].indexOf("->")-1);
				if(!threadList.contains(threadName)){
					threadList.add(threadName);
				}
			}
		}

		String[] threadArray = new String[threadList.size()];
		
		for(int j=0; j<threadList.size(); j++){
			threadArray[j] = threadList.get(j);
		}
		
		return threadArray;
	}

}

package org.brivaro.ui.analysis;

import java.util.List;

/**
 * 功能描述：
 * 主要用于获取xml格式的日志
 */

public interface IGetXmlLog {
	
	/**
	 * 从日志数组中取出指定线程的日志行，转换成标签列表，并以 Document 开始和结束标签包围
	 * @param theThreadArray 日志数组
	 * @param startsWithThread 线程名
	 * @return 标签列表
	 */
	public abstract List<Tag> getXmlLog(String[] theThreadArray,String startsWithThread);
	/**
	 * 从文件中读取内容，形成数组。<br>
	 * 这里判断了日志文件的大小，如果大于100MB，就在日志文件所在目录创建清除日志的标志文件，并返回空数组
	 * @param filePath 文件路径
	 * @return 只保存log数据，不带前方的时间；不符合日志格式的行为空字符串
	 */
	public abstract String[] getLogArray(String filePath);
	/**
	 * 获取文件中打印日志的所有的线程名。只使用pTheLineHasThreadArray数组中的非空字符串
	 * @param pTheLineHasThreadArray
	 * @return 线程名数组，出错时为null
	 */
	public abstract String[] getThreadArray(String[] pTheLineHasThreadArray);
}

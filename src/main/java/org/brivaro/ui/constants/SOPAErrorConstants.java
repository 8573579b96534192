package org.brivaro.ui.constants;

/**
 * 类名称：SOPAErrorConstants 
 * 类描述：error constants  
 */
public class SOPAErrorConstants {

	/**
	 * 指定字符位置不为"{"
	 */
	public static final String APPOINT_BEGIN_CHAR_ERROR = "指定字符位置不为'{'";
	/**
	 * 指定字符位置不为"{"
	 */
	public static final String POINT_BEGIN_CHAR_ERROR = "指定字符位置不为'{'";
	/**
	 * 指定字符位置不为"}"
	 */
	public static final String POINT_END_CHAR_ERROR = "指定字符位置不为'}'";
	/**
	 * 代码块格式不正确!
	 */
	public static final String CODE_BLOCK_PATTERN_ERROR = "代码块格式不正确! ";
	/**
	 * 指定文件不存在
	 */
	public static final String FILE_NOT_EXIST_ERROR = "指定文件不存在";
	/**
	 * 写文件失败!
	 */
	public static final String REWRITE_FAILED = "写文件失败!";
	/**
	 * 找不到元素!
	 */
	public static final String ELEMENT_NOT_FOUND = "找不到元素! ";
	/**
	 * 目标工程已存在! 
	 */
	public static final String TARGET_PROJECT_EXISTED = "目标工程已存在! ";
	
}

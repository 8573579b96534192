package org.brivaro.ui.constants;

/**   
 * 类名称：SOPAFilePathConstants   
 * 类描述：Sopa文件路径   
 */
public class SOPAFilePathConstants {
	    /**
         * 日志文件
         */
	    public static String LOG_FILE_PATH = "src/sopa/run_log.sopa";
        /**
         * 保存改写类和方法备注的文件
         */
        public static String REWRITED_CLASS_INFO_FILE = "src/sopa/method_remark.sopa";
        /**
         * 清除日志文件
         */
        public static String CLEAR_FILE_NAME = "clear.sopa";
        /**
         * 清除日志的标记文件
         */
        public static String CLEAR_LOG_SIGNAL_FILE = "src/sopa/"+CLEAR_FILE_NAME;
        /**
         * xml日志文件目录
         */
        public static String LOG_XML_DIRECTORY = "src/sopa/log";
        /**
         * 输出的excel文件
         */
        public static String OUTPUT_EXCEL = "D:/sopa-user/output.xls";
        /**
         * 相对于AllUsersProfile目录的路径
         */
        public static String SOPA_USER_ROOT_FILE = "Sopa";
        /**
         * 相对于AllUsersProfile目录的路径
         */
        public static String SOPA_USER_CONFIG_FILE = "Sopa/sopa.properties";
        /**
         * 相对于AllUsersProfile目录的路径
         */
        public static String SOPA_REGEDIT_CONFIG_FILE = "Sopa/regedit.properties";
	
}

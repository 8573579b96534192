/*
 * Appends one timestamped begin or end line per call to the run log of a rewritten project. The
 * first call to log runs init. init finds the project path on the class path, deletes the old log
 * if a clear is pending, records the project as the latest running one in the shared settings
 * file, and opens the log for appending. Every later call reuses that writer. log is synchronized,
 * so lines from different threads never interleave and the shared date format is used by one
 * thread at a time.
 */
package org.brivaro.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * 运行在被重写的程序中：把方法的开始和结束写入 &lt;project&gt;/src/sopa/run_log.sopa，
 * 每行形如 "yyyy-MM-dd HH:mm:ss:SSS thread -> Class: method(params)-begin"。
 * 只依赖本jar，不使用org.brivaro.ui中的类。
 */
public class SOPALogger {

	/**
	 * 日志文件的输出，第一次记录时打开，每行之后flush
	 */
	private static Writer logWriter;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

	/**
	 * @param className 类名
	 * @param methodName 方法名（含参数）
	 * @param beginOrEnd "begin" 或 "end"
	 */
	public static synchronized void log(String className, String methodName, String beginOrEnd) {
		try {
			// If init throws before assigning the writer, logWriter stays null, so the next call
			// tries init again.
			if (logWriter == null) {
				init();
			}
			logWriter.write(dateFormat.format(new Date()) + " " + Thread.currentThread().getName() + " -> "
					+ className + ": " + methodName + "-" + beginOrEnd + "\n");
			// Flushing after each line keeps the file complete even if the program ends without
			// closing the writer.
			logWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第一次记录时：读取项目路径；视图按过Clear（存在clear.sopa）时删除旧日志和标记文件；
	 * 把配置文件中的THE_LATER_RUNNING_PROJECT设为本项目，以便视图显示最近运行的程序
	 */
	private static void init() throws IOException {
		// The file is looked up through the class loader, so it is found wherever the program's
		// classes sit. Without it no log is opened and log only prints the exception.
		InputStream input = SOPALogger.class.getClassLoader().getResourceAsStream("sopa/target_project.sopa");
		if (input == null) {
			throw new IOException("sopa/target_project.sopa is not on the class path");
		}
		// 重写后项目的路径，由重写时写入源目录的 sopa/target_project.sopa 给出
		String projectPath = read(input).trim();
		File sopaDir = new File(projectPath, "src" + File.separator + "sopa");
		sopaDir.mkdirs();
		File logFile = new File(sopaDir, "run_log.sopa");
		File clearFile = new File(sopaDir, "clear.sopa");
		// A clear marker means the old lines are dropped. Deleting the marker too means only the
		// first init after a clear empties the log.
		if (clearFile.exists()) {
			logFile.delete();
			clearFile.delete();
		}

		File configFile = new File(System.getenv("AllUsersProfile") + File.separator + "Sopa" + File.separator + "sopa.properties");
		Properties prop = new Properties();
		if (configFile.exists()) {
			prop.load(new StringReader(read(new FileInputStream(configFile))));
		}
		// Keys already in the file are loaded first and written back, so only this one changes.
		prop.setProperty("THE_LATER_RUNNING_PROJECT", projectPath);
		configFile.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(configFile), "UTF-8");
		prop.store(writer, null);
		writer.close();
		// Opened in append mode, so without a clear the lines of earlier runs stay ahead of this
		// run's lines.
		logWriter = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
	}

	private static String read(InputStream input) throws IOException {
		InputStreamReader reader = new InputStreamReader(input, "UTF-8");
		StringBuilder data = new StringBuilder();
		char[] temp = new char[1024];
		int len;
		while ((len = reader.read(temp)) != -1) {
			data.append(temp, 0, len);
		}
		reader.close();
		return data.toString();
	}
}

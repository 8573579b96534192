/*
 * Runs the logger from its jar in a separate class loader, the way a rewritten program would, with
 * two threads logging at once. It then reads the results through the view's readers. It checks
 * that a pending clear removed the old log and that the settings file now names this project while
 * keeping its other keys. It also checks that all 800 lines are well formed and that the worker
 * thread's lines form alternating begin and end tags.
 */
package org.brivaro.logger;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import org.brivaro.ui.analysis.ProcessLogHandler;
import org.brivaro.ui.analysis.Tag;
import org.brivaro.ui.analysis.impl.GetXmlLogImpl;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.junit.Test;

public class SOPALoggerTest {

	@Test
	public void logsTwoThreadsIntoAFreshLogThatTheViewReads() throws Exception {
		File project = folder("logger-test/project");
		File classes = new File(project, "bin");
		// Placed in the class folder that the program's loader searches, where init looks the file
		// up as a resource.
		write(new File(classes, "sopa/target_project.sopa"), project.getPath());
		write(new File(project, "src/sopa/run_log.sopa"), "2000-01-01 00:00:00:000 old -> A: a()-begin\n");
		// The clear marker makes init delete the old line and the marker itself before opening the
		// log.
		write(new File(project, "src/sopa/clear.sopa"), "");
		// Points the settings at another folder, so the later assertion proves the logger rewrote
		// the running project. It also writes the encoding key, which must survive that rewrite.
		setRunningProject(new File("elsewhere"));

		// the program runs with only the logger's jar and its own class folder
		URLClassLoader program = new URLClassLoader(new URL[] { new File("plugins/org.brivaro.sopa.logger.jar").toURI().toURL(),
				classes.toURI().toURL() }, ClassLoader.getPlatformClassLoader());
		// The loader's parent is the platform loader, so the test's own copy of SOPALogger is not
		// seen. This copy starts with no open writer, which forces init.
		final Method log = program.loadClass("org.brivaro.logger.SOPALogger").getMethod("log", String.class, String.class, String.class);
		Thread worker = new Thread("worker") {
			public void run() {
				try {
					for (int i = 0; i < 200; i++) {
						log.invoke(null, "a.B", "run()", "begin");
						log.invoke(null, "a.B", "run()", "end");
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		worker.start();
		for (int i = 0; i < 200; i++) {
			log.invoke(null, "Main", "main(String[] args)", "begin");
			log.invoke(null, "Main", "main(String[] args)", "end");
		}
		worker.join();
		program.close();

		assertFalse(new File(project, "src/sopa/clear.sopa").exists());
		SOPAProperties.init();
		assertEquals(project.getPath(), SOPAProperties.get(SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT));
		assertEquals("UTF-8", SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
		// every line in log form: none mixed, none left from the cleared run
		String[] logArray = new GetXmlLogImpl().getLogArray(project + "/src/sopa/run_log.sopa");
		// 200 loops times two calls in each of two threads gives 800 lines; the old line is gone
		// and none is lost.
		assertEquals(800, logArray.length);
		// getLogArray turns any line not in log form into an empty string, so a mixed line would
		// show up here.
		assertFalse(Arrays.asList(logArray).contains(""));
		// Called with no path, after SOPAProperties.init() reloaded the settings the logger
		// rewrote.
		String[] threads = new ProcessLogHandler().getThreadsArray();
		Arrays.sort(threads);
		assertArrayEquals(new String[] { "main", "worker" }, threads);
		List<Tag> tags = new GetXmlLogImpl().getXmlLog(logArray, "worker");
		// 400 worker lines plus two more tags, the first a Document tag. Indexes 1 to 400
		// alternate, with odd indexes begin and even indexes end.
		assertEquals(402, tags.size());
		for (int i = 1; i < 401; i++) {
			assertEquals("a.B", tags.get(i).getTagName());
			assertEquals("run()", tags.get(i).getMethodName());
			assertEquals(i % 2 == 1, tags.get(i).isElementBeginTag());
			assertEquals(i % 2 == 0, tags.get(i).isElementEndTag());
		}
	}
}

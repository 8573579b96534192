package org.brivaro.ui;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.brivaro.ui.constants.SOPAProperties;

/**
 * Files for the tests, under target/ (the tests' working folder).
 */
public class SopaTestSupport {

	/** A new empty folder under target/. */
	public static File folder(String name) throws IOException {
		File dir = new File(name).getAbsoluteFile();
		delete(dir);
		dir.mkdirs();
		return dir;
	}

	public static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Points the settings file, as the view reads it, at the project. */
	public static void setRunningProject(File project) throws IOException {
		write(new File(System.getenv("AllUsersProfile"), "Sopa/sopa.properties"),
				"REWRITE_ENCODING=UTF-8\nTHE_LATER_RUNNING_PROJECT=" + project.getAbsolutePath() + "\n");
		SOPAProperties.init();
	}

	/**
	 * A rewritten project that has run: thread main calls a(), which calls b() twice, then c(), which
	 * never ends; thread worker calls run(). Method a() has a remark. It becomes the running project.
	 */
	public static File ranProject(String name) throws IOException {
		File project = folder(name);
		String[] main = { "Main: main()-begin", "Main: a()-begin", "Main: b()-begin", "Main: b()-end", "Main: b()-begin",
				"Main: b()-end", "Main: a()-end", "Main: c()-begin", "Main: main()-end" };
		StringBuilder log = new StringBuilder();
		for (int i = 0; i < main.length; i++) {
			log.append("2026-01-02 03:04:05:00" + i + " main -> " + main[i] + "\n");
			if (i == 1) {
				log.append("2026-01-02 03:04:05:001 worker -> W: run()-begin\n2026-01-02 03:04:05:001 worker -> W: run()-end\n");
			}
		}
		write(new File(project, "src/sopa/run_log.sopa"), log.toString());
		write(new File(project, "src/sopa/method_remark.sopa"), "(Main: a()){" + Base64.getEncoder().encodeToString("does a".getBytes()) + "};\n");
		setRunningProject(project);
		return project;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}

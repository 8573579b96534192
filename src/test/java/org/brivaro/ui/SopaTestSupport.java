package org.brivaro.ui;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

/*
 * Checks the log readers and the tag tools that turn a run log into call trees. It covers which
 * lines count as log lines, how threads are told apart, how unmatched tags are repaired, how
 * repeated calls are simplified, and how tag indexes move when text is inserted or removed.
 */
package org.brivaro.ui.analysis;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import org.brivaro.ui.analysis.impl.GetXmlLogImpl;
import org.brivaro.ui.analysis.impl.RepairXmlImpl3;
import org.brivaro.ui.pub.utils.SOPAXmlUtils;
import org.junit.Test;

public class LogAnalysisRulesTest {

	private GetXmlLogImpl getXmlLog = new GetXmlLogImpl();

	/**
	 * Writes the lines, one per row with a final newline, to run_log.sopa in a fresh folder and
	 * reads them back as the view would.
	 */
	private String[] logArray(String... lines) throws Exception {
		File log = new File(folder("analysis-test"), "run_log.sopa");
		write(log, String.join("\n", lines) + "\n");
		return getXmlLog.getLogArray(log.getPath());
	}

	@Test
	public void keepsOnlyLinesInLogFormAndTellsThreadsApart() throws Exception {
		String[] logArray = logArray("2026-01-02 03:04:05:006 pool-1-thread-1 -> a.B: run(int i)-begin",
				"garbage -> a.B: run()-begin",
				"2026-01-02 03:04:05:006 pool-1-thread-10 -> c.D: go()-begin",
				"2026-01-02 03:04:05:007 pool-1-thread-1 -> a.B: run(int i)-middle",
				"2026-01-02 03:04:05:008 pool-1-thread-1 -> a.B: run(int i)-end");
		// Timestamps are stripped. The line with no timestamp and the line ending in -middle
		// become empty strings, keeping their positions.
		assertArrayEquals(new String[] { "pool-1-thread-1 -> a.B: run(int i)-begin", "", "pool-1-thread-10 -> c.D: go()-begin", "",
				"pool-1-thread-1 -> a.B: run(int i)-end" }, logArray);
		// Thread names are matched whole, so pool-1-thread-10 is not taken as pool-1-thread-1.
		assertArrayEquals(new String[] { "pool-1-thread-1", "pool-1-thread-10" }, getXmlLog.getThreadArray(logArray));

		List<Tag> tags = getXmlLog.getXmlLog(logArray, "pool-1-thread-1");
		// The four tags are the Document tag, the begin and end of run, and a last tag whose
		// sequence index is 3.
		assertEquals(4, tags.size());
		assertEquals("Document", tags.get(0).getTagName());
		assertEquals("a.B", tags.get(1).getTagName());
		assertEquals("run(int i)", tags.get(1).getMethodName());
		assertTrue(tags.get(1).isElementBeginTag());
		assertTrue(tags.get(2).isElementEndTag());
		assertEquals(3, tags.get(3).getTagSeqIndex());
	}

	@Test
	public void repairsUnmatchedTagsAndSimplifiesRepeatedCalls() throws Exception {
		String[] logArray = logArray("2026-01-02 03:04:05:000 t -> A: stray()-end",
				"2026-01-02 03:04:05:001 t -> A: a()-begin",
				"2026-01-02 03:04:05:002 t -> A: b()-begin",
				"2026-01-02 03:04:05:003 t -> A: c()-begin",
				"2026-01-02 03:04:05:004 t -> A: c()-end",
				"2026-01-02 03:04:05:005 t -> A: b()-end",
				"2026-01-02 03:04:05:006 t -> A: b()-begin",
				"2026-01-02 03:04:05:007 t -> A: d()-begin",
				"2026-01-02 03:04:05:008 t -> A: b()-end",
				"2026-01-02 03:04:05:009 t -> A: a()-end",
				"2026-01-02 03:04:05:010 t -> A: open()-begin");
		// The stray end before any begin is dropped, and d() with no end is closed inside the
		// second b(). open() has no end but still gets a row.
		ProcessElement root = new RepairXmlImpl3().repair(getXmlLog.getXmlLog(logArray, "t"));
		assertEquals("A: a()\tA: b()\tA: c()\t \t\n\tA: b()\tA: d()\t \t\nA: open()\t \t",
				SOPAXmlUtils.getStringProcessByProcessElement(root));
		// Simplifying blanks the second b() under the same a(), since it repeats the call above
		// it, but keeps its child d().
		assertEquals("A: a()\tA: b()\tA: c()\t \t\n\t\tA: d()\t \t\nA: open()\t \t",
				SOPAXmlUtils.getStringProcessByProcessElement(SOPAXmlUtils.simplifyProcess(root)));
	}

	@Test
	public void shiftsTagIndexesOnInsertAndDelete() {
		Tag tag = tag(5, 10);
		// Indexes at or after 5 move by 3, so begin goes from 5 to 8 and end from 10 to 13. In the
		// next call only end 13 is at or after 11, so it moves by 2 to 15.
		tag.resetIndexByOffset(5, 3);
		assertEquals(8, tag.getTagBeginIndex());
		assertEquals(13, tag.getTagEndIndex());
		tag.resetIndexByOffset(11, 2);
		assertEquals(8, tag.getTagBeginIndex());
		assertEquals(15, tag.getTagEndIndex());

		tag = tag(1, 10);
		// Removing two places before index 2 takes begin 1 out, marking it -1, and moves end 10 to
		// 8. A later insert at 0 leaves this tag as it is.
		tag.resetIndexByOffset(2, -2);
		assertEquals(-1, tag.getTagBeginIndex());
		assertEquals(8, tag.getTagEndIndex());
		tag.resetIndexByOffset(0, 5);
		assertEquals(-1, tag.getTagBeginIndex());
		assertEquals(8, tag.getTagEndIndex());
	}

	private static Tag tag(int begin, int end) {
		Tag tag = new Tag();
		tag.setTagBeginIndex(begin);
		tag.setTagEndIndex(end);
		return tag;
	}
}

/*
 * Drives the call-tree view end to end on a real SWT shell, building it over a project made by
 * ranProject and then firing selection events on its radios, thread combo, and Clear and Refresh
 * buttons. The steps share one view and one table, so each check depends on the state the step
 * before it left. assertRows compares every cell against a pipe-joined row, and button finds a
 * control by its label.
 */
package org.brivaro.ui.view.actions;

import static org.brivaro.ui.SopaTestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;

public class DisplayProcessActionTest {

	@Test
	public void showsEachThreadsCallTree() throws Exception {
		File project = ranProject("view-test");
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			DisplayProcessAction view = new DisplayProcessAction();
			view.createPartControl(shell);
			Table table = view.getTableViewer().getTable();

			assertArrayEquals(new String[] { "main", "worker" }, view.threadsCombo.getItems());
			assertEquals(project.getPath(), view.projectText.getText());
			assertRows(table, "Main: main()|Main: a()|Main: b()|", "||Main: b()|", "|Main: c()||");
			assertEquals(display.getSystemColor(SWT.COLOR_BLUE), table.getItem(0).getForeground(1));
			assertNotEquals(display.getSystemColor(SWT.COLOR_BLUE), table.getItem(0).getForeground(2));

			// Setting a radio from code neither deselects its siblings nor fires an event, so the
			// old choice is cleared by hand and the listener is invoked explicitly.
			view.integerateRadio.setSelection(false);
			view.simplifyRadio.setSelection(true);
			view.simplifyRadio.notifyListeners(SWT.Selection, null);
			// Simplified mode drops the middle row, so three rows become two.
			assertRows(table, "Main: main()|Main: a()|Main: b()|", "|Main: c()||");

			view.threadsCombo.select(1);
			view.threadsCombo.notifyListeners(SWT.Selection, null);
			assertRows(table, "W: run()|");

			// Clearing writes clear.sopa and empties the combo, but the table keeps its rows with
			// blank first cells.
			button(shell, "Clear").notifyListeners(SWT.Selection, null);
			assertTrue(new File(project, "src/sopa/clear.sopa").exists());
			assertEquals(0, view.threadsCombo.getItemCount());
			for (int i = 0; i < table.getItemCount(); i++) {
				assertEquals("", table.getItem(i).getText(0));
			}

			// a new run, as the logger starts it
			new File(project, "src/sopa/clear.sopa").delete();
			write(new File(project, "src/sopa/run_log.sopa"), "2026-01-02 03:04:06:000 next -> N: n()-begin\n"
					+ "2026-01-02 03:04:06:001 next -> N: n()-end\n");
			button(shell, "Refresh").notifyListeners(SWT.Selection, null);
			assertArrayEquals(new String[] { "next" }, view.threadsCombo.getItems());
			assertRows(table, "N: n()|");
		} finally {
			shell.dispose();
		}
	}

	/** Each row's cells joined by "|", blank cells as "". */
	private static void assertRows(Table table, String... rows) {
		assertEquals(rows.length, table.getItemCount());
		for (int i = 0; i < rows.length; i++) {
			// A limit of -1 keeps trailing empty strings, so "a|b|" gives three cells.
			String[] cells = rows[i].split("\\|", -1);
			assertEquals(cells.length, table.getColumnCount());
			for (int j = 0; j < cells.length; j++) {
				assertEquals(cells[j], table.getItem(i).getText(j).trim());
			}
		}
	}

	private static Button button(Shell shell, String text) {
		for (Control row : ((Composite) shell.getChildren()[0]).getChildren()) {
			if (row instanceof Button && text.equals(((Button) row).getText())) {
				return (Button) row;
			}
		}
		// Returns null when no control carries the label.
		return null;
	}
}

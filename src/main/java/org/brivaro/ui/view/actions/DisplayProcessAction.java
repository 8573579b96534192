/*
 * Shows the per-thread process logs held in an UltimiteMultiProcessLog as a table inside an
 * Eclipse view. createPartControl builds a toolbar row (project name, thread combo,
 * full/simplified radios, Clear, Refresh, Export) and then the table area. Every control that
 * changes what is shown goes through setDisplayTable, which looks up the log for the selected
 * thread, resizes the columns and passes the log's lines to the viewer as input. Hovering a data
 * cell looks up a remark for its text in sopaMethodRemark and shows it in a small child shell kept
 * inside the table's bounds. The toolbar must be built before the table area, because building the
 * table calls setDisplayTable, which reads projectText, threadsCombo and the radio buttons.
 */
package org.brivaro.ui.view.actions;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;
import org.brivaro.ui.beans.SOPAMethodRemark;
import org.brivaro.ui.beans.UltimiteMultiProcessLog;
import org.brivaro.ui.beans.UltimiteSingleProcessLog;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.pub.filetransfer.SOPAExcel07WriterIn65536;
import org.brivaro.ui.pub.filetransfer.SOPAExcel07WriterOut65536;
import org.brivaro.ui.view.table.ContentProvider;
import org.brivaro.ui.view.table.SopaStyledCellLabelProvider;

public class DisplayProcessAction extends ViewPart {
	public static final String ID = "org.brivaro.ui.view.actions.DisplayProcessAction";

	/**
	 * Held only for the accessors at the end of the class; the display logic reads thread names
	 * from multiProcessLog instead.
	 */
	private String[] threadArray;
	/**
	 * Reassigned at the start of every setDisplayTable run, before any early return, and read by
	 * the hover listener to look up remarks.
	 */
	private SOPAMethodRemark sopaMethodRemark;
	/**
	 * One instance is shared by the toolbar handlers, setDisplayTable and the label provider built
	 * in setTableRowComposite, so all of them see the same loaded data.
	 */
	private UltimiteMultiProcessLog multiProcessLog = new UltimiteMultiProcessLog();
	private String processData;

	private TableViewer tableViewer;
	private Table table;

	Text projectText;
	Combo threadsCombo;
	Button integerateRadio;
	Button simplifyRadio;

	Shell remarkShell;
	Text remarkText;

	/**
	 * Both composites go into one column, so the toolbar row sits above the table. The toolbar
	 * composite is created first, so its widgets exist when the table setup triggers the first
	 * setDisplayTable.
	 */
	public void createPartControl(Composite parent) {

		GridLayout parentGridLayout = new GridLayout();
		// Set spacing
		parentGridLayout.horizontalSpacing = 0;
		parentGridLayout.verticalSpacing = 0;
		parentGridLayout.marginWidth = 10;
		parentGridLayout.marginHeight = 5;
		// 1 column Layout
		parentGridLayout.numColumns = 1;
		parent.setLayout(parentGridLayout);
		parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));

		Composite composite1 = new Composite(parent, SWT.NONE);
		set1stRowComposite(composite1);

		Composite tableDisplayComposite = new Composite(parent, SWT.NONE);
		setTableRowComposite(tableDisplayComposite);
	}

	private void set1stRowComposite(Composite composite1) {
		composite1.setSize(1000, 100);
		// Seven columns line up with the widgets below. The project composite spans all 7 and
		// takes the first row. The second row has the combo (span 2), two radios, Clear, Refresh
		// and Export: 2+1+1+1+1+1 = 7.
		GridLayout gridLayout = new GridLayout(7, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginRight = 30;
		gridLayout.marginWidth = 5;
		composite1.setLayout(gridLayout);
		composite1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite projectComposite = new Composite(composite1, SWT.NONE);
		GridData projectGridData = new GridData(GridData.FILL_HORIZONTAL);
		projectGridData.horizontalSpan = 7;
		projectComposite.setLayoutData(projectGridData);
		projectComposite.setLayout(new GridLayout(2, false));
		Label label = new Label(projectComposite, SWT.NONE);
		label.setVisible(true);
		label.setText("Project: ");
		label.setLocation(10, 10);
		label.setSize(100, 20);

		projectText = new Text(projectComposite, SWT.BORDER);
		projectText.setEditable(false);
		projectText.setText("");
		projectText.setVisible(true);
		projectText.setLocation(110, 10);
		projectText.setSize(100, 20);
		projectText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		threadsCombo = new Combo(composite1, SWT.MULTI);

		GridData threadsComboGridData = new GridData(GridData.FILL_HORIZONTAL);
		threadsComboGridData.horizontalSpan = 2;
		threadsComboGridData.minimumWidth = 100;
		threadsCombo.setLayoutData(threadsComboGridData);
		threadsCombo.setVisible(true);
		threadsCombo.setSize(150, 20);

		// The combo is filled from whatever the log holds when the view is built; Refresh and
		// setDisplayTable refill it later.
		threadsCombo.setItems(multiProcessLog.getThreadsArray());
		threadsCombo.select(0);

		// Choosing another thread rebuilds the table for that thread.
		threadsCombo.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				setDisplayTable();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		GridData indentGridData = new GridData();
		indentGridData.horizontalIndent = 30;
		integerateRadio = new Button(composite1, SWT.RADIO);
		integerateRadio.setText("Full Process");
		integerateRadio.setSelection(true);
		// Both radio buttons rerun setDisplayTable, which checks integerateRadio first and only
		// then simplifyRadio.
		integerateRadio.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				setDisplayTable();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		simplifyRadio = new Button(composite1, SWT.RADIO);
		simplifyRadio.setText("Simplified Process");
		simplifyRadio.setSelection(false);
		simplifyRadio.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				setDisplayTable();

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalAlignment = GridData.END;
		gridData.horizontalIndent = 10;
		Button clearBtn = new Button(composite1, SWT.NONE);
		clearBtn.setLayoutData(gridData);
		clearBtn.setText("Clear");
		clearBtn.setVisible(true);
		clearBtn.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Clearing drops a signal file named by CLEAR_LOG_SIGNAL_FILE into the last
				// running project's directory. The in-memory log, the combo and the table are
				// reset only after that file has been created. If the file already exists, the
				// click does nothing.
				String project = SOPAProperties.get(
						SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT);
				File clearLogFile = new File(project + File.separator + SOPAFilePathConstants.CLEAR_LOG_SIGNAL_FILE);
				if(!clearLogFile.exists()) {
					try {
						clearLogFile.createNewFile();
						multiProcessLog.clearProcessLog();
						threadsCombo.setItems(new String[]{});
						disposeTable();
					} catch (IOException e1) {
						e1.printStackTrace();
						MessageDialog.openError(composite1.getShell(), "Clear", "Clear failed: " + e1.getMessage());
					}
				} 
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// Refresh Button
		Button refreshBtn = new Button(composite1, SWT.NONE);
		refreshBtn.setText("Refresh");
		refreshBtn.setVisible(true);
		// set refresh button action
		refreshBtn.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The table is cleared before reloading. When the reload yields no thread names,
				// the method returns there: the combo keeps its old items and the table stays
				// cleared.
				disposeTable();
				multiProcessLog.refreshProcessHandler();
				String[] threadsArray = multiProcessLog.getThreadsArray();
				if (threadsArray.length == 0) {
					return;
				}
				threadsCombo.setItems(threadsArray);
				threadsCombo.select(0);
				setDisplayTable();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

		});

		// Export Button
		Button exportBtn = new Button(composite1, SWT.NONE);
		exportBtn.setText("Export");
		exportBtn.setSize(80, 30);
		exportBtn.setVisible(true);
		exportBtn.addSelectionListener(new SelectionListener() {

			// This is a field of the listener, so it persists across clicks. It starts at the
			// Desktop folder under USERPROFILE and is overwritten after each dialog, so the next
			// export opens where the last one was saved.
			String filterPath = System.getenv("USERPROFILE") + File.separator + "Desktop";

			@Override
			public void widgetSelected(SelectionEvent e) {
				UltimiteSingleProcessLog singleProcess = multiProcessLog.getProcessLogByThreadName(threadsCombo.getText());
				String project = SOPAProperties.get(
						SOPAFieldsConstants.THE_LATER_RUNNING_PROJECT);
				// The suggested name is the last path segment of the project plus the thread name.
				// For example, project "/home/u/demo" and thread "main" give "demo_main", and
				// ".xlsx" is appended below.
				String exportExcelFileName =  project.substring(project.lastIndexOf(File.separator) + 1) + "_" + threadsCombo.getText();
				FileDialog fileDlg = new FileDialog(composite1.getShell(),SWT.SAVE);
				fileDlg.setFilterExtensions(new String[]{"*.xlsx"});
				fileDlg.setFileName(exportExcelFileName + ".xlsx");
				fileDlg.setFilterPath(filterPath);
				String filePath = fileDlg.open();
				filterPath = fileDlg.getFilterPath();
				// A cancelled dialog returns null. Note that the dialog is shown even when no log
				// matches the combo text; that case is only caught after a path is chosen, and it
				// returns without writing.
				if(filePath == null || "".equals(filePath.trim())) {
					return;
				}
				try {
					if (singleProcess == null) {
						return;
					}
					// The writer is chosen from the line count of the integrated log, whichever
					// radio is selected. For example, 70000 lines uses the Out65536 writer and 500
					// lines uses the In65536 writer. split drops trailing empty strings, so a
					// final newline does not add to the count.
					if (singleProcess.getIntegratedUltimiteProcessLog().split("\n").length <= 65536) {
						SOPAExcel07WriterIn65536 writer = new SOPAExcel07WriterIn65536();
						writer.exportLogToExcel(singleProcess, multiProcessLog.getSopaMethodRemark(), filePath);
					} else {
						SOPAExcel07WriterOut65536 writer = new SOPAExcel07WriterOut65536();
						writer.exportLogToExcel(singleProcess, multiProcessLog.getSopaMethodRemark(), filePath);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					MessageDialog.openError(composite1.getShell(), "Export", "Export failed: " + e1.getMessage());
				}


			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	/**
	 * Sets up the viewer with a ContentProvider and a label provider that shares multiProcessLog.
	 * It then creates a fixed first column, builds the hidden remark popup, attaches the mouse
	 * listeners and fills the table once.
	 */
	private void setTableRowComposite(Composite tableComposite) {
		GridLayout tableCompositeGridLayout = new GridLayout();
		// Set spacing
		tableCompositeGridLayout.horizontalSpacing = 0;
		tableCompositeGridLayout.verticalSpacing = 0;
		tableCompositeGridLayout.marginWidth = 0;
		tableCompositeGridLayout.marginHeight = 5;
		// 1 column composite
		tableCompositeGridLayout.numColumns = 1;
		tableComposite.setLayout(tableCompositeGridLayout);
		
		

		tableComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));
		tableComposite.setDragDetect(true);

		tableViewer = new TableViewer(tableComposite, SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

		table = tableViewer.getTable();
		StyledCellLabelProvider styledCellLabelProvider = new SopaStyledCellLabelProvider(
				this.multiProcessLog);
		styledCellLabelProvider.setOwnerDrawEnabled(false);
		tableViewer.setContentProvider(new ContentProvider());
		tableViewer.setLabelProvider(styledCellLabelProvider);

		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));
		table.setLinesVisible(true);

		// Column 0 is a row-header column that setDisplayTable never removes. This is why the
		// column sync there compares against getColumnCount() - 1.
		TableColumn newColumnTableColumn0 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn0.setWidth(70);
		newColumnTableColumn0.setText("row \\ column");

		// The popup must exist before setDisplayTable runs, because that method hides it on its
		// first line.
		remarkShell = new Shell(table.getShell(), SWT.BORDER | SWT.RESIZE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		remarkShell.setLayout(layout);
		remarkShell.setVisible(false);
		remarkText = new Text(remarkShell, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		remarkText.setEditable(false);
		remarkText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));
		remarkText.setVisible(true);
		addTableListener();

		setDisplayTable();
	}

	/**
	 * Only clearAll runs here: the rows and columns stay in place, and the viewer keeps its input
	 * until setDisplayTable sets a new one.
	 */
	private void disposeTable() {
		table.clearAll();
	}

	/**
	 * Hides the popup, shows the project name and refreshes the remark source. It then resolves
	 * which thread to show, matches the column count to that log and sets the log's lines as
	 * viewer input. It returns early, leaving the table cleared, when no threads are available.
	 */
	private void setDisplayTable() {
		System.out.println("setDisplayTable begin");
		remarkShell.setVisible(false);
		projectText.setText(this.multiProcessLog.getTheLaterRunningProject());

		disposeTable();

		sopaMethodRemark = this.multiProcessLog.getSopaMethodRemark();

		// A blank combo (for example after Clear) is refilled from the log and its first entry
		// selected.
		if (threadsCombo.getText() == null
				|| threadsCombo.getText().trim().isEmpty()) {
			String[] threadsArray = multiProcessLog.getThreadsArray();
			threadsCombo.setItems(threadsArray);
			if (threadsArray.length == 0) {
				return;
			}
			threadsCombo.select(0);
		}

		UltimiteSingleProcessLog ultimiteSingleProcessLog = this.multiProcessLog
				.getProcessLogByThreadName(threadsCombo.getText());
		// When the combo text names no known thread, the list is reloaded and the first thread is
		// used instead.
		if (ultimiteSingleProcessLog == null) {
			String[] threadsArray = multiProcessLog.getThreadsArray();
			if (threadsArray.length == 0) {
				return;
			}
			threadsCombo.setItems(threadsArray);
			threadsCombo.select(0);
			ultimiteSingleProcessLog = this.multiProcessLog
					.getProcessLogByThreadName(threadsCombo.getText());
		}
		int threadsCount = this.multiProcessLog.getThreadCount();
		if (threadsCount == 0) {
			return;
		}

		if (integerateRadio.getSelection()) {
			int logColumns = ultimiteSingleProcessLog
					.getIntegeratedColumns();
			// The target is logColumns data columns plus column 0. If the table has 6 columns and
			// logColumns is 3, the loop disposes indices 5 and 4, leaving 4. Going from the end
			// keeps the lower indices valid while disposing.
			if (table.getColumnCount() - 1 > logColumns) {
				for (int i = table.getColumnCount() - 1; i > logColumns; i--) {
					table.getColumn(i).dispose();
				}
			} else if (table.getColumnCount() - 1 < logColumns) {
				// Columns are added from the current count up to logColumns. Starting with only
				// column 0 and logColumns 3, this adds columns titled "1", "2" and "3".
				for (int i = table.getColumnCount(); i <= logColumns; i++) {
					TableColumn newColumnTableColumn = new TableColumn(table,
							SWT.NONE);
					newColumnTableColumn.setWidth(50);
					newColumnTableColumn.setText(String.valueOf(i));
				}
			}
			// The viewer input is the log text split into lines.
			this.tableViewer.setInput(ultimiteSingleProcessLog
					.getIntegratedUltimiteProcessLog().split("\n"));
		} else if (simplifyRadio.getSelection()) {
			// This follows the same column sync as the full view, but uses the simplified column
			// count and text.
			int logColumns = ultimiteSingleProcessLog
					.getSimplifiedColumns();
			if (table.getColumnCount() - 1 > logColumns) {
				for (int i = table.getColumnCount() - 1; i > logColumns; i--) {
					table.getColumn(i).dispose();
				}
			} else if (table.getColumnCount() - 1 < logColumns) {
				for (int i = table.getColumnCount(); i <= logColumns; i++) {
					TableColumn newColumnTableColumn = new TableColumn(table,
							SWT.NONE);
					newColumnTableColumn.setWidth(50);
					newColumnTableColumn.setText(String.valueOf(i));
				}
			}
			this.tableViewer.setInput(ultimiteSingleProcessLog
					.getSimplifiedUltimiteProcessLog().split("\n"));
		}
		System.out.println("setDisplayTable finished");
	}

	/**
	 * Shows method remarks for hovered cells and hides the popup on a mouse-up.
	 */
	private void addTableListener() {

		table.addMouseTrackListener(new MouseTrackListener() {
			// eventCell holds the last cell handled, so repeated hovers over the same cell return
			// early instead of recomputing. mouseExit clears it, so re-entering that cell shows
			// the popup again.
			ViewerCell eventCell;
			ViewerCell tempCell;
			String cellValue;
			String className;
			String methodName;
			String remark;

			@Override
			public void mouseHover(MouseEvent e) {
				Point point = new Point(e.x, e.y);
				tempCell = tableViewer.getCell(point);

				if (tempCell == null) {
					remarkShell.setVisible(false);
				} else {
					if (eventCell != null && eventCell.equals(tempCell)) {
						return;
					}
					cellValue = tempCell.getText().trim();

					// Column 0 and empty cells never show a remark. Other cells use their trimmed
					// text as the lookup key.
					if (tempCell.getColumnIndex() == 0) {
						remarkShell.setVisible(false);
					} else if (cellValue.isEmpty()) {
						remarkShell.setVisible(false);
					} else {
						remark = sopaMethodRemark.getMethodRemark(cellValue);
						if (remark == null || remark.trim().isEmpty()) {
							remarkShell.setVisible(false);
						} else {
							remarkShell.setVisible(true);
							remarkText.setText(remark);
							// The popup is 300x150 and placed 10 pixels below and to the right of
							// the pointer, in display coordinates.
							int sizeX = 300;
							int sizeY = 150;
							// The table's location is relative to its parent, so it is converted
							// through the parent. Adding the table size gives the bottom-right
							// corner used as the limit.
							Point tableLocationPoint = table.getParent().toDisplay(table
									.getLocation());
							int borderLocationX = tableLocationPoint.x
									+ table.getSize().x;
							int borderLocationY = tableLocationPoint.y
									+ table.getSize().y;
							Point shellLocationPoint = table.toDisplay(new Point(
									e.x + 10, e.y + 10));
							// An edge that would overflow is pulled back so the popup ends at that
							// edge. For example, with the right edge at x=900 and the pointer
							// mapping to x=700, 700+300 > 900, so x becomes 600.
							if (shellLocationPoint.x + sizeX > borderLocationX
									&& shellLocationPoint.y + sizeY > borderLocationY) {
								remarkShell.setLocation(borderLocationX - sizeX,
										borderLocationY - sizeY);
								remarkShell.setSize(sizeX, sizeY);

							} else if (shellLocationPoint.x + sizeX > borderLocationX) {
								remarkShell.setLocation(borderLocationX - sizeX,
										shellLocationPoint.y);
								remarkShell.setSize(sizeX, sizeY);
							} else if (shellLocationPoint.y + sizeY > borderLocationY) {
								remarkShell.setLocation(shellLocationPoint.x,
										borderLocationY - sizeY);
								remarkShell.setSize(sizeX, sizeY);

							} else {
								remarkShell.setLocation(shellLocationPoint);
								remarkShell.setSize(sizeX, sizeY);
							}
						}
					}

				}
				// Runs for every hover, including ones that hid the popup, so the cell just
				// handled is remembered.
				eventCell = tempCell;
			}

			@Override
			public void mouseExit(MouseEvent e) {
				eventCell = null;
			}

			@Override
			public void mouseEnter(MouseEvent e) {
			}

		});

		// Releasing any mouse button over the table hides the popup.
		table.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				remarkShell.setVisible(false);
			}

			@Override
			public void mouseDown(MouseEvent e) {

			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {

			}

		});
	}

	@Override
	public void setFocus() {

	}

	@Override
	public void dispose() {
		// The popup belongs to the workbench window, so it is disposed with the view.
		if (remarkShell != null) {
			remarkShell.dispose();
		}
		super.dispose();
	}

	/**
	 * processData is read and written only through these accessors.
	 */
	public String getProcessData() {
		return processData;
	}

	public void setProcessData(String processData) {
		this.processData = processData;
	}

	public String[] getThreadArray() {
		return threadArray;
	}

	public void setThreadArray(String[] threadArray) {
		this.threadArray = threadArray;
	}

	/**
	 * Returns null until createPartControl has run setTableRowComposite.
	 */
	public TableViewer getTableViewer() {
		return tableViewer;
	}

}

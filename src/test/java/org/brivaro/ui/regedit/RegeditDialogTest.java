/*
 * Drives the registration dialog through SWT without a user. It finds the dialog's controls,
 * checks the title image, and checks that Register is enabled only when both fields hold text. It
 * rejects a made-up code while the dialog stays open. On Cancel it checks that the probation state
 * is recorded both in the preferences and in a file under the all-users profile folder.
 */
package org.brivaro.ui.regedit;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAFilePathConstants;
import org.brivaro.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class RegeditDialogTest {

	@Test
	public void refusesAnyCodeAndRecordsTheProbationOnCancel() throws Exception {
		// Removing the node clears any stored state, so ReadValue starts from its default text.
		Preferences.userRoot().node("sopa").removeNode();
		// the profile folder exists, as on Windows
		File profile = new File(System.getenv(SOPAFieldsConstants.ALL_USER_PROFILE));
		profile.mkdirs();
		File regedit = new File(profile, SOPAFilePathConstants.SOPA_REGEDIT_CONFIG_FILE);
		// Deleted so that the later isFile check proves Cancel created the file.
		regedit.delete();
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			RegeditDialog dialog = new RegeditDialog(shell);
			// Not blocking lets the test reach the open dialog's controls and send them events.
			dialog.setBlockOnOpen(false);
			dialog.open();
			List<Control> controls = controls(dialog.getShell());
			ImageData warning = IDEWorkbenchPlugin.getIDEImageDescriptor("wizban/warning.gif").getImageData(100);
			boolean titleImage = false;
			List<Text> texts = new ArrayList<Text>();
			Button register = null;
			Button cancel = null;
			for (Control control : controls) {
				if (control instanceof Label && ((Label) control).getImage() != null) {
					Rectangle bounds = ((Label) control).getImage().getBounds();
					// Images are compared by width and height, because the label holds an Image
					// while the descriptor gives ImageData at 100 percent zoom.
					titleImage |= bounds.width == warning.width && bounds.height == warning.height;
				}
				if (control instanceof Text && ((Text) control).getEditable()) {
					texts.add((Text) control);
				}
				if (control instanceof Button) {
					if ("Register".equals(((Button) control).getText())) {
						register = (Button) control;
					} else if ("Cancel".equals(((Button) control).getText())) {
						cancel = (Button) control;
					}
				}
			}
			assertTrue(titleImage);
			// Controls are listed parent first and in child order, so the first editable text is
			// the user name and the second is the code.
			Text userName = texts.get(0);
			Text code = texts.get(1);
			assertFalse(register.isEnabled());
			userName.setText("someone");
			assertFalse(register.isEnabled());
			code.setText("ABCD-EFGH-IJKL-MNOP-QRST");
			assertTrue(register.isEnabled());
			userName.setText("");
			assertFalse(register.isEnabled());
			userName.setText("someone");

			register.notifyListeners(SWT.Selection, null);
			// A wrong code keeps the dialog open, leaves the state unregistered and shows a
			// message.
			assertFalse(dialog.getShell().isDisposed());
			assertFalse(dialog.getRegeditState());
			assertTrue(shows(controls(dialog.getShell()), "does not match"));

			cancel.notifyListeners(SWT.Selection, null);
			assertNull(dialog.getShell());
			// ReadValue returns the text null when nothing is stored, so any other value means
			// Cancel wrote a state.
			assertNotEquals("null", ReadWriteRegisty.ReadValue("sopa", "state"));
			assertTrue(regedit.isFile());
			assertFalse(new IdentityVerification(shell).codeVerificationNoProbationWarning());
		} finally {
			shell.dispose();
		}
	}

	/**
	 * Collects the control and all its descendants depth first, each parent before its children.
	 */
	private static List<Control> controls(Control control) {
		List<Control> list = new ArrayList<Control>();
		list.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				list.addAll(controls(child));
			}
		}
		return list;
	}

	private static boolean shows(List<Control> controls, String words) {
		for (Control control : controls) {
			if (control instanceof Text && ((Text) control).getText().contains(words)
					|| control instanceof Label && ((Label) control).getText().contains(words)) {
				return true;
			}
		}
		return false;
	}
}

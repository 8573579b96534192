package workbench;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

/**
 * Stand-in for the Eclipse workbench, which cannot be had here; it is no part of the plug-in.
 * As the workbench does, it reads plugin.xml, creates the view registered under
 * org.eclipse.ui.views, gives it a window as parent and runs the SWT event loop until the window
 * is closed.
 */
public class Workbench {

	public static void main(String[] args) throws Exception {
		Element view = (Element) new SAXReader().read(Workbench.class.getResourceAsStream("/plugin.xml"))
				.selectSingleNode("//extension[@point='org.eclipse.ui.views']/view");
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(view.attributeValue("name"));
		shell.setLayout(new FillLayout());
		ViewPart part = (ViewPart) Class.forName(view.attributeValue("class")).getDeclaredConstructor().newInstance();
		part.createPartControl(shell);
		shell.setSize(1000, 600);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.MouseButton;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.timing.Condition;
import org.assertj.swing.timing.Pause;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.fixture.FrameFixture;
import org.assertj.swing.fixture.JButtonFixture;
import org.assertj.swing.fixture.JComboBoxFixture;
import org.assertj.swing.fixture.JListFixture;
import org.assertj.swing.fixture.JOptionPaneFixture;
import org.assertj.swing.fixture.JPopupMenuFixture;
import org.assertj.swing.fixture.JTextComponentFixture;
import org.assertj.swing.fixture.JToggleButtonFixture;
import org.assertj.swing.junit.testcase.AssertJSwingJUnitTestCase;

/**
 * Starts the real program through PhotoDataManager.main in a clean working directory (Surefire runs
 * the tests in target/test-work) and reaches its widgets by their field names.
 */
public abstract class PdmTestCase extends AssertJSwingJUnitTestCase {

    protected FrameFixture window;
    protected PhotoDataManager frame;

    @Override
    protected void onSetUp() {
        try {
            deleteAll(new File("data"));
            deleteAll(new File("undoredo"));
            deleteAll(new File("out"));
            write("setting.jps", "WIDTH=1100\nHEIGHT=800\nSPILIT1=250\nSPILIT2=250\nSPILIT3=150\n");
            prepare();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        GuiActionRunner.execute(() -> PhotoDataManager.main(new String[0]));
        window = WindowFinder.findFrame(PhotoDataManager.class).using(robot());
        frame = (PhotoDataManager) window.target();
    }

    /** Lays out files before the program starts. */
    protected void prepare() throws Exception {
    }

    protected static void write(String path, String text) throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    protected static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    protected static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    @SuppressWarnings("unchecked")
    protected <T> T field(String name) {
        try {
            Field f = PhotoDataManager.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(frame);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected JButtonFixture button(String name) {
        return new JButtonFixture(robot(), (JButton) field(name));
    }

    protected JToggleButtonFixture toggle(String name) {
        return new JToggleButtonFixture(robot(), (JToggleButton) field(name));
    }

    protected JComboBoxFixture combo(String name) {
        return new JComboBoxFixture(robot(), (JComboBox) field(name));
    }

    protected JListFixture list() {
        return new JListFixture(robot(), (JList) field("jList1"));
    }

    protected JTextComponentFixture textArea(String name) {
        return new JTextComponentFixture(robot(), (JTextArea) field(name));
    }

    protected JTextComponentFixture textField(String name) {
        return new JTextComponentFixture(robot(), (JTextField) field(name));
    }

    protected String label(String name) {
        return GuiActionRunner.execute(() -> ((JLabel) field(name)).getText());
    }

    protected JOptionPaneFixture optionPane() {
        return window.optionPane();
    }

    /** Answers an input dialog with text (Japanese is set directly, as an input method would). */
    protected void answer(String text) {
        JOptionPaneFixture pane = optionPane();
        pane.textBox().setText(text);
        click(pane, pane.okButton());
    }

    protected void yes() {
        JOptionPaneFixture pane = optionPane();
        click(pane, pane.yesButton());
    }

    /**
     * Presses a button of the JDK's option dialog and waits until the dialog is gone. The press
     * goes through the button itself: a robot click on a dialog that has only just been shown is
     * sometimes lost without a window manager.
     */
    protected void click(JOptionPaneFixture pane, JButtonFixture button) {
        JOptionPane target = pane.target();
        GuiActionRunner.execute(() -> button.target().doClick());
        Pause.pause(new Condition("dialog closed") {
            public boolean test() {
                return !GuiActionRunner.execute(() -> target.isShowing());
            }
        });
    }

    /**
     * Picks a file in the chooser dialog and approves it. The approval goes through the chooser
     * itself, for the same reason as in click.
     */
    protected void approve(DialogFixture dialog, File file) {
        JFileChooser chooser = dialog.fileChooser().selectFile(file.getAbsoluteFile()).target();
        SwingUtilities.invokeLater(chooser::approveSelection);
        robot().waitForIdle();
    }

    /** Closes a message dialog, checking its kind (JOptionPane.WARNING_MESSAGE and so on). */
    protected void ok(int messageType) {
        JOptionPaneFixture pane = optionPane();
        if (messageType == JOptionPane.WARNING_MESSAGE) {
            pane.requireWarningMessage();
        } else if (messageType == JOptionPane.QUESTION_MESSAGE) {
            pane.requireQuestionMessage();
        } else {
            pane.requireInformationMessage();
        }
        click(pane, pane.okButton());
    }

    /** Right-clicks the component and picks the popup entry with this text. */
    protected void popup(Component component, String item) {
        robot().click(component, MouseButton.RIGHT_BUTTON);
        JPopupMenuFixture menu = new JPopupMenuFixture(robot(), robot().findActivePopupMenu());
        menu.menuItem(new GenericTypeMatcher<JMenuItem>(JMenuItem.class) {
            protected boolean isMatching(JMenuItem mi) {
                return item.equals(mi.getText());
            }
        }).click();
    }

    /** Lays out a list item folder as add does: list, text and image/. */
    protected static void item(String dir, String name) throws Exception {
        write(dir + "/list", name);
        write(dir + "/text", "");
        new File(dir + "/image").mkdirs();
    }

    /** Writes a small one-colour image, PNG or JPEG by the file's suffix. */
    protected static File image(String path, Color color) throws Exception {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    /** Lays out image slot n of an item as addImageFile does, with a name and a text. */
    protected static void slot(String item, int n, String file, String dataName, String text) throws Exception {
        String dir = item + "/image/" + n;
        image(dir + "/" + file, Color.WHITE);
        write(dir + "/i_dataname", dataName);
        write(dir + "/i_text", text);
    }

    /** Selects data name, 分類 and list item in the window. */
    protected void select(String dataName, String bunrui, int index) {
        combo("data_name_combobox").selectItem(dataName);
        combo("bunrui_combobox").selectItem(bunrui);
        if (index >= 0) {
            list().clickItem(index);
        }
    }
}

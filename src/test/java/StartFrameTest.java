/*
 * Tests starting, quitting and the version dialog. Each test runs on a fresh start, after prepare
 * has laid down its own setting file and two data folders. The quit tests catch System.exit with a
 * security manager that records the status instead of exiting, then read the setting file the
 * program wrote back.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.matcher.JButtonMatcher;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.assertj.swing.security.NoExitSecurityManagerInstaller;
import org.junit.Test;

/** J1 start, J2 quit, J3 version dialog. */
public class StartFrameTest extends PdmTestCase {

    @Override
    protected void prepare() throws Exception {
        // Replaces the base class's setting so a 900 by 700 window proves the size came from this
        // file.
        write("setting.jps", "WIDTH=900\nHEIGHT=700\nSPILIT1=200\nSPILIT2=220\nSPILIT3=120\n");
        // Each folder under data should appear as one data name entry; their order is not checked.
        new File("data/旅行").mkdirs();
        new File("data/仕事").mkdirs();
    }

    @Test
    public void startReadsSettingAndFillsComboBoxes() {
        assertThat(new File("data")).isDirectory();
        assertThat(new File("undoredo")).isDirectory();
        assertThat(combo("tool_combobox").contents())
                .containsExactly("曲線", "直線", "○", "●", "□", "■", "消しゴム");
        assertThat(combo("data_name_combobox").contents()).containsExactlyInAnyOrder("旅行", "仕事");
        assertThat(GuiActionRunner.execute(() -> frame.getSize())).isEqualTo(new Dimension(900, 700));
    }

    @Test
    public void quitWritesSettingAndExits() throws Exception {
        // An array lets the lambda store the exit status; -1 stays only if exit was never called.
        int[] status = {-1};
        NoExitSecurityManagerInstaller installer =
                NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> status[0] = s);
        try {
            GuiActionRunner.execute(() -> frame.setSize(1000, 750));
            window.menuItemWithPath("メニュー", "終了").click();
            robot().waitForIdle();
        } finally {
            // Uninstalled in finally so a failed click does not leave exit blocked for later
            // tests.
            installer.uninstall();
        }
        assertThat(status[0]).isEqualTo(0);
        String setting = read("setting.jps");
        // The divider location is read after quit, so it matches the value the program saved.
        int split1 = GuiActionRunner.execute(() -> ((JSplitPane) field("jSplitPane1")).getDividerLocation());
        assertThat(setting).contains("WIDTH=1000", "HEIGHT=750", "SPILIT1=" + split1, "SPILIT2=", "SPILIT3=");
    }

    @Test
    public void closingTheWindowQuitsToo() throws Exception {
        // Deleting the file proves it is rewritten on close, with the 900 by 700 size loaded at
        // startup.
        new File("setting.jps").delete();
        int[] status = {-1};
        NoExitSecurityManagerInstaller installer =
                NoExitSecurityManagerInstaller.installNoExitSecurityManager(s -> status[0] = s);
        try {
            window.close();
            robot().waitForIdle();
        } finally {
            installer.uninstall();
        }
        assertThat(status[0]).isEqualTo(0);
        assertThat(read("setting.jps")).contains("WIDTH=900", "HEIGHT=700");
    }

    @Test
    public void versionDialogShowsVersionAndCloses() {
        window.menuItemWithPath("情報", "ヴァージョン情報").click();
        DialogFixture dialog = WindowFinder.findDialog(VersionDialog.class).using(robot());
        dialog.label(withText(frame.version)).requireVisible();
        dialog.label(withText(frame.copyright)).requireVisible();
        dialog.button(JButtonMatcher.withText("OK")).click();
        dialog.requireNotVisible();
    }

    /**
     * Matches a label by exact text; a label with null text does not match.
     */
    private static GenericTypeMatcher<JLabel> withText(String text) {
        return new GenericTypeMatcher<JLabel>(JLabel.class) {
            protected boolean isMatching(JLabel label) {
                return text.equals(label.getText());
            }
        };
    }
}

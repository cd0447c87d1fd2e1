/*
 * Drives the main window through the data-name, bunrui and list-item controls and checks both the
 * widgets and what each action leaves on disk under data. Data names are folders in data, and
 * bunrui names are folders beneath them. List items are numbered folders holding a list file, a
 * text file and an image folder. Each test clicks a control, answers the prompt or confirmation
 * that follows, and asserts on the combobox, list or text area and on the files.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.assertj.swing.core.MouseButton;
import org.assertj.swing.edt.GuiActionRunner;
import org.junit.Test;

/** J4 data names, J5 分類, J6 list items, J7 item text, and the rules they rest on. */
public class DataTreeTest extends PdmTestCase {

    @Override
    protected void prepare() throws Exception {
        // A gets two bunrui folders and B gets none, so later assertions can compare exact folder
        // contents.
        new File("data/A/C").mkdirs();
        new File("data/A/D").mkdirs();
        new File("data/B").mkdirs();
    }

    /**
     * The popup entries for renaming and moving data names and bunrui are opened on this label.
     */
    private JLabel bunruiLabel() {
        return field("jLabel2");
    }

    @Test
    public void dataNameAddRenameDelete() {
        // Adding creates the folder at once and adds the name to the combobox.
        button("add_data_name_btn").click();
        answer("旅行");
        assertThat(new File("data/旅行")).isDirectory();
        assertThat(combo("data_name_combobox").contents()).contains("旅行");

        combo("data_name_combobox").selectItem("旅行");
        // Renaming a data name moves it to the new folder name, and the old path must be gone
        // afterwards.
        popup(bunruiLabel(), "上のトップデータ名コンボボックスの選択名を変更");
        answer("仕事");
        assertThat(new File("data/仕事")).isDirectory();
        assertThat(new File("data/旅行")).doesNotExist();

        combo("data_name_combobox").selectItem("仕事");
        button("del_data_name_btn").click();
        yes();
        assertThat(new File("data/仕事")).doesNotExist();
        // After the delete, only the two prepared names remain.
        assertThat(combo("data_name_combobox").contents()).containsExactlyInAnyOrder("A", "B");
    }

    @Test
    public void addRefusesEmptyCancelledAndTakenNames() {
        button("add_data_name_btn").click();
        // An empty answer and a cancelled prompt must both leave data untouched.
        answer("");
        button("add_data_name_btn").click();
        click(optionPane(), optionPane().cancelButton());
        assertThat(new File("data").list()).containsExactlyInAnyOrder("A", "B");

        button("add_data_name_btn").click();
        // A name that is already taken gives a warning and leaves the existing folder and its
        // contents in place.
        answer("A");
        ok(JOptionPane.WARNING_MESSAGE);
        assertThat(new File("data/A/C")).isDirectory();

        combo("data_name_combobox").selectItem("A");
        button("add_bunrui_btn").click();
        answer("C");
        ok(JOptionPane.WARNING_MESSAGE);
        // The same rule holds for bunrui names inside one data name.
        assertThat(new File("data/A").list()).containsExactlyInAnyOrder("C", "D");

        button("del_data_name_btn").click();
        // Declining the confirmation keeps the folder.
        click(optionPane(), optionPane().noButton());
        assertThat(new File("data/A")).isDirectory();
    }

    @Test
    public void bunruiAddRenameMoveDelete() throws Exception {
        // Gives C some content, so the move below can be checked through its list file.
        item("data/A/C/0", "x");
        combo("data_name_combobox").selectItem("A");
        button("add_bunrui_btn").click();
        answer("京都");
        assertThat(new File("data/A/京都")).isDirectory();
        assertThat(combo("bunrui_combobox").contents()).contains("京都");

        combo("bunrui_combobox").selectItem("京都");
        popup(bunruiLabel(), "右の分類コンボボックスの選択名を変更");
        answer("奈良");
        assertThat(new File("data/A/奈良")).isDirectory();
        assertThat(new File("data/A/京都")).doesNotExist();

        combo("bunrui_combobox").selectItem("C");
        // Moving takes two steps: first mark the selected bunrui, then pick the target data name
        // and run the move.
        popup(bunruiLabel(), "この分類データを他のトップデータ名へ移動設定");
        ok(JOptionPane.INFORMATION_MESSAGE);
        combo("data_name_combobox").selectItem("B");
        popup(bunruiLabel(), "設定分類データの移動を実行");
        // After the move, the item keeps its number and text under B, A loses C, and B's combobox
        // then lists only C.
        assertThat(read("data/B/C/0/list")).isEqualTo("x");
        assertThat(new File("data/A/C")).doesNotExist();
        assertThat(combo("bunrui_combobox").contents()).containsExactly("C");

        combo("data_name_combobox").selectItem("A");
        combo("bunrui_combobox").selectItem("奈良");
        button("del_bunrui_btn").click();
        yes();
        // Only D is left once the renamed bunrui is deleted.
        assertThat(new File("data/A").list()).containsExactly("D");

        // A file that cannot be deleted (immutable for root, in a read-only folder otherwise)
        // ends the delete with a warning instead of a hang.
        item("data/A/D/0", "d");
        File locked = new File("data/A/D/0/image/locked");
        write(locked.getPath(), "x");
        // chattr may fail without root, so its exit status decides whether the finally block must
        // undo it.
        boolean immutable = new ProcessBuilder("chattr", "+i", locked.getPath()).start().waitFor() == 0;
        locked.getParentFile().setWritable(false);
        try {
            combo("bunrui_combobox").selectItem("D");
            button("del_bunrui_btn").click();
            yes();
            ok(JOptionPane.WARNING_MESSAGE);
            // The locked file must still exist after the warning is dismissed.
            assertThat(locked).exists();
        } finally {
            locked.getParentFile().setWritable(true);
            if (immutable) {
                new ProcessBuilder("chattr", "-i", locked.getPath()).start().waitFor();
            }
        }
    }

    @Test
    public void listItemAddDeleteRenumbers() throws Exception {
        select("A", "C", -1);
        for (String name : new String[] {"one", "two", "three"}) {
            button("add_list_btn").click();
            answer(name);
        }
        // Items are numbered from 0 in the order they are added, so the third item lands in folder
        // 2 with an empty text file and an image folder.
        assertThat(read("data/A/C/2/list")).isEqualTo("three");
        assertThat(read("data/A/C/2/text")).isEmpty();
        assertThat(new File("data/A/C/2/image")).isDirectory();
        assertThat(list().contents()).containsExactly("one", "two", "three");

        list().clickItem(1);
        button("del_list_btn").click();
        yes();
        // Deleting item 1 renumbers the later item down, leaving folders 0 and 1 with no gap.
        assertThat(new File("data/A/C").list()).containsExactlyInAnyOrder("0", "1");
        assertThat(read("data/A/C/1/list")).isEqualTo("three");
        assertThat(list().contents()).containsExactly("one", "three");
    }

    @Test
    public void listItemPopupSwapRenameAndMove() throws Exception {
        item("data/A/C/0", "one");
        item("data/A/C/1", "two");
        item("data/A/C/2", "three");
        item("data/A/D/0", "d");
        select("A", "C", 1);
        // Moving item 1 up swaps it with item 0, so one, two, three becomes two, one, three.
        popup(list().target(), "上に移動");
        assertThat(list().contents()).containsExactly("two", "one", "three");
        list().clickItem(1);
        // Moving the new item 1, which is one, down then gives two, three, one.
        popup(list().target(), "下に移動");
        assertThat(list().contents()).containsExactly("two", "three", "one");

        list().clickItem(0);
        popup(list().target(), "名前の変更");
        answer("二番");
        assertThat(list().contents()).containsExactly("二番", "three", "one");
        // The stored list file holds the escaped form of the new name.
        assertThat(read("data/A/C/0/list")).isEqualTo("\\u4e8c\\u756a");

        popup(list().target(), "このリスト項目を他の分類へ移動設定");
        ok(JOptionPane.INFORMATION_MESSAGE);
        combo("bunrui_combobox").selectItem("D");
        popup(list().target(), "設定リスト項目の移動を実行");
        // The moved item is appended after D's only item, and C is renumbered so that three shifts
        // down to folder 0.
        assertThat(list().contents()).containsExactly("d", "二番");
        assertThat(new File("data/A/C").list()).containsExactlyInAnyOrder("0", "1");
        assertThat(read("data/A/C/0/list")).isEqualTo("three");
        // The saved source now names "three"; the move must be set again before it runs again.
        robot().click(list().target(), MouseButton.RIGHT_BUTTON);
        // The popup is opened with a right click only so the enabled state of the run-move item
        // can be read.
        assertThat(GuiActionRunner.execute(() -> ((JMenuItem) field("do_move_list_pop_mi")).isEnabled())).isFalse();
    }

    @Test
    public void itemTextSavesOnTypingAndFromPopup() throws Exception {
        item("data/A/C/0", "one");
        item("data/A/C/1", "two");
        select("A", "C", 0);
        textArea("data_ta").setText("京都");
        textArea("data_ta").enterText(" memo");
        // Typing alone saves, so the file already holds the escaped text without any explicit
        // save.
        assertThat(read("data/A/C/0/text")).isEqualTo("\\u4eac\\u90fd memo");
        list().clickItem(1);
        // Switching away to another item and back must show the same text again.
        list().clickItem(0);
        textArea("data_ta").requireText("京都 memo");

        GuiActionRunner.execute(() -> Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection("+paste"), null));
        // Caret 7 is the end of the seven characters in 京都 memo, so the paste appends.
        GuiActionRunner.execute(() -> ((javax.swing.JTextArea) field("data_ta")).setCaretPosition(7));
        popup(field("data_ta"), "貼り付け");
        assertThat(read("data/A/C/0/text")).isEqualTo("\\u4eac\\u90fd memo+paste");

        textArea("data_ta").select("memo");
        // Cutting through the popup also saves, leaving the space before the pasted text.
        popup(field("data_ta"), "切り取り");
        assertThat(read("data/A/C/0/text")).isEqualTo("\\u4eac\\u90fd +paste");
    }

    @Test
    public void itemTextWithoutSelectedItemWarnsAndClears() {
        select("A", "C", -1);
        textArea("data_ta").enterText("x");
        // With no list item selected, typing gives a warning and then the typed text is cleared.
        ok(JOptionPane.WARNING_MESSAGE);
        textArea("data_ta").requireText("");
    }
}

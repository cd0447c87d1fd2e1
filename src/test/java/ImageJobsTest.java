/*
 * Drives the image controls of item data/A/C/0 and checks the numbered image slots on disk against
 * the place counter, the file-name field and the comboboxes. Each slot folder under the item's
 * image folder holds one image file next to files whose names start with i_, and slotFile skips
 * those files. Tests build slots directly, act through buttons, popups, file dialogs and a
 * hand-built drop, and assert that the slots stay numbered from 0 with no gaps.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Color;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.assertj.swing.core.MouseButton;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

/** J8–J16: the images of the selected list item. */
public class ImageJobsTest extends PdmTestCase {

    /**
     * Two items exist so that the tests can switch between them and move an image across.
     */
    private static final String ITEM = "data/A/C/0";
    private static final String OTHER = "data/A/C/1";

    @Override
    protected void prepare() throws Exception {
        item(ITEM, "one");
        item(OTHER, "two");
    }

    private void threeSlots() throws Exception {
        // Slot 1 gets no data name, and the reorder test expects such a slot to be listed as No.
        // plus its 1-based place and noname.
        slot(ITEM, 0, "a.png", "桜", "");
        slot(ITEM, 1, "b.png", "", "");
        slot(ITEM, 2, "c.jpg", "梅", "");
    }

    private String shown() {
        // Renders the counter as place/total followed by the file name, for example 1/2 a.png.
        return label("mai_me_l") + "/" + label("mai_sum_l") + " " + textField("image_name_tf").text();
    }

    private String slotFile(String item, int n) {
        // null means the slot folder does not exist; if a slot held several image files, their
        // names would be joined with commas.
        String[] names = new File(item + "/image/" + n).list((d, name) -> !name.startsWith("i_"));
        return names == null ? null : String.join(",", names);
    }

    @Test
    public void addPicksFilesOneAfterAnother() throws Exception {
        File a = image("in/a.png", Color.RED);
        File b = image("in/b.jpg", Color.BLUE);
        write("in/note.txt", "x");
        select("A", "C", 0);
        button("add_photo_btn").click();
        DialogFixture dialog = WindowFinder.findDialog(ImageFileSelectDialog.class).using(robot());
        // A non-image file is refused with a warning, and the dialog stays open.
        approve(dialog, new File("in/note.txt"));
        ok(JOptionPane.WARNING_MESSAGE);
        approve(dialog, a);
        // Answering no to the follow-up question keeps the dialog open for another file; the yes
        // answer below closes it.
        click(optionPane(), optionPane().noButton());
        dialog.requireVisible();
        approve(dialog, b);
        yes();
        dialog.requireNotVisible();

        assertThat(slotFile(ITEM, 0)).isEqualTo("a.png");
        assertThat(slotFile(ITEM, 1)).isEqualTo("b.jpg");
        // A new slot gets empty i_text and i_dataname files.
        assertThat(read(ITEM + "/image/1/i_text")).isEmpty();
        assertThat(read(ITEM + "/image/1/i_dataname")).isEmpty();
        assertThat(combo("imagefile_combobox").contents()).containsExactly("a.png", "b.jpg");
        // The first slot stays shown after adding.
        assertThat(shown()).isEqualTo("1/2 a.png");
        button("next_btn").click();
        assertThat(shown()).isEqualTo("2/2 b.jpg");
        combo("imagefile_combobox").selectItem(0);
        assertThat(shown()).isEqualTo("1/2 a.png");
    }

    @Test
    public void dropStoresImagesAndSkipsOtherFiles() throws Exception {
        slot(ITEM, 0, "a.png", "", "");
        // Only image files become slots: the text file between them triggers one warning and is
        // skipped, and the two images take the next free slots, 1 and 2.
        List<File> files = Arrays.asList(image("in/x.png", Color.RED), new File("in/note.txt"),
                image("in/y.jpg", Color.BLUE));
        write("in/note.txt", "x");
        select("A", "C", 0);
        Transferable list = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }
            public Object getTransferData(DataFlavor flavor) {
                return files;
            }
        };
        // The drop event is built by hand with getTransferable overridden, so no real drag is
        // needed.
        DropTargetDropEvent drop = new DropTargetDropEvent(frame.getDropTarget().getDropTargetContext(),
                new Point(10, 10), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
            public Transferable getTransferable() {
                return list;
            }
        };
        // The drop is run later on the event thread so that the test thread stays free to answer
        // the modal warning.
        SwingUtilities.invokeLater(() -> frame.drop(drop));
        ok(JOptionPane.WARNING_MESSAGE);
        // Waits for the rest of the drop to finish before checking the disk.
        robot().waitForIdle();
        assertThat(slotFile(ITEM, 1)).isEqualTo("x.png");
        assertThat(slotFile(ITEM, 2)).isEqualTo("y.jpg");
        // There are exactly three slot folders, so the skipped file left no empty slot behind.
        assertThat(new File(ITEM + "/image").list()).hasSize(3);
        assertThat(combo("imagefile_combobox").contents()).containsExactly("a.png", "x.png", "y.jpg");
    }

    @Test
    public void deleteRenumbersLaterSlots() throws Exception {
        threeSlots();
        select("A", "C", 0);
        // Deletes slot 1, which holds b.png; c.jpg then moves down to slot 1 and slot 2
        // disappears.
        button("next_btn").click();
        button("del_photo_btn").click();
        yes();
        assertThat(slotFile(ITEM, 1)).isEqualTo("c.jpg");
        assertThat(new File(ITEM + "/image/2")).doesNotExist();
        // The view stays at place 2, which now shows the moved file.
        assertThat(shown()).isEqualTo("2/2 c.jpg");
        assertThat(combo("imagefile_combobox").contents()).containsExactly("a.png", "c.jpg");
        combo("imagefile_combobox").requireSelection("c.jpg");

        button("del_photo_btn").click();
        yes();
        // Deleting the last image shows the one before it.
        assertThat(shown()).isEqualTo("1/1 a.png");
    }

    @Test
    public void navigationButtonsStayWithinTheImages() throws Exception {
        // Twelve slots let the ten-step and hundred-step jumps clamp at both ends.
        for (int i = 0; i < 12; i++) {
            slot(ITEM, i, "p" + i + ".png", "", "");
        }
        select("A", "C", 0);
        assertThat(shown()).isEqualTo("1/12 p0.png");
        button("prev_btn").click();
        // Stepping back from the first image stays on it.
        assertThat(shown()).isEqualTo("1/12 p0.png");
        button("next10_btn").click();
        assertThat(shown()).isEqualTo("11/12 p10.png");
        button("next10_btn").click();
        // A ten-step jump from place 11 of 12 stops at the last image instead of wrapping around.
        assertThat(shown()).isEqualTo("12/12 p11.png");
        button("next_btn").click();
        assertThat(shown()).isEqualTo("12/12 p11.png");
        button("prev10_btn").click();
        // Going back ten from place 12 lands on place 2, and going back ten again clamps to place
        // 1.
        assertThat(shown()).isEqualTo("2/12 p1.png");
        button("prev10_btn").click();
        assertThat(shown()).isEqualTo("1/12 p0.png");
        // A hundred-step jump with only twelve images goes straight to the last one.
        button("next100_btn").click();
        assertThat(shown()).isEqualTo("12/12 p11.png");
        button("prev_100_btn").click();
        assertThat(shown()).isEqualTo("1/12 p0.png");
        button("last_btn").click();
        assertThat(shown()).isEqualTo("12/12 p11.png");
        button("first_btn").click();
        button("next_btn").click();
        assertThat(shown()).isEqualTo("2/12 p1.png");
        button("prev_btn").click();
        assertThat(shown()).isEqualTo("1/12 p0.png");
        combo("imagefile_combobox").selectItem("p4.png");
        assertThat(shown()).isEqualTo("5/12 p4.png");
        // Picking a data name jumps to its slot: nameless slot 7 is listed as No.8 noname, and the
        // file combobox follows the jump.
        combo("imagedata_name_combobox").selectItem("No.8 noname");
        assertThat(shown()).isEqualTo("8/12 p7.png");
        combo("imagefile_combobox").requireSelection("p7.png");
    }

    @Test
    public void searchShowsExactMatches() throws Exception {
        threeSlots();
        select("A", "C", 0);
        button("search_btn").click();
        answer("梅");
        // Declining the follow-up prompt ends the search on the slot that was found.
        click(optionPane(), optionPane().noButton());
        assertThat(shown()).isEqualTo("3/3 c.jpg");

        button("search_image_name_btn").click();
        answer("b.png");
        click(optionPane(), optionPane().noButton());
        assertThat(shown()).isEqualTo("2/3 b.png");

        button("search_image_name_btn").click();
        answer("b");
        // A partial name such as b matches nothing, so no follow-up prompt appears and the view
        // stays where it was.
        assertThat(shown()).isEqualTo("2/3 b.png");
    }

    @Test
    public void dataNameAndImageTextAreSaved() throws Exception {
        threeSlots();
        select("A", "C", 0);
        textField("imagedata_name_tf").setText("夜桜");
        textField("imagedata_name_tf").enterText("1");
        textArea("photo_data_ta").enterText("note");
        // Both the set part and the typed part of the name reach the file, escaped.
        assertThat(read(ITEM + "/image/0/i_dataname")).isEqualTo("\\u591c\\u685c1");
        assertThat(read(ITEM + "/image/0/i_text")).isEqualTo("note");

        textArea("photo_data_ta").select("note");
        popup(field("photo_data_ta"), "切り取り");
        // Cut and paste through the popup each save, first emptying i_text and then restoring it.
        assertThat(read(ITEM + "/image/0/i_text")).isEmpty();
        popup(field("photo_data_ta"), "貼り付け");
        assertThat(read(ITEM + "/image/0/i_text")).isEqualTo("note");

        list().clickItem(1);
        list().clickItem(0);
        // Switching to the other item and back shows the saved name and text again.
        textField("imagedata_name_tf").requireText("夜桜1");
        textArea("photo_data_ta").requireText("note");

        list().clickItem(1);
        textField("imagedata_name_tf").enterText("x");
        // Item 1 has no image slots, so typing in either field gives a warning, clears the field
        // and creates no slot.
        ok(JOptionPane.WARNING_MESSAGE);
        textField("imagedata_name_tf").requireText("");
        textArea("photo_data_ta").click().enterText("x");
        ok(JOptionPane.WARNING_MESSAGE);
        textArea("photo_data_ta").requireText("");
        assertThat(new File(OTHER + "/image").list()).isEmpty();
    }

    @Test
    public void imagePopupReordersSlots() throws Exception {
        threeSlots();
        select("A", "C", 0);
        // Moving back swaps the shown slot with the next one, and the view follows the image to
        // place 2.
        popup(field("image_panel"), "後ろへ移動");
        assertThat(slotFile(ITEM, 0)).isEqualTo("b.png");
        assertThat(shown()).isEqualTo("2/3 a.png");
        popup(field("image_panel"), "前へ移動");
        assertThat(slotFile(ITEM, 0)).isEqualTo("a.png");
        assertThat(shown()).isEqualTo("1/3 a.png");

        popup(field("image_panel"), "指定番号へ移動");
        // Moving to place 3 takes a.png to the end and shifts b.png and c.jpg down one place, with
        // their names moving along.
        answer("3");
        assertThat(Arrays.asList(slotFile(ITEM, 0), slotFile(ITEM, 1), slotFile(ITEM, 2)))
                .containsExactly("b.png", "c.jpg", "a.png");
        assertThat(shown()).isEqualTo("3/3 a.png");
        assertThat(combo("imagefile_combobox").contents()).containsExactly("b.png", "c.jpg", "a.png");
        // The name combobox follows the new order, and the nameless b.png is now listed as No.1.
        assertThat(combo("imagedata_name_combobox").contents()).containsExactly("No.1 noname", "梅", "桜");
        combo("imagefile_combobox").requireSelection("a.png");

        popup(field("image_panel"), "指定番号へ移動");
        // A non-number gives a warning and leaves the order unchanged.
        answer("abc");
        ok(JOptionPane.WARNING_MESSAGE);
        assertThat(slotFile(ITEM, 2)).isEqualTo("a.png");
    }

    @Test
    public void imageMovesToAnotherItem() throws Exception {
        threeSlots();
        slot(OTHER, 0, "z.png", "", "");
        select("A", "C", 0);
        // Shows b.png, the image that is to be moved.
        button("next_btn").click();
        popup(field("image_panel"), "このイメージデータを他の登録データリストへ移動設定");
        ok(JOptionPane.INFORMATION_MESSAGE);
        // The target is chosen by selecting the other list item before the move is run.
        list().clickItem(1);
        popup(field("image_panel"), "設定イメージデータの移動を実行");
        // The moved image is appended after z.png as slot 1, and the source is renumbered so that
        // c.jpg fills slot 1.
        assertThat(slotFile(OTHER, 1)).isEqualTo("b.png");
        assertThat(slotFile(ITEM, 1)).isEqualTo("c.jpg");
        assertThat(new File(ITEM + "/image").list()).hasSize(2);
        assertThat(combo("imagefile_combobox").contents()).containsExactly("z.png", "b.png");
        button("next_btn").click();
        assertThat(shown()).isEqualTo("2/2 b.png");
        // The saved source now names c.jpg; the move must be set again before it runs again.
        robot().click(field("image_panel"), MouseButton.RIGHT_BUTTON);
        assertThat(GuiActionRunner.execute(() -> ((JMenuItem) field("do_move_imagedata_pop_mi")).isEnabled())).isFalse();
    }

    @Test
    public void saveCopiesTheShownImageFile() throws Exception {
        threeSlots();
        new File("out").mkdirs();
        select("A", "C", 0);
        // The last image is the one that gets saved.
        button("last_btn").click();
        button("save_photo_btn").click();
        DialogFixture dialog = WindowFinder.findDialog(ImageSaveDialog.class).using(robot());
        // Approving the folder copies the shown file there under its own name, byte for byte, and
        // closes the dialog.
        approve(dialog, new File("out"));
        dialog.requireNotVisible();
        assertThat(Files.readAllBytes(new File("out/c.jpg").toPath()))
                .isEqualTo(Files.readAllBytes(new File(ITEM + "/image/2/c.jpg").toPath()));
    }
}

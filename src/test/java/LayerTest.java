/*
 * Draws on the transparent layer over a single solid-colour 200 by 150 image. It checks the layer
 * pixels in memory, in the saved pdm.ray file, in the undo snapshots in undoredo and in exported
 * PNG files. Helpers map image points to panel points, drive mouse drags and colour choosers, and
 * count drawn pixels. The tests cover each tool, the colour, alpha, gradient and pen size prompts,
 * undo, redo and clear, placing text and pictures, and export of the layer alone or merged with
 * the image.
 */
import static org.assertj.core.api.Assertions.assertThat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.assertj.swing.core.GenericTypeMatcher;
import org.assertj.swing.core.MouseButton;
import org.assertj.swing.edt.GuiActionRunner;
import org.assertj.swing.finder.WindowFinder;
import org.assertj.swing.fixture.DialogFixture;
import org.junit.Test;

/** J17–J25: the drawing layer over the shown image. */
public class LayerTest extends PdmTestCase {

    private static final String SLOT = "data/A/C/0/image/0";
    /**
     * This colour fills the whole image, so any merged pixel that has no drawing on it must come
     * back as this colour.
     */
    private static final int IMAGE_RGB = 0x00ff00;

    @Override
    protected void prepare() throws Exception {
        item("data/A/C/0", "one");
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(IMAGE_RGB));
        g.fillRect(0, 0, 200, 150);
        g.dispose();
        new File(SLOT).mkdirs();
        // The slot also needs empty i_text and i_dataname files beside the image.
        ImageIO.write(img, "png", new File(SLOT + "/photo.png"));
        write(SLOT + "/i_text", "");
        write(SLOT + "/i_dataname", "");
    }

    private void start() {
        select("A", "C", 0);
        // The layer controls stay disabled until this toggle is on.
        toggle("ray_disp_tbtn").click();
    }

    private ImagePanel panel() {
        return field("image_panel");
    }

    /** Panel point of an image point: the image is drawn centred in the panel. */
    private Point at(int x, int y) {
        // Centring arithmetic: for a panel 400 pixels wide, image x 0 is panel x 100.
        return GuiActionRunner.execute(() -> new Point((panel().getWidth() - 200) / 2 + x,
                (panel().getHeight() - 150) / 2 + y));
    }

    private void drag(int x0, int y0, int x1, int y1) {
        robot().pressMouse(panel(), at(x0, y0), MouseButton.LEFT_BUTTON);
        // One intermediate move makes the gesture a drag rather than a plain press and release.
        robot().moveMouse(panel(), at((x0 + x1) / 2, (y0 + y1) / 2));
        robot().moveMouse(panel(), at(x1, y1));
        robot().releaseMouse(MouseButton.LEFT_BUTTON);
        // Lets the release handling finish before any pixels are read.
        robot().waitForIdle();
    }

    private void draw(String tool, int x0, int y0, int x1, int y1) {
        combo("tool_combobox").selectItem(tool);
        drag(x0, y0, x1, y1);
    }

    /** ARGB of the layer in memory. */
    private int layer(int x, int y) {
        // getRGB returns ARGB, so alpha is the top byte, and callers shift right by 24 to test for
        // transparency.
        return GuiActionRunner.execute(() -> panel().RAY_IMAGE.getRGB(x, y));
    }

    private static int saved(String path, int x, int y) throws Exception {
        return ImageIO.read(new File(path)).getRGB(x, y);
    }

    private static int snapshots() {
        // Counts the snapshot files, one per stored step, to see how many steps were recorded.
        return new File("undoredo").list().length;
    }

    /** Counts the layer pixels that are not transparent inside the box. */
    private int drawnIn(int x0, int y0, int x1, int y1) {
        return GuiActionRunner.execute(() -> {
            int n = 0;
            for (int x = x0; x < x1; x++) {
                for (int y = y0; y < y1; y++) {
                    // The unsigned shift keeps the alpha byte positive, so any alpha above 0
                    // counts as drawn.
                    n += (panel().RAY_IMAGE.getRGB(x, y) >>> 24) > 0 ? 1 : 0;
                }
            }
            return n;
        });
    }

    private DialogFixture dialog(String title) {
        return WindowFinder.findDialog(new GenericTypeMatcher<JDialog>(JDialog.class) {
            protected boolean isMatching(JDialog d) {
                // Matches on the title and on showing dialogs only, because several chooser
                // dialogs appear in turn.
                return title.equals(d.getTitle()) && d.isShowing();
            }
        }).using(robot());
    }

    /** Picks a colour in the JColorChooser dialog with this title and presses its OK button. */
    private void chooseColor(String title, Color color) {
        DialogFixture d = dialog(title);
        JColorChooser chooser = robot().finder().findByType(d.target(), JColorChooser.class);
        GuiActionRunner.execute(() -> chooser.setColor(color));
        // Presses the chooser's default button directly instead of finding it by its text.
        GuiActionRunner.execute(() -> ((JDialog) d.target()).getRootPane().getDefaultButton().doClick());
    }

    @Test
    public void layerToggleEnablesControlsAndShowsSavedLayer() throws Exception {
        BufferedImage ray = new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB);
        // A single opaque pixel lets the test tell the saved layer apart from an empty one.
        ray.setRGB(10, 10, 0xffff0000);
        ImageIO.write(ray, "png", new File(SLOT + "/pdm.ray"));
        select("A", "C", 0);
        button("clear_ray_btn").requireDisabled();
        toggle("ray_disp_tbtn").click();
        for (String name : new String[] {"clear_ray_btn", "pen_bold_btn", "pen_color_btn", "save_rayonly_btn",
                "save_rayedimage_btn"}) {
            button(name).requireEnabled();
        }
        toggle("font_ray_tbtn").requireEnabled();
        toggle("image_ray_tbtn").requireEnabled();
        combo("tool_combobox").requireEnabled();
        // The saved pdm.ray is loaded into the layer when the layer is shown, and the neighbouring
        // pixel stays transparent.
        assertThat(layer(10, 10)).isEqualTo(0xffff0000);
        assertThat(layer(11, 10) >>> 24).isZero();
    }

    @Test
    public void eachToolDrawsAndSaves() throws Exception {
        start();
        int before = snapshots();
        draw("曲線", 20, 20, 60, 20);
        // With no colour chosen, the pen draws opaque black, which is 0xff000000 in ARGB.
        assertThat(layer(40, 20)).isEqualTo(0xff000000);
        draw("直線", 20, 50, 60, 50);
        assertThat(layer(40, 50)).isEqualTo(0xff000000);
        draw("○", 100, 40, 120, 60);
        // The ring outline passes 20 pixels to the left of the drag start, while the start itself
        // stays transparent, so the shape surrounds the start point.
        assertThat(layer(80, 40)).isEqualTo(0xff000000);
        assertThat(layer(100, 40) >>> 24).isZero();
        draw("●", 100, 110, 115, 125);
        // The filled disc covers its drag start.
        assertThat(layer(100, 110)).isEqualTo(0xff000000);
        draw("□", 140, 20, 180, 60);
        // The square outline leaves its inside at 160,40 transparent, while the filled square
        // below covers its centre.
        assertThat(layer(140, 40)).isEqualTo(0xff000000);
        assertThat(layer(160, 40) >>> 24).isZero();
        draw("■", 140, 80, 180, 120);
        assertThat(layer(160, 100)).isEqualTo(0xff000000);
        // Each of the six shapes records one snapshot.
        assertThat(snapshots()).isEqualTo(before + 6);
        assertThat(saved(SLOT + "/pdm.ray", 160, 100)).isEqualTo(0xff000000);
        // The sixth step is stored as 5.udrd, numbering from 0.
        assertThat(saved("undoredo/5.udrd", 160, 100)).isEqualTo(0xff000000);

        button("pen_bold_btn").click();
        // Pen size 10 makes the eraser clear a block around the click: 154,94 inside it is
        // cleared, while 165,105 farther off is kept.
        answer("10");
        combo("tool_combobox").selectItem("消しゴム");
        robot().moveMouse(panel(), at(150, 90));
        robot().click(panel(), at(150, 90));
        robot().waitForIdle();
        assertThat(layer(154, 94) >>> 24).isZero();
        assertThat(layer(165, 105)).isEqualTo(0xff000000);
        assertThat(saved(SLOT + "/pdm.ray", 154, 94) >>> 24).isZero();

        robot().pressMouse(panel(), at(142, 110), MouseButton.LEFT_BUTTON);
        // Drags the eraser in 4-pixel steps along y 110.
        for (int x = 146; x <= 170; x += 4) {
            robot().moveMouse(panel(), at(x, 110));
            robot().waitForIdle();
        }
        robot().releaseMouse(MouseButton.LEFT_BUTTON);
        robot().waitForIdle();
        // The band swept along y 110 must be fully clear, while 165,105 above it is kept.
        assertThat(drawnIn(147, 111, 179, 119)).isZero();
        assertThat(layer(165, 105)).isEqualTo(0xff000000);
    }

    @Test
    public void colourAlphaGradientAndPenSize() throws Exception {
        start();
        button("pen_color_btn").click();
        // Declining the first question picks a single colour, which is followed by an alpha
        // prompt.
        click(optionPane(), optionPane().noButton());
        chooseColor("色の選択", Color.RED);
        answer("128");
        draw("■", 10, 10, 50, 50);
        // Red at alpha 128 is stored as 0x80ff0000.
        assertThat(layer(30, 30)).isEqualTo(0x80ff0000);

        button("pen_color_btn").click();
        click(optionPane(), optionPane().noButton());
        chooseColor("色の選択", Color.BLUE);
        answer("300");
        // Alpha 300 is out of range, so a warning appears and the previous colour and alpha stay
        // in force.
        ok(JOptionPane.WARNING_MESSAGE);
        draw("■", 60, 10, 100, 50);
        assertThat(layer(80, 30)).isEqualTo(0x80ff0000);

        button("pen_color_btn").click();
        yes();
        // The gradient path has two colour choosers, for the start and the end, each introduced by
        // a message, and then the alpha prompt.
        ok(JOptionPane.QUESTION_MESSAGE);
        chooseColor("ドラッグ始点色の選択", Color.RED);
        ok(JOptionPane.QUESTION_MESSAGE);
        chooseColor("ドラッグ終点色の選択", Color.BLUE);
        JOptionPane alpha = optionPane().target();
        // The alpha prompt offers 255 as its initial value.
        assertThat(GuiActionRunner.execute(() -> alpha.getInitialSelectionValue())).isEqualTo("255");
        answer("255");
        draw("■", 110, 10, 190, 140);
        // The top-left corner is almost pure start colour and the bottom-right corner almost pure
        // end colour, so the gradient runs across the drag.
        assertThat(layer(111, 11) >>> 16).isGreaterThan(0xfff0);
        assertThat(layer(111, 11) & 0xff).isLessThan(0x10);
        assertThat(layer(189, 139) & 0xff).isGreaterThan(0xf0);
        assertThat(layer(189, 139) >> 16 & 0xff).isLessThan(0x10);

        button("pen_bold_btn").click();
        answer("0");
        ok(JOptionPane.WARNING_MESSAGE);
        button("pen_bold_btn").click();
        answer("x");
        ok(JOptionPane.WARNING_MESSAGE);
        // Zero and a non-number both give a warning and keep the size at 3.
        assertThat(panel().PenSize).isEqualTo(3);
        button("pen_bold_btn").click();
        answer("9");
        assertThat(panel().PenSize).isEqualTo(9);
    }

    @Test
    public void undoRedoAndClear() throws Exception {
        start();
        draw("■", 10, 10, 50, 50);
        draw("■", 60, 10, 100, 50);
        button("motonimodosu_btn").click();
        // One undo removes only the second square, both in memory and in the saved pdm.ray.
        assertThat(layer(80, 30) >>> 24).isZero();
        assertThat(layer(30, 30)).isEqualTo(0xff000000);
        assertThat(saved(SLOT + "/pdm.ray", 80, 30) >>> 24).isZero();
        button("yarinaosi_btn").click();
        assertThat(layer(80, 30)).isEqualTo(0xff000000);
        // Redo brings the square back, and with no later step left, redo is disabled.
        button("yarinaosi_btn").requireDisabled();
        button("motonimodosu_btn").click();
        button("motonimodosu_btn").click();
        assertThat(layer(30, 30) >>> 24).isZero();
        // Two undos reach the empty start, where undo is disabled and redo remains possible.
        button("motonimodosu_btn").requireDisabled();
        button("yarinaosi_btn").requireEnabled();

        combo("tool_combobox").selectItem("直線");
        // Changing the tool drops the redo history and leaves only the -1 snapshot.
        button("yarinaosi_btn").requireDisabled();
        assertThat(new File("undoredo").list()).containsExactly("-1.udrd");

        draw("■", 10, 10, 50, 50);
        button("clear_ray_btn").click();
        yes();
        // Clear, once confirmed, empties both the layer and the saved file.
        assertThat(drawnIn(0, 0, 200, 150)).isZero();
        assertThat(saved(SLOT + "/pdm.ray", 30, 30) >>> 24).isZero();
    }

    /**
     * Answers the text, font family and style prompts, and also the size prompt unless size is
     * null.
     */
    private void fontPrompts(String style, String size) {
        toggle("font_ray_tbtn").click();
        answer("AB");
        answer("Serif");
        answer(style);
        if (size != null) {
            answer(size);
        }
    }

    @Test
    public void textFollowsDragAndIsFixedOnSecondPress() throws Exception {
        start();
        fontPrompts("bold", "30");
        answer("0");
        click(optionPane(), optionPane().noButton());
        drag(5, 5, 100, 100);
        // The text follows the drag but is not drawn until the toggle is pressed again.
        assertThat(drawnIn(0, 0, 200, 150)).isZero();
        toggle("font_ray_tbtn").click();
        robot().waitForIdle();
        // The fixed text appears at the drag end, with glyphs above y 100 and nothing to the left
        // of x 95.
        assertThat(drawnIn(100, 75, 150, 100)).isGreaterThan(20);
        assertThat(drawnIn(0, 0, 95, 150)).isZero();
        // Fixing the text leaves the saved corner 0,0 transparent and brings the snapshot count to
        // 2.
        assertThat(saved(SLOT + "/pdm.ray", 0, 0) >>> 24).isZero();
        assertThat(snapshots()).isEqualTo(2);

        fontPrompts("plain", "20");
        answer("0");
        // Accepting this question leads to a colour chooser and a further number prompt before the
        // drag.
        yes();
        chooseColor("フレーム色の選択", Color.RED);
        answer("2");
        drag(5, 5, 20, 40);
        toggle("font_ray_tbtn").click();
        robot().waitForIdle();
        assertThat(drawnIn(16, 20, 50, 45)).isGreaterThan(20);
        // A second piece of fixed text adds one more snapshot.
        assertThat(snapshots()).isEqualTo(3);

        // An unknown style gives a warning before any size prompt, and a size that is not a number
        // gives a warning too.
        fontPrompts("heavy", null);
        ok(JOptionPane.WARNING_MESSAGE);
        toggle("font_ray_tbtn").click();
        fontPrompts("bold", "big");
        ok(JOptionPane.WARNING_MESSAGE);
    }

    @Test
    public void pastedImageFollowsDragAndIsFixedOnSecondPress() throws Exception {
        File paste = image("in/paste.png", Color.RED);
        start();
        toggle("image_ray_tbtn").click();
        DialogFixture chooser = WindowFinder.findDialog(RayImageFileSelectDialog.class).using(robot());
        approve(chooser, paste);
        // Approving a file closes the chooser, and the picture then follows the drag.
        chooser.requireNotVisible();
        drag(5, 5, 100, 80);
        // Like text, the picture is painted only when the toggle is pressed the second time.
        assertThat(drawnIn(0, 0, 200, 150)).isZero();
        toggle("image_ray_tbtn").click();
        robot().waitForIdle();
        // The picture is placed with its top-left near the drag end: 110,90 is red in the layer
        // and in pdm.ray, while 95,90 stays clear.
        assertThat(layer(110, 90)).isEqualTo(0xffff0000);
        assertThat(layer(95, 90) >>> 24).isZero();
        assertThat(saved(SLOT + "/pdm.ray", 110, 90)).isEqualTo(0xffff0000);
    }

    private void export(String button, Class<? extends JDialog> dialogType, String name) {
        // Answers the file-name prompt, approves out in the chooser and checks that the dialog has
        // closed.
        button(button).click();
        answer(name);
        DialogFixture d = WindowFinder.findDialog(dialogType).using(robot());
        approve(d, new File("out"));
        d.requireNotVisible();
    }

    @Test
    public void exportLayerAloneAndMerged() throws Exception {
        new File("out").mkdirs();
        // The slot's only image becomes a GIF, so the merged export must read it from that format.
        ImageIO.write(ImageIO.read(new File(SLOT + "/photo.png")), "gif", new File(SLOT + "/photo.gif"));
        new File(SLOT + "/photo.png").delete();
        start();
        button("pen_color_btn").click();
        click(optionPane(), optionPane().noButton());
        chooseColor("色の選択", Color.RED);
        answer("255");
        draw("■", 10, 10, 50, 50);
        export("save_rayonly_btn", RayImageSaveDialog.class, "layer.png");
        // A second export under the same name writes layer1.png instead of replacing the first
        // file.
        export("save_rayonly_btn", RayImageSaveDialog.class, "layer.png");
        assertThat(saved("out/layer.png", 30, 30)).isEqualTo(0xffff0000);
        // The layer export keeps transparency wherever nothing was drawn.
        assertThat(saved("out/layer.png", 100, 100) >>> 24).isZero();
        assertThat(new File("out/layer1.png")).isFile();

        export("save_rayedimage_btn", RayedImageSaveDialog.class, "merged.png");
        export("save_rayedimage_btn", RayedImageSaveDialog.class, "merged.png");
        assertThat(saved("out/merged.png", 30, 30) & 0xffffff).isEqualTo(0xff0000);
        // The merged export shows the drawing over the image and the image colour everywhere else.
        assertThat(saved("out/merged.png", 100, 100) & 0xffffff).isEqualTo(IMAGE_RGB);
        assertThat(new File("out/merged1.png")).isFile();
    }
}

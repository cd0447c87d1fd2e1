/*
 * File-only chooser that passes the approved file to SetRayerSelectFile on the parent and then
 * always closes.
 */
import java.io.File;
import javax.swing.JFileChooser;

/**
 * レイヤーに貼り付ける画像ファイルを選ぶダイアログ。
 */
public class RayImageFileSelectDialog extends FileChooserDialog {

    public RayImageFileSelectDialog(PhotoDataManager parent, boolean modal) {
        super(parent, modal, "貼り付け画像の選択", JFileChooser.FILES_ONLY);
    }

    protected boolean selected(File file) {
        parent.SetRayerSelectFile(file);
        return true;
    }
}

/*
 * Lets files be picked one after another; the dialog closes only when CopySelectFile on the parent
 * returns true.
 */
import java.io.File;
import javax.swing.JFileChooser;

/**
 * 登録する画像ファイルを一つずつ選ぶダイアログ。登録を終了するまで開いたまま。
 */
public class ImageFileSelectDialog extends FileChooserDialog {

    public ImageFileSelectDialog(PhotoDataManager parent, boolean modal) {
        super(parent, modal, "画像ファイルの登録", JFileChooser.FILES_ONLY);
    }

    protected boolean selected(File file) {
        return parent.CopySelectFile(file);
    }
}

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class PhotoDataManager extends javax.swing.JFrame implements DropTargetListener {

    // 変数宣言
    Cursor WaitCursor = new Cursor(Cursor.WAIT_CURSOR);
    Cursor DefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    FileSaver fs = new FileSaver();
    private CharCodeConvert convert = new CharCodeConvert();

    /**
     * An empty string means no move target has been chosen yet.
     */
    private String SetMoveImageDataDir = "";
    private String SetMoveListDir = "";

    private String DATA_DIR = "";

    private void data_taMouseReleased(MouseEvent evt) {

        // The popup trigger fires on press on some platforms and on release on others, so the
        // Pressed and Released handlers run the same checks.
        if (evt.isPopupTrigger()) {

            if (data_ta.getSelectedText() != null) {
                copy_data_pop_mi.setEnabled(true);
                cut_data_pop_mi.setEnabled(true);
            } else {
                copy_data_pop_mi.setEnabled(false);
                cut_data_pop_mi.setEnabled(false);
            }

            Clipboard cb = this.getToolkit().getSystemClipboard();
            // getContents returns null for an empty clipboard. Paste is offered only for content
            // that can be read as a string.
            Transferable cbc = cb.getContents(this);
            if (cbc != null) {
                // 文字列判定
                if (cbc.isDataFlavorSupported(DataFlavor.stringFlavor) == true) {
                    past_data_pop_mi.setEnabled(true);
                } else {
                    past_data_pop_mi.setEnabled(false);
                }
            } else {
                past_data_pop_mi.setEnabled(false);
            }

            copy_past_data_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            // A plain click closes a popup menu that is still showing.
            copy_past_data_popup_m.setVisible(false);
        }
    }

    private void data_taMousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            if (data_ta.getSelectedText() != null) {
                copy_data_pop_mi.setEnabled(true);
                cut_data_pop_mi.setEnabled(true);
            } else {
                copy_data_pop_mi.setEnabled(false);
                cut_data_pop_mi.setEnabled(false);
            }

            Clipboard cb = this.getToolkit().getSystemClipboard();
            Transferable cbc = cb.getContents(this);
            if (cbc != null) {
                // 文字列判定
                if (cbc.isDataFlavorSupported(DataFlavor.stringFlavor) == true) {
                    past_data_pop_mi.setEnabled(true);
                } else {
                    past_data_pop_mi.setEnabled(false);
                }
            } else {
                past_data_pop_mi.setEnabled(false);
            }

            copy_past_data_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            copy_past_data_popup_m.setVisible(false);
        }
    }

    private void image_panelMouseReleased(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [次へ] について
            int sum = Integer.parseInt(mai_sum_l.getText());
            int me = Integer.parseInt(mai_me_l.getText());
            // Next is offered only when images exist after the current one. Example: 3 of 5
            // enables it, 5 of 5 does not.
            if (sum > 1 && me < sum) {
                // 以降のデータが存在する
                next_move_pop_mi.setEnabled(true);
            } else {
                // 以降のデータが存在しない
                next_move_pop_mi.setEnabled(false);
            }

            // [前へ] について
            if (me > 1) {
                prev_move_pop_mi.setEnabled(true);
            } else {
                prev_move_pop_mi.setEnabled(false);
            }

            // [先頭へ] について
            if (me > 0) {
                jump_pop_mi.setEnabled(true);
            } else {
                jump_pop_mi.setEnabled(false);
            }

            // [移動画像データ指定] について
            if (me > 0) {
                set_move_imagedata_pop_mi.setEnabled(true);
            } else {
                set_move_imagedata_pop_mi.setEnabled(false);
            }
            
            // [移動画像データ追加] について
            if (!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists()) {
                do_move_imagedata_pop_mi.setEnabled(true);
            } else {
                do_move_imagedata_pop_mi.setEnabled(false);
            }

            slide_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            slide_popup_m.setVisible(false);
        }
    }

    private void image_panelMousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [次へ] について
            int sum = Integer.parseInt(mai_sum_l.getText());
            int me = Integer.parseInt(mai_me_l.getText());
            if (sum > 1 && me < sum) {
                // 以降のデータが存在する
                next_move_pop_mi.setEnabled(true);
            } else {
                // 以降のデータが存在しない
                next_move_pop_mi.setEnabled(false);
            }

            // [前へ] について
            if (me > 1) {
                prev_move_pop_mi.setEnabled(true);
            } else {
                prev_move_pop_mi.setEnabled(false);
            }

            // [移動画像データ指定] について
            if (me > 0) {
                set_move_imagedata_pop_mi.setEnabled(true);
            } else {
                set_move_imagedata_pop_mi.setEnabled(false);
            }
            
            // [移動画像データ追加] について
            if (!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists()) {
                do_move_imagedata_pop_mi.setEnabled(true);
            } else {
                do_move_imagedata_pop_mi.setEnabled(false);
            }

            slide_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            slide_popup_m.setVisible(false);
        }
    }

    private void jList1MouseReleased(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [上へ] について
            int index = jList1.getSelectedIndex();
            if (index != -1) {
                // The last index comes from the number of entries ListArray returns for the
                // bunrui_combobox directory. [下へ] is enabled only above that index.
                String list_url = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem();
                int end_list_index = ListArray(list_url).length - 1;
                if (index > 0) {
                    up_pop_mi.setEnabled(true);
                } else {
                    up_pop_mi.setEnabled(false);
                }
                // [下へ] について
                if (index < end_list_index) {
                    down_pop_mi.setEnabled(true);
                } else {
                    down_pop_mi.setEnabled(false);
                }
                // [リスト名の変更] について
                list_rename_pop_mi.setEnabled(true);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(true);
            } else {
                up_pop_mi.setEnabled(false);
                down_pop_mi.setEnabled(false);
                list_rename_pop_mi.setEnabled(false);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(false);
            }

            // [移動リスト追加] について
            if (!SetMoveListDir.equals("") && new File(SetMoveListDir).exists()) {
                do_move_list_pop_mi.setEnabled(true);
            } else {
                do_move_list_pop_mi.setEnabled(false);
            }

            updown_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            updown_popup_m.setVisible(false);
        }
    }

    private void jList1MousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [上へ] について
            int index = jList1.getSelectedIndex();
            if (index != -1) {
                String list_url = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem();
                int end_list_index = ListArray(list_url).length - 1;
                if (index > 0) {
                    up_pop_mi.setEnabled(true);
                } else {
                    up_pop_mi.setEnabled(false);
                }
                // [下へ] について
                if (index < end_list_index) {
                    down_pop_mi.setEnabled(true);
                } else {
                    down_pop_mi.setEnabled(false);
                }
                // [リスト名の変更] について
                list_rename_pop_mi.setEnabled(true);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(true);
            } else {
                up_pop_mi.setEnabled(false);
                down_pop_mi.setEnabled(false);
                list_rename_pop_mi.setEnabled(false);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(false);
            }

            // [移動リスト追加] について
            if (!SetMoveListDir.equals("") && new File(SetMoveListDir).exists()) {
                do_move_list_pop_mi.setEnabled(true);
            } else {
                do_move_list_pop_mi.setEnabled(false);
            }

            updown_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            updown_popup_m.setVisible(false);
        }
    }

    private void del_list_btnActionPerformed(ActionEvent evt) {
        int del_check = JOptionPane.showConfirmDialog(this, "”選択 リスト ”の全データを削除しますか？",
                "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
        if (del_check == JOptionPane.YES_OPTION) {
            // 削除
            if (data_name_combobox.getSelectedIndex() != -1
                    && bunrui_combobox.getSelectedIndex() != -1
                    && jList1.getSelectedIndex() != -1) {
                int index = jList1.getSelectedIndex();
                // The jList1 index is used directly as the directory name, so list order and
                // directory numbers must match.
                String list_url = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index, 10);
                // デレクトリの削除
                delAllDirectory(new File(list_url));
                // リスト番号を再形成
                File dataDir = new File(DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem());
                // Renumbering is skipped when the deleted list was the only one.
                if (dataDir.list().length > 0) {
                    ReMakeArray(dataDir, index);
                }
                // リストの再形成
                if (((String) data_name_combobox.getSelectedItem() != null) && (String) bunrui_combobox.getSelectedItem() != null) {
                    String list = dataDir.getAbsolutePath();
                    String[] listTable = ListArray(list);
                    jList1.setListData(listTable);
                    resetDataView();
                }
            }
        }
    }

    /**
     * Closes the gap left after list directory `index` was deleted, so the list directories stay
     * numbered 0..n-1 with no holes. files.length is counted after the deletion, so the loop runs
     * up to and including that count. Example: directories 0..4, delete 2, four remain, ii runs
     * 3..4 and renames 3→2, then 4→3. Any entry in thisdir that is not a numbered directory also
     * adds to lastIndex.
     */
    private void ReMakeArray(File thisdir, int index) {
        int lastIndex;
        String[] files = thisdir.list();
        lastIndex = files.length;
        for (int ii = index + 1; ii < lastIndex + 1; ii++) {
            if (ii > index) {
                File f1 = new File(thisdir + File.separator + Integer.toString(ii, 10));
                File f2 = new File(thisdir + File.separator + Integer.toString(ii - 1, 10));
                RenameFolda(f1, f2);
            }
        }
    }

    /**
     * The source must be an existing directory, otherwise only a warning is shown. If the target
     * already exists the user is warned and the rename is still attempted. A failed renameTo is
     * reported by a dialog only.
     */
    synchronized private void RenameFolda(File file1, File file2) {
        if (file1.exists() && file1.isDirectory()) {
            // 存在
            if (!file2.exists()) {
                // 存在しない
                if (!file1.renameTo(file2)) {
                    JOptionPane.showMessageDialog(this, "データのリネームに失敗しました！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            } else {
                // 同じリネームデータディレクトリが存在してる
                JOptionPane.showMessageDialog(this, "同名のリネームデータが存在しました！",
                        "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                if (!file1.renameTo(file2)) {
                    JOptionPane.showMessageDialog(this, "データのリネームに失敗しました！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            // 存在しない
            JOptionPane.showMessageDialog(this, "リネームデータが存在しません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void add_list_btnActionPerformed(ActionEvent evt) {
        // リスト名を追加する

        if (data_name_combobox.getSelectedIndex() != -1
                && bunrui_combobox.getSelectedIndex() != -1) {

            // showInputDialog returns null on cancel. Cancel and an empty name both do nothing.
            String list_name = JOptionPane.showInputDialog(this, "データ名を入力してください。");
            if (list_name != null && !list_name.equals("")) {
                // リスト名が正常なら命名する

                String arra_data_list_url = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem();
                String[] array_list_data = ListArray(arra_data_list_url);
                // The new list directory is named after the current entry count, so it is appended
                // as the next number. Example: entries 0..2 give directory 3.
                String base_url = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(array_list_data.length, 10);
                File base_dir = new File(base_url);
                if (!base_dir.exists()) {
                    // データリストの存在チェック
                    base_dir.mkdir();
                    File data_list_file = new File(base_url + File.separator + "list");
                    if (!data_list_file.exists()) {
                        // ダミーデータを作成する
                        fs.saveFile(base_url + File.separator + "list", convert.toUnicodeASCII(list_name));
                        fs.saveFile(base_url + File.separator + "text", "");
                        File image_dir = new File(base_url + File.separator + "image");
                        image_dir.mkdir();

                        // The save is confirmed by checking the file on disk before the list is
                        // refreshed.
                        if (data_list_file.exists()) {
                            String list = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem();
                            String[] listTable = ListArray(list);
                            jList1.setListData(listTable);
                        } else {
                            JOptionPane.showMessageDialog(this, "保存データが作成されませんでした！",
                                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                        }

                    } else {
                        // データリストが存在した
                        JOptionPane.showMessageDialog(this, "データファイルが存在しています！",
                                "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // データディレクトリが存在した
                    JOptionPane.showMessageDialog(this, "データディレクトリが存在しています！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void jList1ValueChanged(ListSelectionEvent evt) {
        // 選択の変化を検知する
        setCursor(WaitCursor);

        int index = jList1.getSelectedIndex();
        if (index != -1) {
            // データ表示
            String list;

            // Same index-to-directory mapping as the list delete.
            list = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index, 10);
            // テキスト表示
            setDataBaseData(list);
        } else {
            // ダミー初期化
            resetDataView();
        }

        setCursor(DefaultCursor);

    }

    private void save_photo_btnActionPerformed(ActionEvent evt) {
        // FILE　写真保存ダイアログボックス表示
        if (!mai_me_l.getText().equals("0")) {
            ImageSaveDialog dialog_SaveD;
            dialog_SaveD = new ImageSaveDialog(this, true);
            dialog_SaveD.show();
        } else {
            JOptionPane.showMessageDialog(this, "イメージデータが選択されていません！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * mai_me_l counts from 1 while image subdirectories are numbered from 0, hence the -1.
     * Example: label "3" reads image/2/<image_name_tf>. The source's last-modified time is passed
     * to the copy.
     */
    protected void SaveImageFolda(File savedir) {
        String savefile_url = null;
        String savefile_url2 = null;
        int me = Integer.parseInt(mai_me_l.getText()) - 1;

        savefile_url = DATA_DIR + File.separator
                + (String) data_name_combobox.getSelectedItem() + File.separator
                + (String) bunrui_combobox.getSelectedItem() + File.separator
                + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator
                + "image" + File.separator + Integer.toString(me) + File.separator
                + image_name_tf.getText();

        savefile_url2 = savedir.getAbsolutePath() + File.separator
                + image_name_tf.getText();

        //読み込んだイメージを保存
        copyFileByChannel(savefile_url, savefile_url2, new File(savefile_url).lastModified());
    }

    /**
     * Deletes image directory me-1 (mai_me_l is 1-based) and shifts every later directory down by
     * one. `files` is listed before the deletion, so files.length is the original count. Example:
     * images 0..4, me = 2: deletes 1, then renames 2→1, 3→2, 4→3.
     */
    private boolean DelRenameImageFoldaName(File imagedir) {
        boolean success = true;
        int ii = 0;
        String[] files = imagedir.list();
        int me = Integer.parseInt(mai_me_l.getText());

        File file = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(me - 1, 10));
        if (file.exists() && file.isDirectory()) {
            // 存在した
            delSingleDirectory(file);
        } else {
            // 存在してない
            JOptionPane.showMessageDialog(this, "削除対象データが存在しません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }

        // delSingleDirectory reports nothing, so the directory is checked again to detect a failed
        // delete. This includes a child directory that File.delete could not remove because it was
        // not empty.
        file = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(me - 1, 10));
        if (file.exists()) {
            // 削除できなかった
            JOptionPane.showMessageDialog(this, "削除データを削除できませんでした！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }

        for (ii = me; ii < files.length; ii++) {
            File f1 = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(ii, 10));
            File f2 = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(ii - 1, 10));
            RenameFolda(f1, f2);
        }

        return success;
    }

    private void del_photo_btnActionPerformed(ActionEvent evt) {
        // 写真の削除
        if (!mai_sum_l.getText().equals("0")) {
            int del_check = JOptionPane.showConfirmDialog(this, "このイメージデータを削除しますか？",
                    "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
            if (del_check == JOptionPane.YES_OPTION) {
                // 削除する
                if (((String) data_name_combobox.getSelectedItem() != null) && (String) bunrui_combobox.getSelectedItem() != null) {
                    if (data_name_combobox.getSelectedIndex() != -1
                            && bunrui_combobox.getSelectedIndex() != -1
                            && jList1.getSelectedIndex() != -1) {
                        setCursor(WaitCursor);
                        String DirName = DATA_DIR + File.separator + (String) data_name_combobox.getSelectedItem() + File.separator + (String) bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
                        // デレクトリの存在チェック
                        File f1 = new File(DirName);
                        if (f1.exists() && f1.isDirectory()) {
                            // 存在した
                            // デレクトリファイル名の変更
                            DelRenameImageFoldaName(f1);
                            jList1.getSelectedIndex();
                            String list = DirName;
                            int sum = Integer.parseInt(mai_sum_l.getText());
                            int me = Integer.parseInt(mai_me_l.getText());

                            // After the shift, the same position now holds the next image. Only
                            // when the last image was removed does the view step back one.
                            // Example: sum 5, me 5 shows the fourth image (directory 3). Sum 5, me
                            // 2 shows directory 1, which now holds the former third image.
                            if (me == sum) {
                                me = me - 1;
                            }

                            // デフォルト初期化
                            resetDataView();

                            // me is 0 only when the sole image was deleted. The view is then left
                            // in its reset state and mai_sum_l is not recounted here.
                            if (me > 0) {
                                File readimage = new File(list + File.separator + Integer.toString(me - 1));
                                setImageAndData(readimage);
                                // 最後のポジションを取得する
                                File srcdir = new File(list);
                                if (srcdir.exists() && srcdir.isDirectory()) {
                                    int ii = srcdir.list().length;
                                    mai_sum_l.setText(Integer.toString(ii, 10));
                                }
                            }

                        }
                        setCursor(DefaultCursor);

                    } else {
                        JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                                "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * Removes only the direct children and then dir itself. File.delete fails on a non-empty
     * directory, so nested directories stay, and so does dir.
     */
    synchronized private void delSingleDirectory(File dir) {
        int ii = 0;
        String[] files = dir.list();

        for (ii = 0; ii < files.length; ii++) {
            File file = new File(dir.getAbsolutePath() + File.separator + files[ii]);
            file.delete();
        }

        dir.delete();
    }

    /**
     * Returns only once dir no longer exists, calling delBottomDirectory repeatedly until then.
     */
    private void delAllDirectory(File dir) {
        while (dir.exists()) {
            delBottomDirectory(dir);

        }
    }

    private javax.swing.JPopupMenu slide_popup_m;
    private javax.swing.JMenuItem next_move_pop_mi;
    private javax.swing.JMenuItem prev_move_pop_mi;
    private javax.swing.JMenuItem jump_pop_mi;

    private javax.swing.JPopupMenu updown_popup_m;
    private javax.swing.JMenuItem up_pop_mi;
    private javax.swing.JMenuItem down_pop_mi;
    private javax.swing.JMenuItem list_rename_pop_mi;

    private javax.swing.JPopupMenu copy_past_data_popup_m;
    private javax.swing.JMenuItem copy_data_pop_mi;
    private javax.swing.JMenuItem past_data_pop_mi;
    private javax.swing.JMenuItem cut_data_pop_mi;

    // ポップアップ
    private javax.swing.JMenuItem set_move_imagedata_pop_mi;
    private javax.swing.JMenuItem do_move_imagedata_pop_mi;
    private javax.swing.JMenuItem set_move_list_pop_mi;
    private javax.swing.JMenuItem do_move_list_pop_mi;

    // Variables declaration - do not modify
    private javax.swing.JComboBox bunrui_combobox;
    private javax.swing.JTextArea data_ta;
    private javax.swing.JComboBox data_name_combobox;
    private javax.swing.JTextField image_name_tf;
    private javax.swing.JLabel mai_me_l;
    private javax.swing.JLabel mai_sum_l;
    private javax.swing.JList jList1;
    // End of variables declaration                   

}

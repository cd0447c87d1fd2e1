import java.awt.Color;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

/**
 * Main frame for browsing and editing photo data. Folders follow the layout DATA_DIR/data
 * name/bunrui/list index/image/image index, and every index is a plain decimal folder name counted
 * from 0.
 */
public class PhotoDataManager
extends JFrame
implements DropTargetListener{

	/**
	 * Number of steps undone since the last save. A value above zero means redo files past the
	 * current point still exist.
	 */
	private int NowUndoRedoCount = 0;
	private int Alpha = 255;

	private String SetMoveBunruiDir = "";
	private String SetMoveImageDataDir = "";
	private String SetMoveListDir = "";

	/**
	 * Index of the newest saved .udrd file, or -1 when none has been saved.
	 */
	private int NowSaveUDCount = -1;
	private String DATA_DIR = "";
	private String UNDO_REDO_DIR = "";
	private String UNDO_REDO_DIR_FS = "";
	/**
	 * Guard flags for the two image combo boxes, which keep each other in step. Each handler
	 * clears the other's flag while it sets the other box, so the change is not handled twice.
	 */
	boolean IsEnablePrim = true;
	boolean IsEnableSlave = true;

	// View components
	private JComboBox imagefile_combobox;
	private JToggleButton font_ray_tbtn;
	private JButton clear_ray_btn;
	private JToggleButton image_ray_tbtn;
	private JToggleButton ray_disp_tbtn;

	private JLabel mai_me_l;
	private JButton yarinaosi_btn;
	private JComboBox tool_bombobox;
	private JComboBox bunrui_combobox;
	private JButton pen_color_btn;
	private JLabel mai_sum_l;
	private JButton save_rayonly_btn;
	private JButton pen_bold_btn;
	private JButton save_rayedimage_btn;
	private JComboBox data_name_combobox;
	private JComboBox imagedata_name_combobox;
	private JList jList1;
	private ImagePanel image_panel;

	/**
	 * Loads the chosen file as the layer paste image. Clearing the tool first ensures no tool
	 * stays active. A null or missing file does nothing, and most read errors are only printed.
	 */
	protected void SetRayerSelectFile(File pfs){

		tool_bombobox.setSelectedIndex(-1);

		if(pfs != null){
			if(pfs.exists()){
				BufferedImage selct_file;
				try {
					selct_file = ImageIO.read(pfs);
					image_panel.setRayPastImage(selct_file);
				} catch (SecurityException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(PhotoDataManager.this, "setImageFileData アクセス不可 :SecurityException"
							, "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);

				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (ImagingOpException e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError e) {
					// Asks for a collection before the dialog, because the failed read may have
					// left large allocations behind.
					System.gc();
					JOptionPane.showMessageDialog(PhotoDataManager.this, "メモリー不足の為、実行できません！ :OutOfMemoryError"
							, "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					e.printStackTrace();
				} catch (NullPointerException e1){
					e1.printStackTrace();
				}
			}
		}
	}

	private void tool_bomboboxActionPerformed(ActionEvent evt) {

		if(tool_bombobox.getSelectedIndex() != -1){
			image_panel.setTool((String)tool_bombobox.getSelectedItem());
			// Picking a tool after an undo drops the redo history. With 6 files (0..5),
			// NowSaveUDCount 5 and 2 steps undone, the index becomes 3 and files 4 and 5 are
			// deleted.
			if(NowUndoRedoCount > 0){
				NowSaveUDCount = NowSaveUDCount - NowUndoRedoCount;
				String[] s = new File(UNDO_REDO_DIR).list();
				for(int i = NowSaveUDCount + 1; i < s.length; i++){
					//削除処理
					new File(UNDO_REDO_DIR_FS + Integer.toString(i, 10) + ".udrd").delete();
				}
				NowUndoRedoCount = 0;
				yarinaosi_btn.setEnabled(false);
			}
		}else{
			image_panel.setTool("");
		}

	}

	private void pen_bold_btnActionPerformed(ActionEvent evt) {

		String message = JOptionPane.showInputDialog(PhotoDataManager.this, "ペンサイズを入力してください。", Integer.toString(image_panel.PenSize));

		// Cancel or empty input keeps the current pen size.
		if((message == null) || message.equalsIgnoreCase("")) return;

		try{

			int size = Integer.parseInt(message);

			// Only sizes of 1 or more are applied.
			if(size > 0){
				image_panel.setPenBold(size);
			}else{
				JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}

		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}

	}

	private void pen_color_btnActionPerformed(ActionEvent evt) {

		int option = JOptionPane.showConfirmDialog(
				PhotoDataManager.this, "グラデーションにしますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);

		// No gives a solid colour and Yes a gradient. Closing the dialog changes nothing.
		if(option == JOptionPane.NO_OPTION){
			Color Color_Select = Color.blue;

			// 色を選択するダイアログを表示
			Color_Select = JColorChooser.showDialog(PhotoDataManager.this, "色の選択", Color.BLACK);

			// Cancelling the chooser returns null, and nothing is changed.
			if(Color_Select != null){

				String message = JOptionPane.showInputDialog(PhotoDataManager.this, "アルファ値を入力してください。", Integer.toString(Alpha, 10));

				if((message == null) || message.equalsIgnoreCase("")) return;

				try{

					int Alpha_Select = Integer.parseInt(message, 10);
					// Alpha must lie in 0..255. Out of range, the stored Alpha is reset to 255 and
					// the colour is not applied.
					if((0 <= Alpha_Select) && (Alpha_Select <= 255)){
						Alpha = Alpha_Select;
						image_panel.setColor(Color_Select, Alpha);
					}else{
						Alpha = 255;
						JOptionPane.showMessageDialog(PhotoDataManager.this, "0\u301c255の値を入力してください！ 255を設定しました。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					}

				}catch(NumberFormatException e){
					JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
				}
			}
		}else if(option == JOptionPane.YES_OPTION){

			JOptionPane.showMessageDialog(PhotoDataManager.this, "ドラッグ始点の色を選択してください", "PhotoDataManager : QUESTION MESSAGE", JOptionPane.QUESTION_MESSAGE);
			Color Color_Select = Color.blue;

			// 色を選択するダイアログを表示
			Color_Select = JColorChooser.showDialog(PhotoDataManager.this, "ドラッグ始点色の選択", Color.BLACK);

			if(Color_Select != null){

				JOptionPane.showMessageDialog(PhotoDataManager.this, "ドラッグ終点の色を選択してください", "PhotoDataManager : QUESTION MESSAGE", JOptionPane.QUESTION_MESSAGE);
				Color EndColor_Select = Color.blue;

				// 色を選択するダイアログを表示
				EndColor_Select = JColorChooser.showDialog(PhotoDataManager.this, "ドラッグ終点色の選択", Color.BLACK);

				if(EndColor_Select != null){

					String message = JOptionPane.showInputDialog(PhotoDataManager.this, "アルファ値を入力してください。", Integer.toString(Alpha, 10));

					if((message == null) || message.equalsIgnoreCase("")) return;

					try{

						int Alpha_Select = Integer.parseInt(message, 10);
						// Same 0..255 rule, with the drag start and end colours applied together.
						if((0 <= Alpha_Select) && (Alpha_Select <= 255)){
							Alpha = Alpha_Select;
							image_panel.setGradationColor(Color_Select, EndColor_Select, Alpha);
						}else{
							Alpha = 255;
							JOptionPane.showMessageDialog(PhotoDataManager.this, "0\u301c255の値を入力してください！ 255を設定しました。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						}

					}catch(NumberFormatException e){
						JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	}

	private void ray_disp_tbtnActionPerformed(ActionEvent evt) {

		// Every layer control follows the layer display toggle. The tool selection is cleared so
		// no tool stays active while the layer is hidden.
		clear_ray_btn.setEnabled(ray_disp_tbtn.isSelected());
		image_ray_tbtn.setEnabled(ray_disp_tbtn.isSelected());
		tool_bombobox.setEnabled(ray_disp_tbtn.isSelected());
		pen_bold_btn.setEnabled(ray_disp_tbtn.isSelected());
		pen_color_btn.setEnabled(ray_disp_tbtn.isSelected());
		tool_bombobox.setSelectedIndex(-1);
		font_ray_tbtn.setEnabled(ray_disp_tbtn.isSelected());

		save_rayonly_btn.setEnabled(ray_disp_tbtn.isSelected());
		save_rayedimage_btn.setEnabled(ray_disp_tbtn.isSelected());

		image_panel.setRayMode(ray_disp_tbtn.isSelected());
	}

	private void imagefile_comboboxActionPerformed(ActionEvent evt) {

		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			if(IsEnableSlave){
				int selct_index = imagefile_combobox.getSelectedIndex();
				// Example path: DATA_DIR/name/bunrui/2/image/3 for list item 2 and image 3.
				String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
				File selct_file = new File(targetDir + File.separator + Integer.toString(selct_index));
				setImageAndData(selct_file);
				// Stops imagedata_name_combobox from loading the same file again while its index
				// is synced.
				IsEnablePrim = false;
				imagedata_name_combobox.setSelectedIndex(selct_index);
				IsEnablePrim = true;
			}
		}
	}

	private void search_image_name_btnActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			String message = JOptionPane.showInputDialog(PhotoDataManager.this, "検索するイメージファイル名を入力してください。", "");
			if((message != null) && !message.equalsIgnoreCase("")){
				// Matches are exact and case-sensitive. Each match is loaded in turn, and only No
				// stops the search; closing the dialog goes on to the next match.
				for(int index = 0; index < imagefile_combobox.getItemCount(); index++){
					if(((String)imagefile_combobox.getItemAt(index)).equals(message)){
						String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
						File selct_file = new File(targetDir + File.separator + Integer.toString(index));
						setImageAndData(selct_file);
						int Option = JOptionPane.showConfirmDialog(PhotoDataManager.this, "次を検索しますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
						if(Option == JOptionPane.NO_OPTION) break;
					}
				}
			}
		}
	}

	private void search_btnActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			String message = JOptionPane.showInputDialog(PhotoDataManager.this, "検索するデータ名を入力してください。", "");
			if((message != null) && !message.equalsIgnoreCase("")){
				// Same search as by image name, but over data names. The index points to the same
				// image folder.
				for(int index = 0; index < imagedata_name_combobox.getItemCount(); index++){
					if(((String)imagedata_name_combobox.getItemAt(index)).equals(message)){
						String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
						File selct_file = new File(targetDir + File.separator + Integer.toString(index));
						setImageAndData(selct_file);
						int Option = JOptionPane.showConfirmDialog(PhotoDataManager.this, "次を検索しますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
						if(Option == JOptionPane.NO_OPTION) break;
					}
				}
			}
		}
	}

	private void imagedata_name_comboboxActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			if(IsEnablePrim){
				int selct_index = imagedata_name_combobox.getSelectedIndex();
				String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
				File selct_file = new File(targetDir + File.separator + Integer.toString(selct_index));
				setImageAndData(selct_file);
				// Stops imagefile_combobox from loading the same file again while its index is
				// synced.
				IsEnableSlave = false;
				imagefile_combobox.setSelectedIndex(selct_index);
				IsEnableSlave = true;
			}
		}

	}

	private void do_move_bunrui_pop_miActionPerformed(ActionEvent evt) {

		if(!SetMoveBunruiDir.equals("") && new File(SetMoveBunruiDir).exists() && data_name_combobox.getSelectedIndex() != -1){
			// The whole bunrui folder moves under the selected data name and keeps its own folder
			// name.
			String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (new File(SetMoveBunruiDir)).getName();
			File setdir = new File(targetDir);

			RenameFolda(new File(SetMoveBunruiDir), setdir);
			// Reloads the bunrui choices so the moved folder shows up.
			setComboBoxData(bunrui_combobox, (String)File.separator + (String)data_name_combobox.getSelectedItem());
		}

	}

	private void do_move_imagedata_pop_miActionPerformed(ActionEvent evt) {

		if(!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists() && data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1){
			int Selct_ImageData_Index = jList1.getSelectedIndex();
			if(Selct_ImageData_Index != -1){

				// Both labels must hold decimal integers, or parseInt throws.
				int SumIndex = Integer.parseInt(mai_sum_l.getText());
				int BaseImageDataSum = Integer.parseInt(mai_me_l.getText());

				String[] dir = ListArray(DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem());
				// The destination index is the current total in mai_sum_l, so the moved folder is
				// appended at the end. The total is raised by one afterwards.
				String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_ImageData_Index, 10) + File.separator + "image" + File.separator + mai_sum_l.getText();

				File setdir = new File(targetDir);

				RenameFolda(new File(SetMoveImageDataDir), setdir);

				// 追加でSetMoveDirの名を次の数に設定
				File image_data_dir = new File(SetMoveImageDataDir);
				String parent_dir = image_data_dir.getParent();
				String me_dir = image_data_dir.getName();
				File filedir = new File(parent_dir);
				String[] fs = filedir.list();
				// Closes the gap left in the source parent so its numbering stays contiguous. If
				// the parent held 0..4 and 2 was moved out, 4 entries remain, so i runs from 3 to
				// 4: 3 becomes 2, then 4 becomes 3.
				for(int i = Integer.parseInt(image_data_dir.getName()) + 1; i < fs.length + 1; i++){
					String t_NowName_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i, 10);
					File NowName_Setdir = new File(t_NowName_Dir);
					String t_Change_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i-1, 10);
					File Change_Setdir = new File(t_Change_Dir);
					RenameFolda(NowName_Setdir, Change_Setdir);
				}
				mai_sum_l.setText(Integer.toString(SumIndex + 1));
			}
		}
	}

	private void do_move_list_pop_miActionPerformed(ActionEvent evt) {

		if(!SetMoveListDir.equals("") && new File(SetMoveListDir).exists() && data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1){

			String[] dir = ListArray(DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem());
			// The destination index is the entry count, so the folder is appended after the
			// existing ones. With entries 0..2 it becomes 3.
			String targetDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(dir.length,10);
			File setdir = new File(targetDir);

			RenameFolda(new File(SetMoveListDir), setdir);

			// 追加でSetMoveDirの名を次の数に設定
			File list_dir = new File(SetMoveListDir);
			String parent_dir = list_dir.getParent();
			String me_dir = list_dir.getName();
			File filedir = new File(parent_dir);
			String[] fs = filedir.list();
			// Same renumbering as for image data. Moving out list 1 of 0..3 renames 2 to 1, then 3
			// to 2.
			for(int i = Integer.parseInt(list_dir.getName()) + 1; i < fs.length + 1; i++){
				String t_NowName_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i, 10);
				File NowName_Setdir = new File(t_NowName_Dir);
				String t_Change_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i-1, 10);
				File Change_Setdir = new File(t_Change_Dir);
				RenameFolda(NowName_Setdir, Change_Setdir);
			}

			// Indices under this bunrui may have shifted, so the view is rebuilt and the list
			// selection is cleared.
			dir = ListArray(DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem());
			resetDataView();
			jList1.setSelectedIndex(-1);
		}
	}

	private void set_move_list_pop_miActionPerformed(ActionEvent evt) {

		// Only records the source path. The matching do_move action performs the move later, using
		// the selection current at that time.
		int Selct_List_Index = jList1.getSelectedIndex();
		if(Selct_List_Index != -1){
			SetMoveListDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_List_Index, 10);
			JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveListDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void set_move_imagedata_pop_miActionPerformed(ActionEvent evt) {

		int Selct_ImageData_Index = jList1.getSelectedIndex();
		// The labels are parsed before the selection check, so they must hold integers even when
		// no list item is selected.
		int SumIndex = Integer.parseInt(mai_sum_l.getText());
		int me_index = Integer.parseInt(mai_me_l.getText());
		if(Selct_ImageData_Index != -1){
			// A label of 0 means there is no image data to mark.
			if(me_index > 0){
				if(me_index > 0){
					// mai_me_l counts from 1 and folders from 0, so label 3 selects folder 2.
					SetMoveImageDataDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_ImageData_Index, 10) + File.separator + "image" + File.separator + Integer.toString(me_index - 1);
					JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveImageDataDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}

	}

	private void set_move_bunrui_pop_miActionPerformed(ActionEvent evt) {

		// Records the whole bunrui folder as the source for a later move.
		int Selct_Bunrui_Index = bunrui_combobox.getSelectedIndex();
		if(Selct_Bunrui_Index != -1){
			SetMoveBunruiDir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem();
			JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveBunruiDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
		}
	}

}

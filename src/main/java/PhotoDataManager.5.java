import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Holds one photo data set per folder tree under DATA_DIR: data name, then bunrui, then numbered
 * list items, each with numbered image folders.
 */
public class PhotoDataManager extends JFrame implements DropTargetListener {
	private JTextArea data_ta;
	private JComboBox bunrui_combobox;
	private JComboBox data_name_combobox;
	private JTextField imagedata_name_tf;
	private JPopupMenu copy_past_photodata_popup_m;
	private JMenuItem past_photodata_pop_mi;
	private JMenuItem copy_photodata_pop_mi;
	private JMenuItem cut_photodata_pop_mi;
	private JList jList1;
	private JTextArea photo_data_ta;
	private JLabel mai_sum_l;
	private JLabel mai_me_l;

	String version = "PhotoDataManager   version 0.0.9";
	String copyright = "Copyright(c) 2002-2003 Sample Studio All Rights Reserved.";

	VersionDialog version_dialog;
	private JMenuItem set_move_bunrui_pop_mi;
	private JMenuItem do_move_bunrui_pop_mi;

	FileSaver fs = new FileSaver();
	private CharCodeConvert convert = new CharCodeConvert();
	private JPopupMenu combobox_dataname_pop_m;
	private JMenuItem combo_dataname_rename_pop_mi;
	private JMenuItem combo_bunrui_rename_pop_mi;

	private String DATA_DIR = "";
	private String SetMoveBunruiDir = "";


	private void jLabel2MouseReleased(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			// Renaming a data name needs a selected entry.
			if(data_name_combobox.getSelectedIndex() != -1)
				combo_dataname_rename_pop_mi.setEnabled(true);
			else
				combo_dataname_rename_pop_mi.setEnabled(false);

			if(bunrui_combobox.getSelectedIndex() != -1){
				combo_bunrui_rename_pop_mi.setEnabled(true);
				set_move_bunrui_pop_mi.setEnabled(true);
			}else{
				combo_bunrui_rename_pop_mi.setEnabled(false);
				set_move_bunrui_pop_mi.setEnabled(false);
			}
			// Moving into a bunrui is offered only after a target has been set and that folder
			// still exists.
			if(!SetMoveBunruiDir.equals("") && (new File(SetMoveBunruiDir)).exists())
				do_move_bunrui_pop_mi.setEnabled(true);
			else
				do_move_bunrui_pop_mi.setEnabled(false);


	        combobox_dataname_pop_m.show(evt.getComponent(), evt.getX(), evt.getY());
	    }
		else{
			combobox_dataname_pop_m.setVisible(false);
		}
	}

	/**
	 * Popup menus are handled on both press and release, because isPopupTrigger is true on press
	 * on some platforms and on release on others.
	 */
	private void jLabel2MousePressed(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(data_name_combobox.getSelectedIndex() != -1)
				combo_dataname_rename_pop_mi.setEnabled(true);
			else
				combo_dataname_rename_pop_mi.setEnabled(false);

			if(bunrui_combobox.getSelectedIndex() != -1){
				combo_bunrui_rename_pop_mi.setEnabled(true);
				set_move_bunrui_pop_mi.setEnabled(true);
			}else{
				combo_bunrui_rename_pop_mi.setEnabled(false);
				set_move_bunrui_pop_mi.setEnabled(false);
			}
			if(!SetMoveBunruiDir.equals("") && (new File(SetMoveBunruiDir)).exists())
				do_move_bunrui_pop_mi.setEnabled(true);
			else
				do_move_bunrui_pop_mi.setEnabled(false);


	        combobox_dataname_pop_m.show(evt.getComponent(), evt.getX(), evt.getY());
	    }
		else{
			combobox_dataname_pop_m.setVisible(false);
		}
	}

	private void list_rename_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();
		String set_name = JOptionPane.showInputDialog(this, "新しいデータ項目名を入力してください。" ,(String)jList1.getSelectedValue());
		System.out.println("set_name"+set_name);
		// A null result means the dialog was cancelled. An empty name is ignored as well.
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;

		String list_dir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		// The item's display name is stored in the "list" file inside the folder named by its list
		// index.
		File ryne_dir = new File(list_dir + File.separator + "list");

		if( ryne_dir.exists()){			
			fs.saveFile(ryne_dir.getAbsolutePath(), convert.toUnicodeASCII(set_name));

			String[] list_data = ListArray(DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem());
			jList1.setListData(list_data);
			resetDataView();
			// Reloading the list data drops the selection, so the renamed item is selected again.
			jList1.setSelectedIndex(list_index);

			return;
		}
		JOptionPane.showMessageDialog(this,"リネームデータがありません！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
	}

	private void combo_dataname_rename_pop_miActionPerformed(ActionEvent evt) {
		String set_name = JOptionPane.showInputDialog(this, "新しいデータ名を入力してください。" ,(String)data_name_combobox.getSelectedItem());
		System.out.println("set_name"+set_name);
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;

		String renamefrom = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem();
		String renameto = DATA_DIR+File.separator+set_name;
		RenameFolda(new File(renamefrom),new File(renameto));

		// The combo is reloaded so that it shows the renamed data folder.
		setComboBoxData(data_name_combobox,"");
	}

	private void combo_bunrui_rename_pop_miActionPerformed(ActionEvent evt) {
		String set_name = JOptionPane.showInputDialog(this, "新しい分類名を入力してください。" ,(String)bunrui_combobox.getSelectedItem());
		System.out.println("set_name"+set_name);
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;
		
		String renamefrom = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem();
		String renameto = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+set_name;
		RenameFolda(new File(renamefrom),new File(renameto));

		// The old bunrui path no longer exists after the rename, so the combo is reloaded, the
		// list is emptied and the selection is cleared.
		setComboBoxData(bunrui_combobox,File.separator+(String)data_name_combobox.getSelectedItem());
		resetDataView();
		jList1.setListData(new String[]{});
		bunrui_combobox.setSelectedIndex(-1);
	}

	private void imagedata_name_tfKeyReleased(KeyEvent evt) {
		// Saves on every key release, so each keystroke rewrites the file.
		saveImageDataName();
	}

	private void saveImageDataName() {
		if(jList1.getSelectedIndex() != -1){

			// An empty image number means no image is registered, so the input is rejected and
			// cleared.
			if( !mai_me_l.getText().equals("")){
				String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);
				// The path layout is DATA_DIR/data name/bunrui/list index/image/(image number -
				// 1). Example: list item 0 showing image 1 writes to .../0/image/0/i_dataname.
				String imagedir = tempdir+File.separator+"image"+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);

				fs.saveFile(imagedir+File.separator+"i_dataname",convert.toUnicodeASCII((imagedata_name_tf.getText())));
			}else{
				JOptionPane.showMessageDialog(this,"イメージが登録されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
				imagedata_name_tf.setText("");
			}

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			imagedata_name_tf.setText("");
		}
	}


	private void photo_data_taKeyReleased(KeyEvent evt) {
		savePhotoData();
	}

	private void savePhotoData() {
		if(jList1.getSelectedIndex() != -1){

			// Without a shown image number there is no image folder to write into, so the text is
			// discarded.
			if( !mai_me_l.getText().equals("")){
				String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);
				String imagedir = tempdir+File.separator+"image"+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);

				fs.saveFile(imagedir+File.separator+"i_text",convert.toUnicodeASCII((photo_data_ta.getText())));
			}else{
				JOptionPane.showMessageDialog(this,"イメージが登録されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
				photo_data_ta.setText("");
			}

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			photo_data_ta.setText("");
		}
	}

	private void data_taKeyReleased(KeyEvent evt) {
		saveDataArea();
	}

	private void saveDataArea() {
		if(jList1.getSelectedIndex() != -1){
			// Item text goes to the "text" file in the item folder. The "i_text" and "i_dataname"
			// files belong to single images.
			String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);

			fs.saveFile(tempdir+File.separator+"text",convert.toUnicodeASCII((data_ta.getText())));

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			data_ta.setText("");
		}
	}

	private void version_miActionPerformed(ActionEvent evt) {
		version_dialog = new VersionDialog( this,"PhotoDataManager : version info",version,copyright);
		version_dialog.show();
	}

	private void quit_miActionPerformed(ActionEvent evt) {
	    Quit();
	}

	private void past_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.paste();
		// Paste changes the text without a key event, so the text must be saved explicitly here.
		// Copy leaves the text unchanged and needs no save.
		savePhotoData();
	}

	private void copy_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.copy();
	}

	private void cut_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.cut();
		savePhotoData();
	}

	private void prev_move_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		String imagedir = tempdir+File.separator+"image";

		// With image 3 shown, folders 2 and 1 swap, which moves the current image one place
		// earlier.
		String from1 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);
		String from2 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-2);

		String tmp = imagedir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		// The two image folders swap names through the temporary "-1" folder, so neither name is
		// taken while the other is being moved.
		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);

		
		//リスト選択状態を維持してデータを更新する
		setImageAndData(foldb);
	}

	private void next_move_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		String imagedir = tempdir+File.separator+"image";

		String from1 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);
		// With image 3 shown, folders 2 and 3 swap, which moves the current image one place later.
		String from2 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText()));

		String tmp = imagedir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);

		
		//リスト選択状態を維持してデータを更新する
		setImageAndData(foldb);
	}

	private void jump_pop_miActionPerformed(ActionEvent evt) {
		String str = JOptionPane.showInputDialog(this, "移動する番号を入力してください。" ,"");
		if( str == null || str.equals("") ) return ;
		
		try{
			// The labels hold 1-based image numbers, while image folders are 0-based, so each
			// value is reduced by one.
			int from_n = Integer.parseInt(mai_me_l.getText()) - 1;
			int to_n = Integer.parseInt(str) - 1;
			int max_n = Integer.parseInt(mai_sum_l.getText()) - 1;

			// A target past the last image is clamped to the last image. Only the upper bound is
			// clamped.
			if(to_n > max_n) to_n = max_n;

			int list_index = jList1.getSelectedIndex();

			String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
			String imagedir = tempdir+File.separator+"image";

			String from1 = imagedir+File.separator+ Integer.toString(from_n);
			String from2 = imagedir+File.separator+ Integer.toString(to_n);

			String tmp = imagedir+File.separator+"-1";

			File folda = new File(from1);
			File foldb = new File(from2);
			File foldtmp = new File(tmp);

			// Moves image from_n aside as "-1", shifts every image between it and to_n one step
			// toward from_n, then puts the moved image at to_n. Example: moving image 3 to 6
			// (folders 2 to 5) renames 2→-1, 3→2, 4→3, 5→4, then -1→5.
			RenameFolda(folda,foldtmp);

			if(to_n > from_n){
				for(int i= from_n; i < to_n;i++){
					RenameFolda(new File(imagedir+File.separator+Integer.toString(i+1)) , new File(imagedir+File.separator+Integer.toString(i)));
				}
			}else{
				for(int i= from_n; i > to_n;i--){
					RenameFolda(new File(imagedir+File.separator+Integer.toString(i-1)) , new File(imagedir+File.separator+Integer.toString(i)));
				}
			}

			RenameFolda(foldtmp,foldb);

			//リスト選択状態を維持してデータを更新する
			setImageAndData(foldb);
						
		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(this,"入力数字が無効です！" ,"PhotoDataManager : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
		}

	}
	
	private void past_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.paste();
		saveDataArea();
	}

	private void copy_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.copy();
	}

	private void cut_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.cut();
		saveDataArea();
	}

	private void down_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem();

		String from1 = tempdir+File.separator+Integer.toString(list_index);
		String from2 = tempdir+File.separator+Integer.toString(list_index+1);

		String tmp = tempdir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		// The list item folder swaps names with the next one through the temporary "-1" folder.
		// After the swap, the list is rebuilt from the folders.
		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);
		
		String[] list_data = ListArray(tempdir);
		jList1.setListData(list_data);
		resetDataView();

	}

	private void up_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem();

		String from1 = tempdir+File.separator+Integer.toString(list_index);
		String from2 = tempdir+File.separator+Integer.toString(list_index-1);

		String tmp = tempdir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		// The list item folder swaps names with the previous one through the temporary "-1"
		// folder.
		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);
		
		String[] list_data = ListArray(tempdir);
		jList1.setListData(list_data);
		resetDataView();
	}	

	//コピー貼り付けようのクリップボード
	private String getClipBoardData(){
    	try {
			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if (clipboardContent != null && clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				DataFlavor[] flavors = clipboardContent.getTransferDataFlavors();
				int i;
				DataFlavor stringFlavor = null;
				for (i = 0; i < flavors.length; i++)
					if (flavors[i].getRepresentationClass().equals(String.class)) {
					    stringFlavor = flavors[i];
					    break;
					}
				return ((String) clipboardContent.getTransferData(stringFlavor));
			}else
				return "";
    	} catch (Exception e) {
    	    // Any clipboard failure yields an empty string instead of an exception.
    	    return "";
    	}
	}

	/**
	 * Copy and cut need selected text. Paste needs clipboard content that offers a string flavor.
	 */
	private void photo_data_taMouseReleased(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(photo_data_ta.getSelectedText() != null){
				copy_photodata_pop_mi.setEnabled(true);
				cut_photodata_pop_mi.setEnabled(true);
			}else{
				copy_photodata_pop_mi.setEnabled(false);
				cut_photodata_pop_mi.setEnabled(false);
			}

			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if(clipboardContent != null){
				if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))
					past_photodata_pop_mi.setEnabled(true);
				else
					past_photodata_pop_mi.setEnabled(false);
			}else{
				past_photodata_pop_mi.setEnabled(false);
			}
			copy_past_photodata_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		else{
			copy_past_photodata_popup_m.setVisible(false);
		}
	}

	private void photo_data_taMousePressed(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(photo_data_ta.getSelectedText() != null){
				copy_photodata_pop_mi.setEnabled(true);
				cut_photodata_pop_mi.setEnabled(true);
			}else{
				copy_photodata_pop_mi.setEnabled(false);
				cut_photodata_pop_mi.setEnabled(false);
			}

			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if(clipboardContent != null){
				if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))
					past_photodata_pop_mi.setEnabled(true);
				else
					past_photodata_pop_mi.setEnabled(false);
			}else{
				past_photodata_pop_mi.setEnabled(false);
			}
			copy_past_photodata_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		else{
			copy_past_photodata_popup_m.setVisible(false);
		}
	}
}

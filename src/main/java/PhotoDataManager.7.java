import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PhotoDataManager extends javax.swing.JFrame implements DropTargetListener
{
	FileLoader fl = new FileLoader();
	FileSaver fs = new FileSaver();
	private CharCodeConvert convert = new CharCodeConvert();

	boolean IsEnablePrim = true;
	boolean IsEnableSlave = true;

	private String DATA_DIR = "";

	private JComboBox imagefile_combobox;
	private JLabel mai_me_l;
	private JComboBox data_name_combobox;
	private JLabel mai_sum_l;
	private JList jList1;
	private JTextField imagedata_name_tf;
	private JComboBox imagedata_name_combobox;
	private JTextArea photo_data_ta;
	private JComboBox bunrui_combobox;

	/**
	 * Each subdirectory is walked down by always taking the last subdirectory listed at each
	 * level, and only that deepest one is passed to delSingleDirectory. Plain files at this level
	 * are deleted directly. File.delete removes a directory only when it is empty, so ddir itself
	 * goes only once every child is gone.
	 */
	private void delBottomDirectory(File ddir){
		String[] children = ddir.list();
		for (int i = 0; i < children.length; i++)
		{
			File has_check = new File(ddir.getAbsolutePath()+File.separator+children[i]);

			if(has_check.isDirectory())
			{
				//最下位階層のフォルダを探して削除する
				File target = has_check;
				File deepest = has_check;
				while(target != null)
				{
					deepest = target;
					target = IsAliveDirectory(target);
				}
				delSingleDirectory(deepest);
			}
			else
			{
				has_check.delete();
			}
		}
		ddir.delete();
	}

	/**
	 * Returns the last subdirectory in list order, or null when ddir has no subdirectory.
	 * delBottomDirectory relies on that null to stop descending.
	 */
	private File IsAliveDirectory(File ddir)
	{
		File renturn_value = null;
		String[] children = ddir.list();
		for (int i = 0; i < children.length; i++)
		{
			File has_check = new File(ddir.getAbsolutePath()+File.separator+children[i]);
			if(has_check.isDirectory())
			{
				renturn_value = has_check;
			}
		}
		return renturn_value;
	}

	/**
	* イメージ追加ボタンを押すと呼ばれる。<br>
	* ファイル選択ダイアログを表示する。<br>
	*/
	private void add_photo_btnActionPerformed(ActionEvent evt)
	{
		if( ((String)data_name_combobox.getSelectedItem()!=null) && ((String)bunrui_combobox.getSelectedItem()!=null) )
		{
			//データ名が未選択
			if(data_name_combobox.getSelectedIndex()==-1 || bunrui_combobox.getSelectedIndex()==-1 || jList1.getSelectedIndex()==-1)
			{
				JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				ImageFileSelectDialog flp = new ImageFileSelectDialog(this, true);
				flp.show();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	* 保存先がきまったあとの処理。
	*/
	public boolean CopySelectFile(File return_file)
	{
		boolean return_value = false;
		if(return_file.isFile())
		{
			if(SufixCheck(return_file.getName()))
			{
				if( ((String)data_name_combobox.getSelectedItem()!=null) && ((String)bunrui_combobox.getSelectedItem()!=null) )
				{
					if(data_name_combobox.getSelectedIndex()!=-1 && bunrui_combobox.getSelectedIndex()!=-1 && jList1.getSelectedIndex()!=-1)
					{
						//目的の場所
						String image_save_dir = DATA_DIR+File.separator
												+(String)data_name_combobox.getSelectedItem()+File.separator
												+(String)bunrui_combobox.getSelectedItem()+File.separator
												+Integer.toString(jList1.getSelectedIndex(),10)+File.separator+"image";
						File image_save_dir_file = new File(image_save_dir);
						if(image_save_dir_file.exists() && image_save_dir_file.isDirectory())
						{
							String[] children = image_save_dir_file.list();

							// The new slot number equals the count of existing entries, e.g. slots
							// 0, 1 and 2 give "3". This keeps numbers contiguous only while the
							// image directory holds nothing but slot directories.
							this.addImageFile(image_save_dir+File.separator+Integer.toString(children.length),return_file);
							// Returns true only on Yes. No, a closed dialog, an unsupported suffix
							// or a missing image directory all leave the result false.
							int status = JOptionPane.showConfirmDialog(this, "登録を 終了しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
							switch (status) {
								case JOptionPane.YES_OPTION:
								{
									return_value = true;
								}
								break;
								case JOptionPane.NO_OPTION:
								{
									return_value = false;
								}
								break;
								case JOptionPane.CANCEL_OPTION:
								{
									return_value = false;
								}
								break;
							}
						}
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, return_file.getName()+" は登録できません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
		}

		return return_value;
	}

	//drag&dropのﾒｿｯﾄﾞ
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// ドラッグ処理の受け入れ
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent dte)
	{}

	public void dragOver(DropTargetDragEvent dtde)
	{}

	public void drop(DropTargetDropEvent dtde)
	{
		// ドロップ処理の受け入れ
		dtde.acceptDrop(DnDConstants.ACTION_MOVE);

		try
		{
			// ドロップアクションを取得
			if((dtde.getDropAction() & DnDConstants.ACTION_MOVE)!=0)
			{
				// ドロップ・データを取得
				List files = (List)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

				for(int i=0; i<files.size(); i++)
				{
					Object offile = files.get(i);
					System.out.println(offile.toString());
				}

				saveDropImage(files);

				Toolkit.getDefaultToolkit().beep();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Reports the drop as failed when reading the file list or storing the files throws.
			dtde.dropComplete(false);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{}

	/**
	*写真を登録する。
	*/
	private void addImageFile(String next_dir,File return_file)
	{
		File download_dir_file = new File(next_dir);
		// An existing slot is never overwritten; the copy is refused so stored images keep their
		// numbers.
		if (! download_dir_file.exists() )
		{
			download_dir_file.mkdir();
			if (download_dir_file.exists())
			{
				long last_modify_date = return_file.lastModified();

				//上記のドロップ先ファイル登録
				String target = return_file.toString();//ここで取り込み先指定
				String source = download_dir_file.getAbsolutePath()+File.separator+return_file.getName();//ここで登録先指定

				copyFileByChannel(target, source, last_modify_date);

				// Every slot starts with an empty description file and an empty name file, which
				// setImageAndData later loads.
				fs.saveFile(download_dir_file.getAbsolutePath()+File.separator+"i_text","");
				fs.saveFile(download_dir_file.getAbsolutePath()+File.separator+"i_dataname","");
				// mai_sum_l holds the image count and must parse as an int; it is raised only
				// after a slot was really created.
				mai_sum_l.setText(Integer.toString( Integer.parseInt(mai_sum_l.getText())+1 ));
			}
			else
			{
				JOptionPane.showMessageDialog(this, "保存データが作成されませんでした！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "データが存在します！　登録を中止します。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	*ファイル名から拡張子返す。
	*/
	protected String getSuffix(String filename)
	{
		String suffix = "";

		int i = filename.lastIndexOf('.');

		// i > 0 treats a leading dot as no suffix, and the length check treats a trailing dot the
		// same way. "A.JPG" gives "jpg", while ".png" and "a." give "".
		if (i > 0 && i < filename.length() -1)
		{
			suffix = filename.substring(i+1).toLowerCase();
		}
		return suffix;
	}


	/*
	 * ファイル名sCheckの拡張子が登録可能な画像形式(jpg, jpeg, gif, png)かを判定します
	 * 登録可能な場合は true、違う場合は false を返します
	 */
	private boolean SufixCheck(String sCheck)
	{
		boolean return_value = false;

		String suffix = getSuffix(sCheck);
		if (suffix.equals("jpg") ||
			suffix.equals("jpeg") ||
			suffix.equals("gif") ||
			suffix.equals("png"))
		{
			return_value = true;
		}

		return return_value;
	}



	/**
	*DnDの登録ファイル保存。
	*/
	private void saveDropImage(List files)
	{
		if( ((String)data_name_combobox.getSelectedItem()!=null) && ((String)bunrui_combobox.getSelectedItem()!=null) )
		{
			//データ名が未選択
			if(data_name_combobox.getSelectedIndex()==-1 || bunrui_combobox.getSelectedIndex()==-1 || jList1.getSelectedIndex()==-1)
			{
				JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				//目的の場所
				String image_save_dir = DATA_DIR+File.separator
										+(String)data_name_combobox.getSelectedItem()+File.separator
										+(String)bunrui_combobox.getSelectedItem()+File.separator
										+Integer.toString(jList1.getSelectedIndex(),10)+File.separator+"image";
				File image_save_dir_file = new File(image_save_dir);
				String[] children = image_save_dir_file.list();

				int file_no = children.length;

				int file_check_no = 0;
				for(int i=0; i<files.size(); i++)
				{
					Object offile = files.get(i);
					File file = new File(offile.toString());

					String lins = (new File(file.toString()).getName());
					if(!SufixCheck(lins))
					{//イメージデータとして登録許可されていないsuffix

						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(this, lins+" は登録できません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						// Rejected files lower the offset so that accepted files take consecutive
						// numbers. With 5 existing slots and a drop of a.png, b.txt and c.jpg, a
						// goes to 5, b is skipped, and c goes to 5+2-1=6.
						file_check_no--;
					}
					else if(file.isFile())
					{
						if(image_save_dir_file.exists() && image_save_dir_file.isDirectory())
						{
							this.addImageFile(image_save_dir+File.separator+Integer.toString(file_no+i+file_check_no),file);

						}
						else
						{
							JOptionPane.showMessageDialog(this, "データディレクトリが存在していません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						}
					}

					this.setTitle("PhotoDataManager : データ読み込み中... (" + Integer.toString(i+1,10) + "/" + Integer.toString(files.size() + 1 ,10) + ")");
				}

				// Refreshes the view from the list item directory, one level above "image".
				this.setDataBaseData(DATA_DIR+File.separator
									+(String)data_name_combobox.getSelectedItem()+File.separator
									+(String)bunrui_combobox.getSelectedItem()+File.separator
									+Integer.toString(jList1.getSelectedIndex(),10));

				this.setTitle("PhotoDataManager");
			}
		}
	}


	/**
	* ファイルコピーするメゾット
	*/
	private boolean copyFileByChannel(String from,String to,long last_modify_date)
	{
		try
		{
			// チャンネルの取得
			FileChannel src = (new FileInputStream(from)).getChannel();
			FileChannel dest	= (new FileOutputStream(to)).getChannel();

			// A 1,000,000-byte buffer is reused for each chunk. clear readies it for reading and
			// flip readies the bytes just read for writing. read returns -1 only at end of file.
			ByteBuffer buff = ByteBuffer.allocateDirect(1000000);

			//	バッファ
			while(true)
			{
				buff.clear();
				int eof = src.read(buff);  //ファイルの終端かどうかのチェック
				if (eof < 0)  break;             //ファイルの終端に来た場合はループを抜ける
				buff.flip();
				dest.write(buff);
			}

			dest.close();
			src.close();

			File to_file =  (new File(to));
			// The source timestamp is applied after both channels are closed, so the copy keeps
			// the original modification time.
			to_file.setLastModified(last_modify_date);

			return true;
		}
		catch(FileNotFoundException exception)
		{
			exception.printStackTrace();
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
		}
		catch(IllegalArgumentException exception)
		{
			exception.printStackTrace();
		}
		catch(SecurityException exception)
		{
			exception.printStackTrace();
		}
		// Every caught failure ends here as false with no dialog.
		return false;
	}



	/**
	 * imagefile is a slot directory whose name must parse as an int. A directory that does not
	 * exist leaves the view unchanged, so navigation that steps past either end does nothing.
	 */
	private void setImageAndData(File imagefile)
	{
		//イメージファイルのセット
		if(imagefile.exists() && imagefile.isDirectory())
		{
			photo_data_ta.setText("");
			imagedata_name_tf.setText("");
			setImage(null,null);
			String data = "";
			File image_file = null;
			File ray_file = null;
			String[] children = imagefile.list();
			for(int i=0; i<children.length; i++)
			{
				if(children[i].equals("i_text"))
				{
					//データセット
					data = fl.loadFile(imagefile.getAbsolutePath()+File.separator+"i_text");
					photo_data_ta.setText(convert.to16Unicode(data));
				}
				else if(children[i].equals("i_dataname"))
				{
					//画像登録名セット
					data = fl.loadFile(imagefile.getAbsolutePath()+File.separator+"i_dataname");
					imagedata_name_tf.setText(convert.to16Unicode(data));
				}
				else if(this.SufixCheck(children[i]))
				{
					image_file = new File(imagefile.getAbsolutePath()+File.separator+children[i]);
					// mai_me_l shows the 1-based position: slot "4" displays "5". The navigation
					// buttons depend on this offset.
					mai_me_l.setText(Integer.toString( Integer.parseInt(imagefile.getName())+1));
				}
				else if(getSuffix(children[i]).equals("ray"))
				{
					ray_file = new File(imagefile.getAbsolutePath()+File.separator+children[i]);
				}
			}

			setImageFileData( image_file,
								ray_file);
			// setSelectedIndex notifies combo box listeners, so both flags are lowered only while
			// the two boxes are moved to this slot. Both boxes are assumed to list one entry per
			// slot, in slot order.
			IsEnablePrim = false;
			IsEnableSlave = false;
			imagedata_name_combobox.setSelectedIndex(Integer.parseInt(imagefile.getName()));
			imagefile_combobox.setSelectedIndex(Integer.parseInt(imagefile.getName()));
			IsEnablePrim = true;
			IsEnableSlave = true;

		}
	}

	private void last_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_sum_l.getText());

		// The count minus one is the last slot: 12 images give slot 11.
		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-1));

		setImageAndData(imagefile);
	}

	private void first_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		// The first image is always slot 0.
		int number = 1;

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-1));

		setImageAndData(imagefile);
	}

	private void prev_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		// The label is 1-based, so minus 2 is the previous slot: label "5" (slot 4) gives slot 3.
		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-2));

		setImageAndData(imagefile);
	}

	private void next_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		// The 1-based label text read as a 0-based slot already points one ahead: label "5" opens
		// slot 5.
		File imagefile = new File(image_save_dir+File.separator+mai_me_l.getText());

		setImageAndData(imagefile);
	}

	private void next100_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		int max_index = Integer.parseInt(mai_sum_l.getText())-1;

		int number = Integer.parseInt(mai_me_l.getText());

		// Jumps are clamped to the last slot. With 150 images and label "80", slot 179 becomes
		// 149.
		int myindex = (number -1)+100;

		if(myindex>max_index)
		{
			myindex = max_index;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	private void prev_100_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		// Jumps are clamped to slot 0. Label "50" gives -51, which becomes 0.
		int myindex = (number -1)-100;

		if(myindex<0)
		{
			myindex = 0;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	private void next10_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		int max_index = Integer.parseInt(mai_sum_l.getText())-1;

		int number = Integer.parseInt(mai_me_l.getText());

		// Same clamp as the 100 step. With 15 images and label "10", slot 19 becomes 14.
		int myindex = (number -1)+10;

		if(myindex>max_index)
		{
			myindex = max_index;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	private void prev10_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+(String)data_name_combobox.getSelectedItem()+File.separator
								+(String)bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		// Label "5" gives -6, which becomes slot 0.
		int myindex = (number -1)-10;

		if(myindex<0)
		{
			myindex = 0;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}



	private void del_bunrui_btnActionPerformed(ActionEvent evt)
	{
		int status = JOptionPane.showConfirmDialog(this, "”選択 分類 ”の全リストとリスト内の全データを削除しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
		switch (status) {
			case JOptionPane.YES_OPTION:
			{
				// Only Yes acts, and a data name and classification must both be selected. The
				// list is cleared because its items lived under the deleted directory.
				if(data_name_combobox.getSelectedIndex()!=-1 && bunrui_combobox.getSelectedIndex()!=-1)
				{
					this.delAllDirectory(new File(DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+(String)bunrui_combobox.getSelectedItem()));
					this.setComboBoxData(bunrui_combobox,File.separator+(String)data_name_combobox.getSelectedItem());
					resetDataView();
					String[] blank = new String[0];
					jList1.setListData(blank);
					bunrui_combobox.setSelectedIndex(-1);
				}
			}
			break;
		}
	}

	private void add_bunrui_btnActionPerformed(ActionEvent evt)
	{
		//データ名が未選択
		if(data_name_combobox.getSelectedIndex()==-1)
		{
			JOptionPane.showMessageDialog(this, "登録名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			String download_file_name = JOptionPane.showInputDialog(this, "分類名を入力してください。");
			// A null result means the dialog was cancelled; empty names are rejected too.
			if(download_file_name != null && !download_file_name.equals(""))
			{
				String write_dir = DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()+File.separator+download_file_name;
				File write_dir_file = new File(write_dir);
				// An existing directory with this name is never reused or replaced.
				if (write_dir_file.exists() )
				{
					JOptionPane.showMessageDialog(this, "既に”"+download_file_name+" ”は使用されています！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					write_dir_file.mkdir();
					this.setComboBoxData(bunrui_combobox,File.separator+(String)data_name_combobox.getSelectedItem());
				}
			}
		}
	}


	private void del_data_name_btnActionPerformed(ActionEvent evt)
	{
		int status = JOptionPane.showConfirmDialog(this, "”選択データ名 ”の全分類の全リストとリスト内の全データを削除しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
		switch (status) {
			case JOptionPane.YES_OPTION:
			{
				// Removes every classification and item under the data name, then clears all three
				// selectors so none points into the deleted tree.
				if(data_name_combobox.getSelectedIndex()!=-1)
				{
					this.delAllDirectory(new File(DATA_DIR+File.separator+(String)data_name_combobox.getSelectedItem()));
					resetDataView();
					this.setComboBoxData(data_name_combobox,"");
					data_name_combobox.setSelectedIndex(-1);
					bunrui_combobox.setSelectedIndex(-1);
					String[] blank = new String[0];
					jList1.setListData(blank);
				}
			}
			break;
		}
	}
}

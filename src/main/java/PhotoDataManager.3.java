import java.awt.Color;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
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
 * Main frame that lays text or an image over the selected photo, keeps numbered undo/redo
 * snapshots of that layer, and exports the layer alone or merged as PNG.
 */
public class PhotoDataManager extends JFrame implements DropTargetListener{

    //ImagePanel Variables
    private ImagePanel image_panel;
    
    //レイヤー変数
    private boolean IsEnableUdRd=false;
    /**
     * Counts the steps taken back from the newest snapshot. At 0 the newest snapshot is shown.
     */
    private int NowUndoRedoCount=0;
    private String SaveRayedImageName="";
    private String SaveOnlyRayName="";
    private String RayString="";
    private String RayFontName="Serif";
    private String RayBold="";
    private int FontSize=50;
    /**
     * Text rotation in degrees, converted to radians before use.
     */
    private int RotFont=0;
    private int FrameSize=1;
    
    
    /**
     * Index of the newest snapshot file. It starts at -1.
     */
    private int NowSaveUDCount=-1;
    
    //------------$Class variables (declare here)----------------
    private String DATA_DIR="";
    /**
     * Prefix for snapshot files, joined to the index with no separator, so it must end with one.
     */
    private String UNDO_REDO_DIR_FS="";
    private javax.swing.JComboBox imagefile_combobox;
    private javax.swing.JLabel mai_me_l;
    /**
     * Together with bunrui_combobox and the jList1 index, this names the nested folders under
     * DATA_DIR that lead to each image folder.
     */
    private javax.swing.JComboBox data_name_combobox;
    private javax.swing.JToggleButton font_ray_tbtn;
    private javax.swing.JComboBox tool_bombobox;
    private javax.swing.JToggleButton image_ray_tbtn;
    private javax.swing.JButton motonimodosu_btn;
    private javax.swing.JButton yarinaosi_btn;
    private javax.swing.JList jList1;
    private javax.swing.JComboBox bunrui_combobox;
    
    private void motonimodosu_btnActionPerformed(ActionEvent evt) {
        // Undo does nothing until IsEnableUdRd is set, while redo has no such check.
        if(IsEnableUdRd){
        // Index -1 leaves the tool combo box with nothing selected.
        tool_bombobox.setSelectedIndex(-1);
        if(NowUndoRedoCount<this.NowSaveUDCount){
            ++NowUndoRedoCount;
            yarinaosi_btn.setEnabled(true);
            // The snapshot index counts back from the newest one. With NowSaveUDCount 3, the first
            // undo moves the counter to 1 and reads 2.udrd, and the third undo reads 0.udrd.
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            // The restored snapshot is also written over pdm.ray, so the layer file on disk
            // follows undo and redo, and both export methods read that same file.
            this.saveRayerUndoRedoImage(bimg);
        }else{
            ++NowUndoRedoCount;
            if(NowSaveUDCount!=0||NowSaveUDCount-NowUndoRedoCount!=0){
                motonimodosu_btn.setEnabled(false);
            }else
                motonimodosu_btn.setEnabled(true);
            // Redo is enabled here only when the counter has just passed NowSaveUDCount by one.
            if(NowSaveUDCount-NowUndoRedoCount==-1)
                yarinaosi_btn.setEnabled(true);
            
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }
        }
    }
    
    private void yarinaosi_btnActionPerformed(ActionEvent evt){
        tool_bombobox.setSelectedIndex(-1);
        // Redo moves the counter back toward 0. Reaching 0 reloads the newest snapshot and
        // disables redo, since nothing is newer.
        if(NowUndoRedoCount>1){
            --NowUndoRedoCount;
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }else{
            --NowUndoRedoCount;
            yarinaosi_btn.setEnabled(false);
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }
        // Undo stays enabled while the counter is at most NowSaveUDCount + 1 and is disabled
        // beyond that.
        if(NowUndoRedoCount<=NowSaveUDCount){
            motonimodosu_btn.setEnabled(true);
        }else if(NowUndoRedoCount==NowSaveUDCount+1){
            motonimodosu_btn.setEnabled(true);
        }else{
            motonimodosu_btn.setEnabled(false);
        }
    }
    
    /**
     * Writes the given layer as PNG to DATA_DIR/<data name>/<bunrui>/<list
     * index>/image/<page-1>/pdm.ray. The failures listed below are shown or printed, not rethrown.
     */
    protected void saveRayerUndoRedoImage(BufferedImage bimg){
        try {           
            int index=this.jList1.getSelectedIndex();
            // With nothing selected in jList1 the index is -1, which becomes a folder named "-1".
            String save_path=new StringBuffer().append(DATA_DIR).
                    append(File.separator).append((String)this.data_name_combobox.
                    getSelectedItem()).append(File.separator).append((String)this.bunrui_combobox.
                    getSelectedItem()).append(File.separator).append(Integer.toString(index,10)).
                    append(File.separator).append("image").toString();
            // The label holds a one-based page number and the folder is zero-based, so text "3"
            // writes into image/2. Non-numeric text throws NumberFormatException, which the
            // IllegalArgumentException handler below prints.
            int a=Integer.parseInt(this.mai_me_l.getText()) - 1;            
            save_path = new StringBuffer().append(save_path).append(File.separator).
                append(Integer.toString(a,10)).append(File.separator).append(
                "pdm.ray").toString();
            
            // A null image makes ImageIO.write throw IllegalArgumentException, which is caught
            // below. The file is always PNG-encoded whatever its name.
            ImageIO.write(bimg,"png",new File(save_path));
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads UNDO_REDO_DIR_FS + index + ".udrd" with no separator added between them. It returns
     * null when the file is absent or a caught failure occurs, and callers hand that null straight
     * to the panel.
     */
    private BufferedImage readSavedRayImage(int index){
        try {
            BufferedImage bimg=null;
            File ud_file=new File(new StringBuffer().append(UNDO_REDO_DIR_FS).
                    append(Integer.toString(index,10)).
                    append(".udrd").toString());
            if(ud_file!=null&&ud_file.exists()){
                bimg=ImageIO.read(ud_file);
            }
            return bimg;
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private void save_rayedimage_btnActionPerformed(ActionEvent evt) {
        // Cancel returns null and empty input is ignored. "*.png" is only the prefilled text and
        // is accepted as typed if left unchanged.
        String file_name = javax.swing.JOptionPane.showInputDialog(this,"保存名を入力してください。" ,"*.png");
        if(file_name!=null&&!file_name.equalsIgnoreCase("")){
            // Page text "0" means no image is selected, so a warning is shown instead.
            if(!this.mai_me_l.getText().equals("0")){
                // The chosen name reaches SaveRayedImageFolda through this field, not as an
                // argument.
                this.SaveRayedImageName=file_name;
                RayedImageSaveDialog jd=new RayedImageSaveDialog(this,true);
                jd.setVisible(true);
            }else
                javax.swing.JOptionPane.showMessageDialog(this,
                        "イメージデータが選択されていません！",
                        "PhotoDataManager : WARNING MESSAGE",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Merges the layer into the selected image and writes the result as PNG into saved_folda under
     * SaveRayedImageName.
     */
    protected void SaveRayedImageFolda(File saved_folda){
        StringBuffer sb=new StringBuffer();
        int a=Integer.parseInt(this.mai_me_l.getText()) - 1;
        sb.append(DATA_DIR).append(File.separator).append((String)this.data_name_combobox.
                getSelectedItem()).append(File.separator).append((String)this.bunrui_combobox.
                getSelectedItem()).append(File.separator).append(Integer.toString(this.jList1.
                getSelectedIndex(),10)).append(File.separator).append("image");
        sb.append(File.separator).append(Integer.toString(a));
        // The source is the file chosen in imagefile_combobox, in the same image/<page-1> folder
        // that holds pdm.ray.
        sb.append(File.separator).append((String)imagefile_combobox.getSelectedItem());
        String original_filepath=sb.toString();
        
        sb=new StringBuffer();
        sb.append(DATA_DIR).append(File.separator).append((String)this.data_name_combobox.
                getSelectedItem()).append(File.separator).append((String)this.bunrui_combobox.
                getSelectedItem()).append(File.separator).append(Integer.toString(this.jList1.
                getSelectedIndex(),10)).append(File.separator).append("image");
        sb.append(File.separator).append(Integer.toString(a));
        sb.append(File.separator).append("pdm.ray");
        String ray_filepath=sb.toString();
        
        sb=new StringBuffer();
        sb.append(saved_folda.getAbsolutePath()).append(File.separator).append(this.SaveRayedImageName);
        String save_folda_rayed=sb.toString();
        
        long timemillis=new File(ray_filepath).lastModified();
        try {
        
            File save_folda_rayed_file=new File(save_folda_rayed);
            File original_file=new File(original_filepath);
            File ray_file=new File(ray_filepath);

            // Both the source image and pdm.ray must exist as files. If either is missing, a
            // warning is shown and nothing is written.
            if(original_file.isFile()){
                if(ray_file.isFile()){
                    BufferedImage bimg=ImageIO.read(original_file);
                    BufferedImage bimg_ray=ImageIO.read(ray_file);
                    // Draws the layer onto the source image in memory at 0,0 with an identity
                    // scale. Under the default source-over composite, transparent layer pixels
                    // leave the source visible. If ImageIO finds no reader, bimg is null and the
                    // NullPointerException handler only prints it.
                    bimg.createGraphics().drawImage(bimg_ray,
                            new AffineTransformOp(AffineTransform.getScaleInstance(1,1),
                            AffineTransformOp.TYPE_BILINEAR), 0, 0 );
                    
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).append(this.SaveRayedImageName).toString();
                    // append a number to the name until it does not clash with an existing file
                    int count=1;
                    // The first candidate is the name exactly as typed. After that, count 1, 2, 3
                    // and so on is tried, each giving getFileNameOnly(name) followed by the count
                    // and ".png", until no file of that name exists.
                    while(new File(save_folda_rayed).exists()){
                        if(count<10)
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        else if(count<100)
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        else
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        ++count;
                    }
                        
                    save_folda_rayed_file=new File(save_folda_rayed);
                    ImageIO.write(bimg,"png",save_folda_rayed_file);
                }
                else
                    JOptionPane.showMessageDialog(this,"レイヤーが読み込めません","PhotoDataManager : WARNING MESSAGE",
                        JOptionPane.WARNING_MESSAGE);
            }else
                JOptionPane.showMessageDialog(this,"イメージが読み込めません","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.SaveOnlyRayName="";
    }
    
    private void save_rayonly_btnActionPerformed(ActionEvent evt) {
        String file_name = javax.swing.JOptionPane.showInputDialog(this,"保存名を入力してください。" ,"*.png");
        if(file_name!=null&&!file_name.equalsIgnoreCase("")){
            if(!this.mai_me_l.getText().equals("0")){
                // The name reaches SaveRayImageFolda through this field.
                this.SaveOnlyRayName=file_name;
                RayImageSaveDialog jd=new RayImageSaveDialog(this,true);
                jd.setVisible(true);
            }else
                javax.swing.JOptionPane.showMessageDialog(this,
                        "イメージデータが選択されていません！",
                        "PhotoDataManager : WARNING MESSAGE",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Exports the layer file alone into saved_folda under SaveOnlyRayName.
     */
    protected void SaveRayImageFolda(File saved_folda){
        int a=Integer.parseInt(this.mai_me_l.getText()) - 1;
        String ray_filepath=new StringBuffer().append(DATA_DIR).append(File.separator).
                append((String)this.data_name_combobox.getSelectedItem()).append(File.separator).
                append((String)this.bunrui_combobox.getSelectedItem()).append(File.separator).
                append(Integer.toString(this.jList1.getSelectedIndex(),10)).append(File.separator).
                append("image").append(File.separator).append(Integer.toString(a)).
                append(File.separator).append("pdm.ray").toString();
        
        String save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                append(File.separator).append(this.SaveOnlyRayName).toString();
        
        long timemillis=new File(ray_filepath).lastModified();
        
        try {
        
            File save_folda_rayed_file=new File(save_folda_rayed);
            
            // The layer is decoded and re-encoded as PNG rather than copied byte for byte. A
            // missing pdm.ray raises an IOException that is only printed.
            BufferedImage original_bimg=ImageIO.read(new File(ray_filepath));
            
            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                    append(File.separator).append(this.SaveOnlyRayName).toString();
            // append a number to the name until it does not clash with an existing file
            int count=1;
            while(new File(save_folda_rayed).exists()){
                if(count<10)
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                else if(count<100)
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                else
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                ++count;
            }
            
            save_folda_rayed_file=new File(save_folda_rayed);
            ImageIO.write(original_bimg,"png",save_folda_rayed_file);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Clearing the name means each layer export needs a new name from the prompt.
        this.SaveOnlyRayName="";    
    }
    
    private void font_ray_tbtnActionPerformed(ActionEvent evt) {
        tool_bombobox.setSelectedIndex(-1);
        // Each accepted answer is stored before the next prompt, so cancelling a later step keeps
        // the earlier values as the next defaults. Cancel or empty input after the text step ends
        // the chain without placing anything.
        if(this.font_ray_tbtn.isSelected()){
            String s=JOptionPane.showInputDialog(this,"文字を入力してください。" ,this.RayString);
            if(s!=null&&!s.equalsIgnoreCase("")){
                this.RayString=s;
                String fontname = javax.swing.JOptionPane.showInputDialog(this,
                        "フォント名を入力してください。(Serif , SansSerif , Monospaced)" ,this.RayFontName);
                if(fontname!=null&&!fontname.equalsIgnoreCase("")){
                    this.RayFontName=fontname;
                    String rayBold = javax.swing.JOptionPane.showInputDialog(this,
                            "書体を入力してください。（plain , bold , italic , bolditalic）" ,this.RayBold);
                    if(rayBold!=null&&!rayBold.equalsIgnoreCase(""))
                        if(rayBold.equalsIgnoreCase("plain")||rayBold.equalsIgnoreCase("bold")||
                                rayBold.equalsIgnoreCase("italic")||rayBold.equalsIgnoreCase("bolditalic")){
                            // The style is accepted case-insensitively but stored as typed, so
                            // "Bold" is passed on unchanged.
                            this.RayBold=rayBold;
                            String fontsize=JOptionPane.showInputDialog(this,"文字サイズを入力してください。" ,Integer.toString(this.FontSize,10));
                            if(fontsize!=null&&!fontsize.equalsIgnoreCase("")){
                                try {
                                    this.FontSize=Integer.parseInt(fontsize,10);
                                    String rottype = javax.swing.JOptionPane.showInputDialog(this,
                                            "文字回転角度を入力してください。" ,Integer.toString(this.RotFont,10));
                                    if(rottype!=null&&!rottype.equalsIgnoreCase("")){
                                        try {
                                            this.RotFont=Integer.parseInt(rottype,10);
                                            // Converts degrees to radians, so 90 becomes π/2,
                                            // about 1.5708.
                                            double rotated_theta=((double)this.RotFont/(double)180)*Math.PI;
                                            if(javax.swing.JOptionPane.showConfirmDialog(this,
                                                    "縁取りをしますか？",
                                                    "PhotoDataManager : INFORMATION MESSAGE",
                                                    JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                                                // Cancelling the color chooser returns null, and no
                                                // framed text is placed.
                                                Color cr=JColorChooser.showDialog(this,"フレーム色の選択", Color.BLACK);
                                                if(cr!=null){
                                                    String frame_size=JOptionPane.showInputDialog(this,"フレームサイズを入力してください。" ,Integer.toString(this.FrameSize,10));
                                                    if(frame_size!=null&&!frame_size.equalsIgnoreCase("")){
                                                        // A non-numeric frame size falls into the inner
                                                        // NumberFormatException handler.
                                                        this.FrameSize=Integer.parseInt(frame_size,10);
                                                        this.image_panel.setPastRayFrameString(RayString,
                                                                RayFontName, RayBold, FontSize, rotated_theta, cr, FrameSize);
                                                    }
                                                }
                                            }else
                                                this.image_panel.satPastRayString(RayString,
                                                        RayFontName, RayBold, FontSize, rotated_theta);
                                        }
                                        catch (NumberFormatException e) {
                                            JOptionPane.showMessageDialog(this,
                                                "入力数字が無効です！",
                                                "PhotoDataManager : WARNING MESSAGE",
                                                JOptionPane.WARNING_MESSAGE);
                                        }
                                    }
                                }
                                catch (NumberFormatException e) {
                                    JOptionPane.showMessageDialog(this,
                                            "入力数字が無効です！",
                                            "PhotoDataManager : WARNING MESSAGE",
                                            JOptionPane.WARNING_MESSAGE);
                                } 
                            }
                        }else
                            JOptionPane.showMessageDialog(this,
                                "入力書体が無効です！",
                                "PhotoDataManager : WARNING MESSAGE",
                                JOptionPane.WARNING_MESSAGE);
                }   
            }else
                JOptionPane.showMessageDialog(this,
                        "入力文字が無効です！",
                        "PhotoDataManager : WARNING MESSAGE",
                        JOptionPane.WARNING_MESSAGE);
        }else{
            // Deselecting the toggle calls the no-argument satPastRayString without any prompts.
            this.image_panel.satPastRayString();
        }
    }
    
    private void clear_ray_btnActionPerformed(ActionEvent evt) {
        // Only YES clears the layer. NO or closing the dialog leaves it as it is.
        if(javax.swing.JOptionPane.showConfirmDialog(this,
                "レイヤーをクリアしますか？",
                "PhotoDataManager : INFORMATION MESSAGE",
                javax.swing.JOptionPane.YES_NO_OPTION
            )==javax.swing.JOptionPane.YES_OPTION)
        {
            this.image_panel.clearRayer();
        }
    }
    
    private void image_ray_tbtnActionPerformed(ActionEvent evt) {
        if(this.image_ray_tbtn.isSelected()){
            RayImageFileSelectDialog jd=new RayImageFileSelectDialog(this,true);
            jd.setVisible(true);
        }else{
            // Deselecting the toggle calls the no-argument satPastRayImage instead of opening the
            // file dialog.
            this.image_panel.satPastRayImage();
        }
    }
    
}

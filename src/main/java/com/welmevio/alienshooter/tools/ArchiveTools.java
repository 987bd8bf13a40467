/*
 * Static helpers for files on the device: they check whether a path exists, open a file for
 * reading and writing after creating it and any missing parent folders, and create folders or
 * files under the external storage root. No state is kept between calls. Failures are printed and
 * handed back as a null, a false or a file that may still not exist, rather than thrown.
 */
package com.welmevio.alienshooter.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <p>Title: ArchiveTools</p>
 * <p>Description: 读写文件工具</p>
 */
public class ArchiveTools {
    /**
     * RandomAccessFile mode: read and write, with every change to the file's contents written to
     * storage synchronously.
     */
    public  static final String     MODE_RWD            = "rwd";

    public  ArchiveTools() {

    }
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* File Methods                                                                                                                                     */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 目标文件是否存在
     * @参数: sPath 目标文件路径名称
     * @返回: boolean
     */
    public static boolean            isExists(String sPath) {
        boolean                     tmp_bIsExists       = false;
        File                        tmp_file            = new File(sPath);
        if(tmp_file.exists()) {
            tmp_bIsExists           = true;
        }
        return                      tmp_bIsExists;
    }
    /*
     * @功能: 打开文件
     * @参数: sPath 目标文件路径名称
     * @返回: RandomAccessFile
     */
    public static RandomAccessFile   openFile(String sPath) {
        // A path with no parent folder gives a null parent; the exception that follows is caught
        // like any other, so the caller gets null.
        File                        tmp_file            = new File(sPath);
        RandomAccessFile            raf                 = null;
        try {
            if(!tmp_file.exists()) {
                if(!tmp_file.getParentFile().exists()) {
                    tmp_file.getParentFile().mkdirs();
                }
                // 创建文件
                tmp_file.createNewFile();
            }
            // Reached only once the file exists; opening does not truncate, so existing content is
            // kept and the position starts at offset 0.
            raf                     = new RandomAccessFile(tmp_file, MODE_RWD);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return                      raf;
    }

/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
/*                                                                                                                                                  */
/* SDcard Methods                                                                                                                                   */
/*                                                                                                                                                  */
/*                                                                                                                                                  */
/*--------------------------------------------------------------------------------------------------------------------------------------------------*/
    /*
     * @功能: 在SD卡创建⽂件夹
     * @参数: sFolder 目录名
     */
    public static boolean           createFolderInSD(String sFolder) {
        // Starts true so that an existing folder counts as success; otherwise the result of mkdirs
        // is returned.
        boolean                     tmp_bFinish         = true;
        File                        tmp_file            = new File(getSDpath() + File.separator + sFolder);
        if(!tmp_file.exists()) {
            tmp_bFinish             = tmp_file.mkdirs();
        }
        return                      tmp_bFinish;
    }
    /*
     * @功能: 创建⼀个⽂件
     * @参数: sPath 路径
     * @参数: sFileName ⽂件名称
     */
    public static File              createFileInSD(String sPath, String sFileName) {
        // The File object is returned whether or not creation succeeded, so a caller needing the
        // file must check exists itself.
        File                        tmp_file            = new File(sPath + File.separator + sFileName);
        if(!tmp_file.exists()) {
            try {
                if(!tmp_file.getParentFile().exists()) {
                    tmp_file.getParentFile().mkdirs();
                }
                // 创建文件
                tmp_file.createNewFile();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
        return                      tmp_file;
    }
    /*
     * @功能: 取得SD卡路径
     */
    public static String            getSDpath() {
        String                      tmp_sSDpath         = null;
        // Storage counts only in the MEDIA_MOUNTED state; read-only, removed or unmounted storage
        // yields null.
        boolean                     tmp_bHasSD          = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(tmp_bHasSD) {
            File                    tmp_fileSD          = Environment.getExternalStorageDirectory();
            tmp_sSDpath             = tmp_fileSD.toString();
        }
        return                      tmp_sSDpath;
    }
}

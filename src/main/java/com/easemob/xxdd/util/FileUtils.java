/*
 * Static helpers for files under SDPATH, a directory on external storage fixed when the class
 * loads. They check existence, create directories, save JPEGs, copy files and close streams.
 * Failures are printed or ignored rather than thrown, except in createSDDir.
 */
package com.easemob.xxdd.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用在外部存储上的目录 SDPATH; 只给名字的文件和目录都放在它下面
 */
public class FileUtils {

	/**
	 * Ends with a slash, so names are appended directly; the field is public and not final.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xxdd/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		// An existing directory is returned as is; one that cannot be created raises IOException.
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}

	/**
	 * 在 SDPATH 下建目录 (已存在时不变)
	 */
	public static File creatFile(String dirName) {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists()) {
			// Unlike createSDDir, a failed mkdirs goes unnoticed here.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 保存为 SDPATH + picName + ".jpg"
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File f = new File(SDPATH, picName + ".jpg");
			// picName may contain subdirectories, such as "a/b", which are created here.
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of input, which ends the loop; an existing target is
			// truncated before writing.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the stream or socket, if any; a failed close is only logged.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

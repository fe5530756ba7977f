/*
 * Shows a network image in an ImageView and uses a file on local storage as its cache. Each
 * getBitmap turns .gif in the file name into .jpg and shows that file if it exists. Otherwise it
 * downloads on the calling thread through WebService or WebService2, shows the result and writes
 * it back with saveBitmap. A failed download shows the default image instead. StreamTool gathers
 * the downloaded bytes in memory.
 */
package com.easemob.xxdd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader{
	static int inSampleSize;


	/**
	 * 用途：加载网络图片，本地已有缓存文件时直接使用
	 * 参数：URL地址， ImageView控件， 本地缓存文件路径
	 **/
	public static void getBitmap(String urlPath, ImageView image, String fileName){
		// Example: /sd/a.gif becomes /sd/a.jpg, and saveBitmap later picks JPEG from that
		// extension. Names without .gif stay as given.
		String path = fileName.replace(".gif", ".jpg");
		File file = new File(path);
		if(file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			image.setImageBitmap(bitmap);

		}else{
			byte[] data = WebService.getImage(urlPath);//catch里面打印出错误
			if(data != null){
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				// If the bytes do not decode, bitmap is null, and the save then fails inside
				// saveBitmap, where it is logged and the file removed.
				image.setImageBitmap(bitmap);
				//2.保存到SD卡
				saveBitmap(bitmap, path);
			}else{
				image.setImageResource(R.drawable.img_default);
			}

		}
	}

	public static void getBitmap(String urlPath, ImageView image, String fileName, int[] wh){
		String path = fileName.replace(".gif", ".jpg");
		File file = new File(path);
		if(file.exists()){
			// Only a cached file is scaled to wh. The download branch below shows and saves the
			// full-size decode.
			Bitmap bitmap2 = BitmapUtils.createNewBitmapAndCompressByFile(path, wh, true);
			image.setImageBitmap(bitmap2);

		}else{
			byte[] data = WebService.getImage(urlPath);//catch里面打印出错误
			if(data != null){
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				image.setImageBitmap(bitmap);
				//2.保存到SD卡
				saveBitmap(bitmap, path);
			}else{
				image.setImageResource(R.drawable.img_default);
			}

		}
	}

	/**
	 * 用途：加载网络图片（下载时按一半尺寸解码），本地已有缓存文件时直接使用
	 * 参数：URL地址， ImageView控件， 本地缓存文件路径
	 **/
	public static void getBitmap(String urlPath, ImageView image, String fileName, boolean context){
		// The boolean is not read. It only selects this overload, whose download path decodes at
		// half size.
		String path = fileName.replace(".gif", ".jpg");
		File file = new File(path);
		if(file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			image.setImageBitmap(bitmap);

		}else{
			Bitmap bitmap = WebService2.getImage(urlPath);//catch里面打印出错误
			if(bitmap != null){
				image.setImageBitmap(bitmap);
				//2.保存到SD卡
				saveBitmap(bitmap, path);
			}else{
				image.setImageResource(R.drawable.img_default);
			}

		}
	}



	//网路访问
	static class WebService{
		/**
		 * Connect timeout is 4 s. Any failure, including a malformed URL or an error status, is
		 * printed and gives null.
		 */
		public static byte[] getImage(String urlPath){
			byte[] data = null;
			try {
				//1.定义网址
				URL url = new URL(urlPath);
				//2.打开一个网络联接
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				//3.设置请求模式（post/get），如果是get，可以省略这步
				conn.setRequestMethod("GET");
				//4.设置超时 
				conn.setConnectTimeout(4*1000);
				//5.获得服务器传过来的流数据
				InputStream is = conn.getInputStream();

				data = StreamTool.readInputStream(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}
	//网路访问
	static class WebService2{
		public static Bitmap getImage(String urlPath){
			Bitmap data = null;
			try {
				//1.定义网址
				URL url = new URL(urlPath);
				//2.打开一个网络联接
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				//3.设置请求模式（post/get），如果是get，可以省略这步
				conn.setRequestMethod("GET");
				//4.设置超时 
				conn.setConnectTimeout(4*1000);
				//5.获得服务器传过来的流数据
				InputStream is = conn.getInputStream();

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;

				// 按一半的宽高解码
				opt.inSampleSize = 2;

				// With inSampleSize 2, a 1000×800 image decodes to 500×400, a quarter of the
				// pixels. A stream that does not decode gives null.
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);

				is.close();

				data = bitmap;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
	}





	//把剩余数据读到内存里面
	static class StreamTool{

		/**
		 * 从流中读取数据
		 */
		public static byte[] readInputStream(InputStream inStream) throws Exception{
			// Copies in 1 KB chunks until read returns -1, then returns everything as one array.
			byte[] buffer = new byte[1024];
			int len = -1;
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			while( (len=inStream.read(buffer)) != -1){
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			return outStream.toByteArray();
		}
	}


	//保存数据到SD卡
	public static void saveBitmap(Bitmap bitmap, String fileNname){
		// Collapses doubled slashes, then uses everything up to the last / as the directory. mkdir
		// creates only that last level.
		fileNname = fileNname.replace("//", "/");
		File file = new File(fileNname);
		try{
			if(!file.exists()){
				//3.创建目录
				File dir = new File(fileNname.substring(0,fileNname.lastIndexOf("/")+1));
				if(!dir.exists()){
					dir.mkdir();	
				}
				file.createNewFile();

			}
			FileOutputStream fos = new FileOutputStream(file);
			// The format follows the name: .jpg gives JPEG and .png gives PNG, both at quality
			// 100. Any other name is logged and the method returns before compressing.
			if(fileNname.contains(".jpg")){
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}else if(fileNname.contains(".png")){
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}else{
				Log.e("saveFile","\u683c\u5f0f\u4e0d\u5bf9");
				return;
			}
			fos.flush();
			fos.close();
		}catch(Exception e){
			// A failed save leaves no file behind, so the next call downloads again.
			file.delete();
			Log.e("saveFile","\u4fdd\u5b58\u9519\u8bef");
			e.printStackTrace();
		}





	}
}

/*
 * Reads the installed app's version code and queues an update package download through the system
 * DownloadManager, keeping the download id in the user preferences.
 */
package com.branedor.school.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.branedor.school.context.SchoolApplication;

public class CheckUpdateApKUtil {
	/**
	 * 获取版本号，获取失败返回-1
	 */
	public static int getVerCode(Context context) {  
        int verCode = -1;  
        try {  
            verCode = context.getPackageManager().getPackageInfo(  
                    context.getPackageName(), 0).versionCode;  
        } catch (PackageManager.NameNotFoundException e) {  
        }  
        return verCode;  
    }  
	/**
	 * 下载apk
	 */
	public static void downLoadApk(Context context,String url){
		 // A null or empty url queues nothing and stores nothing.
		 if (!TextUtils.isEmpty(url)) {
		Uri uri = Uri.parse(url);  
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);  
        DownloadManager.Request request = new DownloadManager.Request(uri);  
        // Both Wi-Fi and mobile data are allowed. The file goes to the public external folder
        // named by the package name plus a fixed subfolder.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE);  
        request.setDestinationInExternalPublicDir(context.getPackageName()+"/"+"cxy", "school.apk");//存放的文件路劲 /school.apk  
        request.setVisibleInDownloadsUi(true);  
        request.allowScanningByMediaScanner();  
        request.setTitle("创学园更新下载");  
        request.setDescription("创学园更新下载");  
        long downLoadId = manager.enqueue(request); 
        // Each call queues a new download and overwrites the id stored under "apk_id"; commit
        // writes it synchronously.
        SharedPreferences.Editor editor = SchoolApplication.getInstance().userInfoSP.edit();  
        editor.putLong("apk_id", downLoadId);  
        editor.commit();
		 }
	}
	
	
}

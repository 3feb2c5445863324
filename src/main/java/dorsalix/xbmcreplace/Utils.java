/*
 * Two static helpers: one mirrors a remote FTP directory tree into a local folder by recursing
 * into each subdirectory, and the other launches an installed app by its package name.
 */
package dorsalix.xbmcreplace;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class Utils {

	//Downloads the remote folder parentDir + currentDir, with all its subfolders, into saveDir
	public static void downloadDirectory(FTPClient ftpClient, String parentDir, String currentDir, String saveDir) throws IOException {
		// The recursive call passes remoteDir plus "/" as parentDir, so names join with one slash:
		// "/media" + "/" + "Kodi" gives "/media/Kodi".
		String remoteDir = parentDir + currentDir;
		// Runs before listing, so an empty remote folder still yields a local one.
		new File(saveDir).mkdirs();
		for (FTPFile file : ftpClient.listFiles(remoteDir)) {
			String name = file.getName();
			// Following these entries would recurse into the same or the parent folder without
			// end.
			if (name.equals(".") || name.equals("..")) {
				continue;
			}
			File localFile = new File(saveDir, name);
			if (file.isDirectory()) {
				downloadDirectory(ftpClient, remoteDir + "/", name, localFile.getPath());
			} else {
				// The stream is closed even when retrieveFile throws.
				try (OutputStream out = new FileOutputStream(localFile)) {
					ftpClient.retrieveFile(remoteDir + "/" + name, out);
				}
			}
		}
	}

	//Starts the launcher activity of packageName; false when it is not installed
	public static boolean openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}
}

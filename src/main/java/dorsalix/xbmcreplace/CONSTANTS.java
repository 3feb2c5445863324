/*
 * Holds the FTP server address, login and root directory used for the download, plus local paths
 * under Kodi's external-storage data folder; each path is resolved once, when the class is first
 * loaded.
 */
package dorsalix.xbmcreplace;

import android.os.Environment;

public class CONSTANTS {

	//FTP SETTING GO HERE
	public static final String FTP_ADDRESS = "ftp.mediahost.example";
	public static final String USER = "android@mediahost.example";
	public static final String PASS = "PASSWORD_PLACEHOLDER";
	public static final String MAIN_DIRECTORY = "/";

	//FILE PATH SETTINGS GO HERE
	public static final String ORIGINAL_XBMC_PATH = Environment.getExternalStoragePublicDirectory(
			"Android/data/org.xbmc.kodi/files").getAbsolutePath();

	/**
	 * Same folder as ORIGINAL_XBMC_PATH, so clearing the old install also empties the download
	 * target.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(
			"Android/data/org.xbmc.kodi/files").getAbsolutePath();

	/**
	 * This folder is expected to hold kodi.zip after the download; its contents are extracted into
	 * the .kodi folder under ZIP_DEST.
	 */
	public static final String ZIP_SOURCE = Environment.getExternalStoragePublicDirectory(
			"Android/data/org.xbmc.kodi/files/media/").getAbsolutePath();

	public static final String ZIP_DEST = Environment.getExternalStoragePublicDirectory(
			"Android/data/org.xbmc.kodi/files/").getAbsolutePath();

}

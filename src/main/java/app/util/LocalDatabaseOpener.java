/*
 * Opens a SQLite database file named data.db in the app's data directory and copies it from the
 * asset of the same name on first use. After a successful copy the method calls itself, and that
 * call finds the file and opens it. A failed copy deletes the partial file and returns null.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalDatabaseOpener {

	/**
	 * Used both as the asset name and as the file name inside the data directory.
	 */
	private String databaseName = "data.db";

	/**
	 * Both paths are set again on each call and kept only as fields.
	 */
	String filePath;
	String dirPath;

	public SQLiteDatabase openDatabase(final Context context)
	{
		// The app's own data folder (/data/data/<package> on a device), not one relative to the working directory.
		filePath = context.getApplicationInfo().dataDir + "/" + databaseName;
		LogUtils.i("test", "filePath:" + filePath);
		File file = new File(filePath);

		if (file.exists()) 
		{
			LogUtils.i("test", "存在数据库");
			return SQLiteDatabase.openOrCreateDatabase(file, null); 
		}
		else 
		{
			InputStream is = null;
			FileOutputStream fos = null;

			dirPath = context.getApplicationInfo().dataDir;
			File pathStr = new File(dirPath); 
			LogUtils.i("test", "pathStr=" + pathStr);
			// mkdir returns false when the directory already exists, which is the normal case for
			// the data directory, so the "failed" log does not stop the copy.
			if (pathStr.mkdir()) 
			{ 
				LogUtils.i("test", "创建成功");
			} 
			else
			{
				LogUtils.i("test", "创建失败");
			}
			try 
			{ 
				is = context.getAssets().open(databaseName);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream, and the > 0 test ends the loop there.
				while ((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count); 
				}
				fos.flush();
				fos.close(); 
				is.close();
			} 
			catch (IOException e)
			{
				LogUtils.printThrowable(e);
				// Removing the partly written file lets the next call retry the copy instead of
				// opening a truncated database.
				file.delete();
				return null;
			} 
			finally
			{ 
				if (fos != null)
				{
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// the database file has been copied; reopen it through the existing-file path
			return openDatabase(context);
		}
	}

}

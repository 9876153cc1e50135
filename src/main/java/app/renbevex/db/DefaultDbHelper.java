/*
 * Prepares a prebuilt SQLite database for the app. On the first getInstance call it copies a raw
 * resource into the app's database path if no file exists there, and only then creates the single
 * helper. onCreate and onUpgrade do nothing, so the schema and data come only from the copied
 * file.
 */
package app.renbevex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.log.LogUtils;

import com.mirelor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DefaultDbHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = "mirelor2default.db";
	private static DefaultDbHelper sSingleton;

	private Context context;

	private DefaultDbHelper(Context context, int version){
		super(context, DB_NAME, null, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * copy DB_NAME in Resource to App dir 
	 * the target is the app's database path of DB_NAME
	 */
	private static void copyDefaultDatabase(Context context){
		final String outFileName = context.getDatabasePath(DB_NAME).getPath();
		File database = new File(outFileName);
		// An existing file is never overwritten, so a newer resource does not replace an older
		// copied database.
		if (!database.exists()) {
			database.getParentFile().mkdirs();
			InputStream is = null;
			FileOutputStream fos = null;
			try{
				is = context.getResources().openRawResource(R.raw.drug08_db);
				fos = new FileOutputStream(outFileName);
				byte[] buffer = new byte[1024];
				int length = 0;
				while((length = is.read(buffer)) > 0){
					fos.write(buffer, 0, length);
				}
				fos.flush();
				Log.d(DefaultDbHelper.class.getName(),"写入数据库成功");

			}catch(IOException e){
				LogUtils.printThrowable(e);
				Log.e(DefaultDbHelper.class.getName(),"写入数据库错误 - "+ e.toString());
				// Deleting the partial file means the copy is retried on the next first
				// getInstance call.
				database.delete();
			}finally{
				if (fos != null) {
					try{fos.close();}catch(IOException e){e.printStackTrace();}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * get DefaultDbHelper Instance
	 * @param version db version
	 * @return DefaultDbHelper
	 */
	public static DefaultDbHelper getInstance(Context context, int version){
		synchronized (DefaultDbHelper.class){
			if (sSingleton == null) {
				// The copy runs before the helper exists, so the first open finds the copied file.
				copyDefaultDatabase(context);
				// The version passed on later calls is ignored.
				sSingleton = new DefaultDbHelper(context.getApplicationContext(), version);
			}
		}
		return sSingleton;
	}

}

/*
 * Copies a database from the assets to the app's database path once, then opens it read-only.
 * getInstance builds the single shared helper lazily under the class lock. It rebuilds the helper
 * whenever the held database has been closed, so a caller may close it and simply ask again.
 */
package droidapp.venkat.RasiLITE;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database that ships in the assets: it is copied to the app's database path on first
 * use and opened from there. One instance serves the name while its database stays open.
 */
public class DatabaseHelper {
	private static DatabaseHelper instance;
	private final SQLiteDatabase database;

	private DatabaseHelper(Context context, String name) throws IOException {
		File path = context.getDatabasePath(name);
		// The copy runs only when no file is at the path, so later starts open the copy already
		// there.
		if (!path.exists()) {
			// On a first run the databases directory may not exist yet, and FileOutputStream would
			// fail without it.
			path.getParentFile().mkdirs();
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the asset, which stops the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		}
		// Opened read-only, so any write through this database fails.
		database = SQLiteDatabase.openDatabase(path.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static synchronized DatabaseHelper getInstance(Context context, String name) {
		if (instance == null || !instance.database.isOpen()) {
			try {
				instance = new DatabaseHelper(context, name);
			} catch (IOException e) {
				// A missing asset or a failed write reaches callers as an unchecked exception, so
				// getInstance callers need no try block.
				throw new IllegalStateException("Can't copy database " + name, e);
			}
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}

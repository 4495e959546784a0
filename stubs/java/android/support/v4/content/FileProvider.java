// Stand-in for the Android support library's FileProvider: gives content:// Uris for files under the
// app's files folder ("files") or external storage ("external"), the roots res/xml/file_paths.xml
// names, and serves them read-only.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileProvider extends ContentProvider {

	private static File root(Context context, String name) {
		return "files".equals(name) ? context.getFilesDir()
				: "external".equals(name) ? Environment.getExternalStorageDirectory() : null;
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		try {
			String path = file.getCanonicalPath();
			for (String name : new String[] {"files", "external"}) {
				String base = root(context, name).getCanonicalPath();
				if (path.startsWith(base + "/")) {
					return new Uri.Builder().scheme("content").authority(authority)
							.path(name + path.substring(base.length())).build();
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		throw new IllegalArgumentException("Not under the app's folders: " + file);
	}

	private File fileFor(Uri uri) throws FileNotFoundException {
		String p = uri.getPath();
		int slash = p.indexOf('/', 1);
		File base = slash < 0 ? null : root(getContext(), p.substring(1, slash));
		if (base == null) throw new FileNotFoundException(uri.toString());
		try {
			File f = new File(base, p.substring(slash + 1)).getCanonicalFile();
			if (!f.getPath().startsWith(base.getCanonicalPath() + "/")) throw new FileNotFoundException(uri.toString());
			return f;
		} catch (IOException e) {
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		try {
			File f = fileFor(uri);
			// The projection is ignored here. The library returns only the columns asked for.
			MatrixCursor c = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			c.addRow(new Object[] {f.getName(), f.length()});
			return c;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		String path = uri.getPath();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
		return type != null ? type : "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The library's FileProvider deletes the file and returns 1 or 0; this throws instead.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}

/*
 * Keeps a read-only copy of a SQLite database bundled in the app's assets under the app's database
 * directory. Constructing the helper first lets SQLiteOpenHelper create the database file and
 * close it. It then overwrites that file byte for byte with the asset, so every construction
 * restores the bundled content. Callers then use openDb, which opens the file by path in read-only
 * mode, and close, which releases both that handle and the helper's own.
 */
package jp.co.telvonia.safetyTips.android.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * データベースのコピーをするヘルパークラス
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * assetsフォルダに用意したsqliteファイル名
     */
    private static final String DB_NAME_SRC = "yurekurudb.sqlite";

    /**
     * 作成したデータベース名
     */
    private static final String DB_NAME = "mydb";

    /**
     * データベースのバージョン
     */
    private static final int VERSION = 103;

    /**
     * コンテキスト
     */
    private final Context context;

    /**
     * Handle from the last openDb call; close releases it.
     */
    private SQLiteDatabase mDatabase;

    /**
     * 作成したデータベースのフルパス
     */
    private final File databasePath;

    /**
     * コンストラクタ
     *
     * @param context context
     */
    public DatabaseHelper(Context context) {
        // onCreate and onUpgrade are empty, so the version only feeds SQLiteOpenHelper's
        // bookkeeping; the content always comes from the asset copy.
        super(context, DB_NAME, null, VERSION);
        this.context = context;
        databasePath = context.getDatabasePath(DB_NAME);
        initDb();
    }

    /**
     * データベースをオープンします
     *
     * @return SQLiteDatabase
     * @throws SQLException SQLException
     */
    public SQLiteDatabase openDb() throws SQLException {
        // Opens by path rather than through getReadableDatabase, so the helper's version handling
        // plays no part for this handle.
        mDatabase = SQLiteDatabase.openDatabase(
                databasePath.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return mDatabase;
    }

    /**
     * データベースの初期化
     * データベースを作成し、assetsのsqliteファイルで上書きする
     */
    private void initDb() {
        // Lets SQLiteOpenHelper create the database file so the path exists before the copy writes
        // to it. It is closed at once so no helper handle sits on the file being overwritten.
        getReadableDatabase();
        close();

        try {
            copyFromAssets();
        } catch (IOException e) {
            // A failed copy is only logged; the constructor still returns, and openDb later opens
            // whatever is left at the path.
            Log.e("initDB failed", e.toString());
        }
    }

    /**
     * asseetsフォルダに用意したsqliteファイルを、/data/data/パッケージ名/databases/以下に
     * データベースとして作成します。
     *
     * @throws IOException IOException
     */
    private void copyFromAssets() throws IOException {
        final InputStream input =
                context.getAssets().open(DB_NAME_SRC);
        final OutputStream output =
                new FileOutputStream(databasePath.getPath());

        try {
            final byte[] buffer = new byte[1024];
            int readSize;
            // read returns -1 at end of stream, which ends the loop.
            while ((readSize = input.read(buffer)) > 0) {
                output.write(buffer, 0, readSize);
            }
            output.flush();
        } finally {
            output.close();
            input.close();
        }
    }

    @Override
    public synchronized void close() {
        if (mDatabase != null) mDatabase.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

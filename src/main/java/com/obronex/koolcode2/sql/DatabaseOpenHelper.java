package com.obronex.koolcode2.sql;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.obronex.koolcode2.KoolCodeApp;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Copies a prebuilt database from assets into the app's database directory. It recopies when the
 * bundled version or the device language changes. Schema creation and upgrade are left empty, so
 * all tables come from the copied file.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Copy, open and delete all build their path from the app's database directory.
     */
    private static String DB_PATH = "/data/data/com.obronex.koolcode2/databases/";
    private static final String VERSION_FILE_NAME = "version.txt";
    private static final String PREFERENCE_DB_VERSION = "db_version";
    public static final String PREFERENCE_DB_LOCALE = "db_locale";

    /************************************** CONTROLLERS TABLE **************************************/
    public static final String TABLE_CONTROLLERS_TABLE_NAME = "controllers";
    public static final String TABLE_CONTROLLERS_ID = "_id";
    public static final String TABLE_CONTROLLERS_TYPE = "type";
    public static final String TABLE_CONTROLLERS_IMAGE = "image";
    public static final String TABLE_CONTROLLERS_TRADEMARK = "trademark";
    public static final String TABLE_CONTROLLERS_CONTROLLER_FAMILY = "controller_family";
    public static final String TABLE_CONTROLLERS_CONTROLLER_TYPE = "controller_type";
    public static final String TABLE_CONTROLLERS_INFO_TITLE = "info_title";
    public static final String TABLE_CONTROLLERS_INFO_TEXT = "info_text";

    /************************************** CONTROLLER_HOWTO TABLE **************************************/
    public static final String TABLE_CONTROLLER_HOWTO_TABLE_NAME = "howto";
    public static final String TABLE_CONTROLLER_HOWTO_ID = "_id";
    public static final String TABLE_CONTROLLER_HOWTO_TITLE = "title";
    public static final String TABLE_CONTROLLER_HOWTO_TEXT = "text";
    public static final String TABLE_CONTROLLER_HOWTO_DISPLAY_ORDER = "display_order";
    public static final String TABLE_CONTROLLER_HOWTO_CONTROLLER_ID = "controller_id";

    /************************************** APPLICATIONS TABLE **************************************/
    public static final String TABLE_APPLICATIONS_TABLE_NAME = "applications";
    public static final String TABLE_APPLICATIONS_ID = "_id";
    public static final String TABLE_APPLICATIONS_TITLE = "title";
    public static final String TABLE_APPLICATIONS_CODE = "code";
    public static final String TABLE_APPLICATIONS_DISPLAY_ORDER = "displayOrder";
    public static final String TABLE_APPLICATIONS_CONTROLLER_ID = "controller_id";

    /**
     * **************************************** FUNCTIONS TABLE ***************************************
     */
    public static final String TABLE_FUNCTIONS_TABLE_NAME = "functions";
    public static final String TABLE_FUNCTIONS_ID = "_id";
    public static final String TABLE_FUNCTIONS_TITLE = "title";
    public static final String TABLE_FUNCTIONS_CODE = "code";
    public static final String TABLE_FUNCTIONS_DESCRIPTION = "description";
    public static final String TABLE_FUNCTIONS_MAX = "max";
    public static final String TABLE_FUNCTIONS_MIN = "min";
    public static final String TABLE_FUNCTIONS_FACTORY_SETTING = "factory_setting";
    public static final String TABLE_FUNCTIONS_UNIT = "unit";
    public static final String TABLE_FUNCTIONS_UNIT_CONV = "unit_conv";
    public static final String TABLE_FUNCTIONS_SCALE = "scale";
    public static final String TABLE_FUNCTIONS_APPLICATION_ID = "application_id";

    /************************************** STATUS_CATEGORIES TABLE **************************************/
    public static final String TABLE_STATUS_CATEGORIES_TABLE_NAME = "status_categories";
    public static final String TABLE_STATUS_CATEGORIES_ID = "_id";
    public static final String TABLE_STATUS_CATEGORIES_TITLE = "title";
    public static final String TABLE_STATUS_CATEGORIES_CONTROLLER_ID = "controller_id";

    /************************************** STATUSES TABLE **************************************/
    public static final String TABLE_STATUSES_TABLE_NAME = "statuses";
    public static final String TABLE_STATUSES_ID = "_id";
    public static final String TABLE_STATUSES_TITLE = "title";
    public static final String TABLE_STATUSES_CODE = "code";
    public static final String TABLE_STATUSES_DESCRIPTION = "description";
    public static final String TABLE_STATUSES_STATUSCATEGORY_ID = "statusCategory_id";

    // Fallback locale of the bundled database
    private static final String DEFAULT_LOCALE = "en";

    private final Context mContext;
    private SQLiteDatabase mDataBase;
    // The content of version.txt as checkDataBase read it last.
    private String mAssetVersion;

    public DatabaseOpenHelper(Context context) {
        // Version 16 only drives SQLiteOpenHelper, whose onCreate and onUpgrade do nothing.
        // Recopying depends on version.txt instead.
        super(context, Database.DATABASE_NAME, null, 16);
        this.mContext = context;
        DB_PATH = context.getDatabasePath(Database.DATABASE_NAME).getParent() + "/";
    }

    /**
     * Recopies when the bundled version differs from the stored one. It also recopies when the
     * language changes and an asset exists for it. With no asset for the new language, it recopies
     * only if the current copy was not made under the default locale. Example: stored "de", device
     * "fr", no "fr" asset: recopy and fall back to "en". Stored "en", same device: keep.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if(dbExist){
            String latestLocaleCopy = KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue(PREFERENCE_DB_LOCALE, DEFAULT_LOCALE);
            String locale=Locale.getDefault().getLanguage();
            if (!latestLocaleCopy.equals(locale)){
                try
                {
                    //Recopy if an asset exists for the current locale, otherwise fall back to the default locale
                    mContext.getAssets().open(getDatabaseNameWithLocale()).close();
                    dbExist=false;
                } catch (IOException e) {
                    if (!latestLocaleCopy.equals(DEFAULT_LOCALE))
                    {
                        dbExist = false;
                    }
                }
            }
        }
        //If the database doesn't exist, copy it from the file system.
        if(!dbExist){
            //By calling this method an empty database will be created that we can overwrite. We close it immediately.
            this.getReadableDatabase().close();
            //Copy DB asset
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed copy becomes an Error, so callers catching IOException will not see it.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * True only when a stored version exists and equals the content of version.txt exactly,
     * whitespace included. The asset version is kept for copyDataBase, which stores it once the
     * copy has been written, so a failed copy is made again on the next start. If version.txt
     * cannot be read, this returns false and the stored version is left as it was.
     */
    private boolean checkDataBase(){
        boolean checkVersion=false;
        SQLiteDatabase checkDB = null;

        try{
            checkDB = this.getReadableDatabase();
            byte[] data = readBytes(mContext.getAssets().open(VERSION_FILE_NAME));
            String versionNumber = new String(data);
            String curVersionNumber = KoolCodeApp.getKoolCodeApp().getSharedPreferences().getStringValue(PREFERENCE_DB_VERSION, null);
            checkVersion = (curVersionNumber != null) && curVersionNumber.equals(versionNumber);
            mAssetVersion = versionNumber;
        }catch(SQLiteException ignored){
        }catch(IOException ignored){
        } finally{
            if(checkDB != null){
                checkDB.close();
            }

            // Closes the helper too, so createDataBase starts from a closed database.
            close();
        }

        return checkVersion;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks.
     */
    private byte[] readBytes(InputStream fin) throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int read;
        while((read=fin.read(buf)) != -1){
            bos.write(buf, 0, read);
        }
        return bos.toByteArray();
    }

    /**
     * Example: language "de" gives "de_obronex.koolcode.db_1", the first chunk of that language's
     * split asset.
     */
    private String getDatabaseNameWithLocale()
    {
        String locale=Locale.getDefault().getLanguage();
        return  locale+"_obronex.koolcode.db_1";
    }

    private void copyDataBase() throws IOException {
        String outFileName = DB_PATH + Database.DATABASE_NAME;
        String assetName="";
        String databaseLocale="";
        try
        {
            //Try to open the asset
            mContext.getAssets().open(getDatabaseNameWithLocale()).close();
            assetName=getDatabaseNameWithLocale();
            // The stored locale is the device language even on fallback. That stops a "fr" device
            // without a "fr" asset from recopying on every start.
            databaseLocale=Locale.getDefault().getLanguage();
        }
        //Localized asset doesn't exist. Use default DB
        catch(IOException ignored)
        {
            databaseLocale=Locale.getDefault().getLanguage();
            assetName="en_obronex.koolcode.db_1";
        }

        mergeFiles(assetName,outFileName);
        KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue(PREFERENCE_DB_LOCALE,databaseLocale);
        if (mAssetVersion != null) {
            KoolCodeApp.getKoolCodeApp().getSharedPreferences().putStringValue(PREFERENCE_DB_VERSION,mAssetVersion);
        }
    }

    /**
     * Joins the split asset chunks in order. Example: "de_obronex.koolcode.db_1" becomes the
     * prefix "de_obronex.koolcode.db". With three matching assets, _1, _2 and _3 are written one
     * after another.
     */
    private void mergeFiles(String filenamePattern,String newFileName) throws IOException
    {

        String toFind=filenamePattern.replace("_1","");

        AssetManager manager=mContext.getAssets();

        try (OutputStream myOutput = new FileOutputStream(newFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            String[] list=manager.list("");
            ArrayList<String> listFiles=new ArrayList<>();
            // The chunk count is the number of assets whose name contains the prefix. Another asset
            // containing it would raise the count, and a gap in numbering makes open throw.
            for(String file:list)
                if(file.contains(toFind))
                    listFiles.add(file);
            for(int i=1;i<=listFiles.size();i++)
            {
                String file=toFind+"_"+i;
                try (InputStream myInput = manager.open(file)) {
                    while((length = myInput.read(buffer)) != -1){
                        myOutput.write(buffer, 0, length);
                    }
                }
            }
            //The streams are closed when their blocks end, also on an error
        }
    }

    public void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + Database.DATABASE_NAME;
        // Opened read-only at DB_PATH, not through the helper.
        mDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    public void deleteDataBase () {
        try
        {
            String myPath = DB_PATH + Database.DATABASE_NAME;
            mContext.deleteDatabase(myPath);
        }catch (Exception e)
        {
            String exceptionMessage = e.getLocalizedMessage();
            Log.e("Database",exceptionMessage);
        }
    }

    @Override
    public synchronized void close() {
        // Also closes the database opened by openDataBase before the helper's own.
        if(mDataBase != null){
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}

/*
 * A storage screen that shows the size of the app's data directory (the parent of getFilesDir) and
 * of its cache directory, and lets the user wipe either one. Both sizes are measured on background
 * threads and posted back to the UI. Clicking the data row opens a confirmation dialog, while
 * clicking the cache size text starts ClearDataTask directly. ClearDataTask shows the shared
 * progressDialog while it works, then either finishes the activity after a data wipe or
 * re-measures the cache. The static accessors give callbacks and inner classes access to the
 * fields.
 */
package com.dalsafen.lockerforinstagramgram.ui;

import app.locker.FileUtils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsafen.lockerforinstagram.R;
import com.dalsafen.lockerforinstagramgram.UILApplication;

import java.io.File;

public class Appbackup extends BaseActivity {

    /**
     * Created in onCreate and made non-cancelable, so the user cannot dismiss it while
     * ClearDataTask runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Each layout is enabled only when its last measured size is above zero.
     */
    public LinearLayout dataLayout, cacheLayout;
    public TextView dataSizeText, cacheSizeText;

    public static void openClearDataDialog(Appbackup activity) {
        activity.showConfirmDialog();

    }

    public static ProgressDialog getProgressDialog(Appbackup activity) {
        return activity.progressDialog;
    }

    public static LinearLayout getCacheLayout(Appbackup activity) {
        return activity.cacheLayout;
    }

    public static TextView getCacheSizeText(Appbackup activity) {
        return activity.cacheSizeText;
    }

    public static LinearLayout getDataLayout(Appbackup activity) {
        return activity.dataLayout;
    }

    public static TextView getDataSizeText(Appbackup activity) {
        return activity.dataSizeText;
    }

    /**
     * The walk is depth-first: children are removed before their directory. The first failed child
     * stops the walk and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteDirectory(File file) {
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                if (!deleteDirectory(new File(file, list[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * The size is computed off the UI thread, and the views are updated through runOnUiThread
     * because views may only be touched on the main thread. A 0-byte cache disables the cache row.
     */
    public void updateCacheSize() {
        new Thread(new Runnable() {
            public void run() {
                final long folderSize = FileUtils.getFolderSize(Appbackup.this.getCacheDir());
                final String formattedSize = Formatter.formatFileSize(Appbackup.this, folderSize);
                Log.e("cache data", "cache data " + folderSize);
                Appbackup.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Appbackup.getCacheLayout(Appbackup.this).setEnabled(folderSize > 0);
                        Appbackup.getCacheSizeText(Appbackup.this).setText(Appbackup.this.getString(R.string.cache_size_label) + " " + formattedSize);
                    }
                });
            }
        }).start();
    }

    /**
     * Deletes everything directly inside the given directory except an entry named "lib", each
     * recursively; the results of the individual deletes are ignored.
     */
    public void deleteAppFilesExceptLib(File file) {
        if (file.exists()) {
            for (String name : file.list()) {
                if (!name.equals("lib")) {
                    deleteDirectory(new File(file, name));
                }
            }
        }
    }


    public void clearCache() {
        try {
            // Removes the cache directory itself along with its contents.
            deleteFile(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain file is deleted directly, and null or anything that is neither a file nor a
     * directory yields false. For a directory, the children go through deleteDirectory and the
     * directory itself is removed last.
     */
    public boolean deleteFile(File file) {
        if (file == null || !file.isDirectory()) {
            return file != null && file.isFile() && file.delete();
        }
        String[] list = file.list();
        for (int i = 0; i < list.length; i++) {
            if (!deleteDirectory(new File(file, list[i]))) {
                return false;
            }
        }
        return file.delete();
    }

    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.del_confirm_title));
        builder.setMessage(getResources().getString(R.string.del_confirm_msg));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The wipe starts 1000 ms after the OK click. The dialog text is set at that
                // point, and ClearDataTask.onPreExecute shows the dialog.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.e("click", " cardview_clear_data clicked");
                        Appbackup.getProgressDialog(Appbackup.this).setMessage("Clearing data...");
                        // The target is the app's data directory, the parent of getFilesDir().
                        new ClearDataTask(true).execute(Appbackup.this.getFilesDir().getParentFile());
                    }
                }, 1000);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_space);
        try {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The dialog must exist before any ClearDataTask runs, because every stage of the task
            // reads it.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.dataLayout = findViewById(R.id.ll_clear_data);
            this.cacheLayout = findViewById(R.id.ll_clear_cache);
            this.dataSizeText = findViewById(R.id.clear_data);
            this.cacheSizeText = findViewById(R.id.clear_cache);
            // The data size and the cache size are measured concurrently on two threads.
            new AppDataSizeThread().start();
            updateCacheSize();
            this.dataLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("click", " cardview_clear_data clicked");
                    Appbackup.openClearDataDialog(Appbackup.this);
                }
            });
            // This listener sits on the size text and clears the cache directory without a
            // confirmation dialog.
            this.cacheSizeText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("click", " clear_cache clicked");
                    Appbackup.getProgressDialog(Appbackup.this).setMessage("Clearing cache...");
                    new ClearDataTask(false).execute(Appbackup.this.getCacheDir());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Home key moves the task to the back instead of the default handling. Every other key
     * goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        moveTaskToBack(true);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar up arrow finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onResume() {
        super.onResume();
        // Registration happens after BaseActivity.onResume, which may already have launched the
        // passcode screen.
        UILApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Follows the same pattern as updateCacheSize, applied to the parent of getFilesDir().
     */
    public class AppDataSizeThread extends Thread {
        public AppDataSizeThread() {
        }

        public void run() {
            final long folderSize = FileUtils.getFolderSize(Appbackup.this.getFilesDir().getParentFile());
            final String formattedSize = Formatter.formatFileSize(Appbackup.this, folderSize);
            Log.e("app data", "app data " + folderSize);
            Appbackup.this.runOnUiThread(new Runnable() {
                public void run() {
                    Appbackup.getDataLayout(Appbackup.this).setEnabled(folderSize > 0);
                    Appbackup.getDataSizeText(Appbackup.this).setText(Appbackup.this.getString(R.string.data_size_label) + " " + formattedSize);
                }
            });
        }
    }

    /**
     * clearData picks the branch: true wipes user data and ends the activity, while false clears
     * the cache and re-measures it.
     */
    public class ClearDataTask extends AsyncTask<File, Void, Void> {
        public boolean clearData;

        public ClearDataTask(boolean clearData) {
            this.clearData = clearData;
        }

        /**
         * If clearApplicationUserData fails or throws, the manual fallback runs. It clears both
         * preference sets, deletes data entries except "lib", then calls FileUtils.deleteContents
         * on the same directory.
         */
        public Void doInBackground(File... dirs) {
            if (this.clearData) {
                try {
                    if (!((ActivityManager) Appbackup.this.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData()) {
                        throw new IllegalStateException("clearApplicationUserData failed");
                    }

                } catch (Exception e) {
                    // The preferences are cleared with apply(), which writes asynchronously,
                    // before the files are removed.
                    UILApplication.getInstance().getPreferences().edit().clear().apply();
                    UILApplication.getInstance().getLockPreferences().edit().clear().apply();
                    Appbackup.this.deleteAppFilesExceptLib(dirs[0]);
                    FileUtils.deleteContents(dirs[0]);
                    e.printStackTrace();
                }
            } else {
                Appbackup.this.clearCache();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is still showing.
            if (Appbackup.getProgressDialog(Appbackup.this).isShowing()) {
                Appbackup.getProgressDialog(Appbackup.this).dismiss();
            }
            if (this.clearData) {
                // After a data wipe the screen closes with a fade instead of showing updated
                // sizes.
                Appbackup.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Appbackup.this.finish();
                return;
            }
            // After a cache clear the cache row is measured again, which disables it when the new
            // size is 0.
            Appbackup.this.updateCacheSize();
        }

        public void onPreExecute() {
            super.onPreExecute();
            // If the dialog is already visible, showing it again is skipped.
            if (!Appbackup.getProgressDialog(Appbackup.this).isShowing()) {
                Appbackup.getProgressDialog(Appbackup.this).show();
            }
        }
    }
}

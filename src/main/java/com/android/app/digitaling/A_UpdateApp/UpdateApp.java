/*
 * Checks a server for a newer app version and, if the user agrees, downloads and installs it.
 * checkUpdate asks UpdateInfoService for the update JSON, parses it into info and signals handler,
 * whose handleMessage compares versions and either shows the confirm dialog or, on a manual check,
 * reports that nothing is newer. Confirming starts downFile, which shows pBar and downloads
 * through HttpRequest; success goes through down back to handler, which cancels pBar and calls
 * update to verify and install the package. info, mContext, mIsAuto and pBar are shared by these
 * callbacks, so checkUpdate must run before any of them.
 */
package com.android.app.digitaling.A_UpdateApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.app.digitaling.A_Interface.HttpDownloadInterface;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.UpdateInfo;
import com.android.app.digitaling.HttpAPI.HttpRequest;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApp {

    private UpdateInfo info;

    private Context mContext;

    private ProgressDialog pBar;

    private boolean mIsAuto;

    /**
     * Stores the context and mode for the later callbacks; with isAuto true the start toast and
     * the already-latest toast are skipped, while the dialog and error toasts still show. The
     * context must be an Activity, since the service and the download cast it.
     */
    public void checkUpdate(Context context, boolean isAuto){
        mContext = context;
        mIsAuto = isAuto;

        if (!isAuto) {
            Toast.makeText(mContext, "正在检查版本更新..", Toast.LENGTH_SHORT).show();
        }

        UpdateInfoService updateInfoService = new UpdateInfoService(mContext, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                // optString yields an empty string for a missing key, so a reply without version
                // compares as all zeros and no update is offered.
                JSONObject obj = new JSONObject(jsonStr);
                info = new UpdateInfo();
                info.setVersion(obj.optString("version"));
                info.setDescription(obj.optString("title"));
                info.setUrl(obj.optString("downUrl"));

                // The comparison and dialog run on the thread that created the handler, which is the
                // thread that constructed UpdateApp.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void failed() {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        updateInfoService.getUpDateInfo();
    }

    /**
     * Created with the instance; handleMessage ignores the message contents, so any message runs
     * the version check, and down posts its Runnable to this same handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (isNeedUpdate()) {
                showUpdateDialog();
            } else {
                if (!mIsAuto) {
                    Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("请升级APP至版本" + info.getVersion());
        builder.setMessage(info.getDescription());
        // Not cancelable, so the back key cannot close it; only the two buttons dismiss it, and
        // the cancel button does nothing further.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The download starts only when external storage is mounted, because update reads
                // the package from the external storage root.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(mContext, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    // 版本判断
    private boolean isNeedUpdate() {

        // When getVersion falls back to its placeholder text, the own version has no numeric part
        // and counts as 0, so a server version such as 1.2 is newer (1 > 0).
        String serverVersion = info.getVersion();
        String version = getVersion();
        // Versions compare number by number, e.g. "1.10" > "1.9" and "1.0.1" > "1.0"; a missing or
        // non-numeric part counts as 0, so an empty server version is never newer.
        String[] serverParts = serverVersion.split("\\."), parts = version.split("\\.");
        // The loop runs to the longer array, so 1.0 against 1.0.0 compares 1=1, 0=0, 0=0 and
        // returns false: equal versions do not prompt.
        for (int i = 0; i < Math.max(serverParts.length, parts.length); i++) {
            int serverPart = part(serverParts, i), ownPart = part(parts, i);
            if (serverPart != ownPart) {
                return serverPart > ownPart;
            }
        }
        return false;
    }

    /**
     * Returns 0 past the end of the array or for any part that is not all digits, so 2-beta reads
     * as 0.
     */
    private static int part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    // 返回版本号
    private String getVersion() {
        try {
            // Reads versionName of this app's own package; a lookup failure returns the
            // placeholder below.
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "版本号未知";
    }

    private void downFile(String url) {
        // The horizontal progress dialog is shown before the request; the failure callback cancels
        // it directly and success cancels it by way of down.
        pBar = new ProgressDialog(mContext);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.show();

        HttpRequest.getInstance((Activity)mContext).downloadRequest(url, new HttpDownloadInterface() {
            @Override
            public void success() {
                down();
            }

            @Override
            public void failed() {
                pBar.cancel();
                Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Byte counts are narrowed to int, and max is reset from the reported total on
                // each progress call.
                pBar.setMax((int)total);
                pBar.setProgress((int)current);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void down() {
        // Posting through the handler runs the dialog cancel and the install on that handler's
        // thread.
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Looks for App.apk in the external storage root and installs only when that file passes
        // the package and signature check; otherwise a toast reports the failure and no install
        // screen opens.
        File file=new File(Environment.getExternalStorageDirectory(), "App.apk");
        if (!isSignedLikeInstalledApp(file)) {
            Toast.makeText(mContext, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    // 校验安装包的包名与签名是否与当前应用一致
    private boolean isSignedLikeInstalledApp(File file) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // getPackageArchiveInfo returns null when the file is missing or cannot be parsed;
            // that case, an archive without signatures, or a different package name all reject the
            // file.
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                    file.getPath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null
                    || archiveInfo.signatures.length == 0
                    || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so the
            // archive passes only with the same signatures, in the same order, as the installed
            // app.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}

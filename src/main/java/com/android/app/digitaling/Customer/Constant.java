/*
 * Groups the app's enum types with static helpers that keep no state between calls. The enums
 * cover list reload state, follow relation, contact list kind, picker kind and project home
 * module. The helpers convert dp to pixels, bind images through xUtils, open the system share
 * sheet, format timestamps, and decode or compress bitmaps.
 */
package com.android.app.digitaling.Customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公用的枚举和工具方法
 */
public class Constant {

    // 列表加载状态
    public enum ReloadStatus {
        NORMAL, ERROR, REFRESH
    }

    // 关注关系
    public enum RelateType {
        ALONE, DOUBLE, ATTENTION
    }

    // 人脉列表类型：关注、粉丝、关注企业
    public enum MoreFriendType {
        PERSON_FOLLOW, PERSON_FANS, COMPANY
    }

    // 选择类型：省份、城市、职位
    public enum SelectType {
        PROVINCE, CITY, JOB
    }

    // 项目首页模块
    public enum SubProjectType {
        NEW, PEOPLE, WEEK, COMPANY
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives 20.6
     * + 0.5 = 21.1, so 21 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 加载网络图片，round 为 true 时显示为圆形
     */
    public static void bindImage(ImageView imageView, String url, boolean round) {
        ImageOptions options = new ImageOptions.Builder().setCircular(round).build();
        x.image().bind(imageView, url, options);
    }

    /**
     * 系统分享：标题和链接作为文本
     */
    public static void showShare(Context context, String title, String url, String icon) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Receivers get the title and url joined by one space as the body, and the title as
        // subject and as the chooser heading.
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        context.startActivity(Intent.createChooser(intent, title));
    }

    // 秒级时间戳 -> yyyy-MM-dd
    public static String timesDay(String time) {
        // time is whole seconds since the epoch, scaled to milliseconds. A non-numeric string
        // throws NumberFormatException from Long.valueOf, and the date is printed in the device's
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(time) * 1000L));
    }

    // 秒级时间戳 -> yyyy-MM-dd HH:mm
    public static String times(String time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000L));
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // The sample size doubles while one more halving still leaves both sides at or above the
        // request. For 4000x3000 with 1000x1000 requested: at 1, 2000x1500 fits, so it becomes 2;
        // at 2, 3000/4 = 750 is below 1000, so it stops and decodes 2000x1500.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Bitmap -> JPEG 字节
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        return stream.toByteArray();
    }
}

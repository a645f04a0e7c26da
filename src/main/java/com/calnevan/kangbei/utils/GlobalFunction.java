/*
 * Static helpers for an Android app: a progress dialog kept in one shared static field, a network
 * check, date and time parsing and formatting with default-locale SimpleDateFormat, checks on a
 * JSON reply whose "response" string holds "head" and "body" JSON strings, device identifiers, a
 * language code saved in default SharedPreferences and applied to resources, and small UI helpers.
 * The static context field must be set before isNetworkAvailable or getSerialNumber run.
 * showProgress and dismissProgress work as a pair on the shared dialog field. isTimeBetweenTwoTime
 * reads the clock through getCurrentHourMin, so both see the same "HH:mm" form.
 */
package com.calnevan.kangbei.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFunction {

    /**
     * Preference key read by getCurrentLanKey and written by setLanKey; initLanguage declares a
     * local variable of the same name that shadows it.
     */
    private static final String lanKey = "lan_key";
    public static Context activity;
    /**
     * The one shared progress dialog; null means none has been created since the last
     * dismissProgress.
     */
    public static ProgressDialog dialog;
    /**
     * Must be assigned before isNetworkAvailable is called, which dereferences it directly;
     * getSerialNumber returns null while it is unset.
     */
    public static Context context;

    public static void printText(String str, String str2) {
        Log.d(str, str2);
    }

    public static void printTextByTag(String str) {
        Log.d("tags", str);
    }

    public static void showProgress(Context context, String msg) {
        // Once a dialog exists, the context and msg passed here are ignored and the existing
        // dialog is only shown again; call dismissProgress first to change the message.
        if (dialog == null) {
            // Uses the fixed title "提示"; the three-argument overload below takes a caller title.
            dialog = ProgressDialog.show(context, "提示", msg);
        } else {
            dialog.show();
        }
    }

    public static void showProgress(Context context, String title, String msg) {
        if (dialog == null) {
            dialog = ProgressDialog.show(context, title, msg);
        } else {
            dialog.show();
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active or the active one is not yet connected; a connecting
        // network counts as unavailable.
        if (activeNetInfo == null || !activeNetInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public static void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes the next showProgress build a new dialog with its own
            // context and message.
            dialog = null;
        }
    }

    public static Date convertStrToDate(String date, String format) {
        try {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());

            // Any failure, such as an invalid pattern, unparseable text or a null argument, lands
            // in the catch and yields null, so callers must check the result.
            return formatter.parse(date);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Gson serializes the map as one JSON object, with nested maps and lists turned into nested
     * JSON.
     */
    public static String convertToJson(Map<String, Object> parms) {
        @SuppressLint("NewApi")
        String json = new Gson().toJson(parms);
        return json;
    }

    /**
     * 从DataPicker中获取Date
     *
     * @param datePicker
     * @return
     */
    public static Date getDateFromDatePicker(DatePicker datePicker) {
        int year = datePicker.getYear();
        // DatePicker months are zero-based, as Calendar.set expects, so the value is passed on
        // unchanged.
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set; hour, minute, second and milliseconds keep the time at
        // which the Calendar was created.
        cal.set(year, month, day);

        return cal.getTime();
    }

    /**
     * 获取Body节点
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static JSONObject getJsonBody(JSONObject json) throws JSONException {
        // The "response" field is itself JSON text, so it is parsed again and its "body" string
        // parsed a third time; a missing key or bad text throws JSONException.
        String response = json.getString("response");
        printTextByTag(response);
        String body = new JSONObject(response).getString("body");
        return new JSONObject(body);
    }

    /**
     * 检测头部是否成功
     *
     * @param json
     * @return
     * @throws JSONException
     */
    public static boolean checkJsonHead(JSONObject json) throws JSONException {
        String response = json.getString("response");
        printTextByTag(response);
        String headString = new JSONObject(response).getString("head");

        JSONObject head = new JSONObject(headString);

        String respCode = head.getString("respCode");
        String respMsg = head.getString("respMsg");
        // Succeeds only on the exact pair "0000" and "ok"; any other code or message returns
        // false, while missing keys throw instead.
        if (respCode.equals("0000") && respMsg.equals("ok")) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机唯一识别号
     *
     * @param activity
     * @return
     */
    public static String getMyUUID(Activity activity) {
        final TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null value into the text "null", so hashCode below cannot
        // fail on a missing ID or SIM serial.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android ID hash; the low 64 bits put the device ID hash
        // in the upper half and OR in the SIM serial hash, so the same three inputs always give
        // the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        Log.d("debug", "uuid=" + deviceId);
        return deviceId;
    }

    /**
     * 分离小数部分
     *
     * @param val
     * @return
     */
    public static Integer convertToInt(Double val) {
        // The result is val truncated toward zero via a string round trip, e.g. 3.75 gives "3.75"
        // and then 3, -2.5 gives -2; a null argument throws NullPointerException at the unboxing
        // below.
        String str = String.valueOf(val);

        double value = val;
        long intval = (long) value;

        // The fractional digits are only logged: 3.75 minus 3 is 0.75, logged as "75".
        double end = value - intval;
        String res = String.valueOf(end).replace("0.", "");
        printTextByTag(res);
        return (int) Double.parseDouble(str);
    }

    /**
     * 判断当前时间是否在区间内
     *
     * @param startTime
     * @param endTime
     * @return
     * @throws ParseException
     */
    public static boolean isTimeBetweenTwoTime(String startTime, String endTime) throws ParseException {
        /**
         * 校验时间格式
         */
        if (!startTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$") || !endTime.matches("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")) {
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
        }
        Date currentTime;
        Date oldTime;
        Date endTimes;
        /**
         * 把传进来的时间转给成Date类型
         */
        oldTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(startTime);
        Calendar start = Calendar.getInstance();
        start.setTime(oldTime);
        /**
         * 获取当前系统时间为Date类型
         */
        currentTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(getCurrentHourMin());
        Calendar current = Calendar.getInstance();
        current.setTime(currentTime);
        /**
         * 转换结束时间为Date类型
         */
        endTimes = new SimpleDateFormat("HH:mm", Locale.getDefault()).parse(endTime);
        Calendar end = Calendar.getInstance();
        end.setTime(endTimes);

        //当前时间小于结束时间  表示 当前时间大于 开始时间
        if (currentTime.compareTo(endTimes) < 0) {
            current.add(Calendar.DATE, 1);
            currentTime = current.getTime();
        }
        //translate start time
        if (oldTime.compareTo(endTimes) < 0) {
            start.add(Calendar.DATE, 1);
            oldTime = start.getTime();
        }
        //start time > current time > end time
        if (currentTime.before(oldTime)) {
            System.out.println(" Time is Lesser ");
            return false;
        } else {
            if (currentTime.after(endTimes)) {
                end.add(Calendar.DATE, 1);
                endTimes = end.getTime();
            }

            System.out.println("Comparing , Start Time /n " + oldTime);
            System.out.println("Comparing , End Time /n " + endTimes);
            System.out.println("Comparing , Current Time /n " + currentTime);
            //start time < current time < end time
            if (currentTime.before(endTimes)) {
                System.out.println("RESULT, Time lies b/w");
                return true;
            } else {
                System.out.println("RESULT, Time does not lies b/w");
                return false;
            }
        }
    }


    /**
     * Signed: negative when d1 is earlier than d2; integer division truncates, e.g. 90,500 ms
     * gives 1.
     */
    public static long minDiff(Date d1, Date d2) {
        long diff = d1.getTime() - d2.getTime();
        return diff / 1000 / 60;
    }

    /**
     * 获取时间差
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static long getHourMinDifference(Date startTime, Date endTime) {
        //milliseconds
        long different = 0;
        try {
            long startTimes = startTime.getTime();
            long endTimes = endTime.getTime();

            // Order of the arguments does not matter; the absolute difference is used.
            if (startTimes < endTimes) {
                different = endTimes - startTimes;
            } else {
                different = startTimes - endTimes;
            }

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // Whole days are removed and seconds never added, so the result is the minutes within
            // the part below one day, e.g. 1 day 2 h 30 min 45 s gives 150.
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            return elapsedMinutes + elapsedHours * 60;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String convertTo24HourFormat(String bookTimes) {
        // The date part is the text before the first space, copied verbatim and split on "-"; it
        // needs three parts or the concatenation at the end throws.
        String dateStr = bookTimes.split(" ")[0];
        String[] s = dateStr.split("-");

        // Time fields come from parsing the whole string; if parsing fails convertStrToDate
        // returns null and setTime then throws NullPointerException.
        Date add = convertStrToDate(bookTimes, "YYYY-MM-dd HH:mm:ss");
        Calendar current = Calendar.getInstance();
        current.setTime(add);
        int hour = current.get(Calendar.HOUR_OF_DAY);
        if (hour > 24) {
            hour = hour - 24;
        }
        String newHour;
        // Each field is zero-padded to two digits, e.g. hour 9 becomes "09", minute 5 becomes
        // "05".
        if (hour < 10) {
            newHour = "0" + hour;
        } else {
            newHour = "" + hour;
        }

        String newMin;
        if (current.get(Calendar.MINUTE) < 10) {
            newMin = "0" + current.get(Calendar.MINUTE);
        } else {
            newMin = "" + current.get(Calendar.MINUTE);
        }

        String newSecond;
        if (current.get(Calendar.SECOND) < 10) {
            newSecond = "0" + current.get(Calendar.SECOND);
        } else {
            newSecond = "" + current.get(Calendar.SECOND);
        }

        String newTime = s[0] + "-" + s[1] + "-" + s[2] + " " + newHour + ":" + newMin + ":" + newSecond;
        return newTime;
    }


    public static Double convertToDouble(Integer i) {
        // A null Integer throws NullPointerException on unboxing.
        return (double) i;
    }

    /**
     * 获取当前设备唯一码
     *
     * @return
     */
    public static String getSerialNumber() {
        String serial;
        try {
            // Any failure, including an unset context or a null ID, returns null in place of an
            // ID.
            serial = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID).toUpperCase();
        } catch (Exception e) {
            serial = null;
        }
        return serial;


    }

    /*国际化*/
    public static void initLanguage(Context cxt) {
        // Builds a Locale from the saved code, or from the device language when nothing was saved.
        String lanKey = getCurrentLanKey(cxt);
        Locale currentLocale = new Locale(lanKey);

        Resources resources = cxt.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // Only the Resources object of cxt is updated, so strings loaded through other contexts or
        // earlier keep their old language.
        configuration.locale = currentLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * 获取资源id带来的字符串
     *
     * @param cxt
     * @param resId
     * @return
     */
    public static String getResourceString(Context cxt, int resId) {
        return cxt.getResources().getString(resId);
    }

    /**
     * 获取当前language标记
     *
     * @return
     */
    public static String getCurrentLanKey(Context cxt) {
        // Falls back to the device default language code until setLanKey has stored one.
        return PreferenceManager.getDefaultSharedPreferences(cxt.getApplicationContext()).getString(lanKey, Locale.getDefault().getLanguage());
    }

    /**
     * 设置language标记
     *
     * @param cxt
     * @param lanKeyStr
     */
    public static void setLanKey(Context cxt, String lanKeyStr) {
        // apply() writes to disk in the background, but the new value is visible to
        // getCurrentLanKey at once; initLanguage must run afterwards for it to take effect.
        PreferenceManager.getDefaultSharedPreferences(cxt.getApplicationContext()).edit().putString(lanKey, lanKeyStr).apply();
    }

    /**
     * 动态展示键盘
     *
     * @param cxt
     */
    public static void showKeyboardForEditText(Context cxt, EditText et) {

        InputMethodManager imm = (InputMethodManager) cxt
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 字符转int
     *
     * @param str
     * @return
     */
    public static int convertToInt(String str) {
        // Throws NumberFormatException for null or non-numeric text; the boxed result is unboxed
        // to int.
        return Integer.valueOf(str);
    }


    public static void ToastAlert(final Context context, final String alert) {
        // A Handler on the main looper makes the toast appear on the UI thread even when called
        // from a worker thread; a new Handler is built on each call.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message alertMsg) {
                Toast.makeText(context, alert, Toast.LENGTH_LONG).show();
            }
        };
        // The handler shows the captured alert text; the message only triggers delivery.
        Message message = mHandler.obtainMessage(0, alert);
        message.sendToTarget();

    }

    /**
     * 转换分辨率尺寸到PX
     *
     * @param context
     * @param dp
     * @return
     */
    public static int converToPx(Context context, int dp) {
        // Multiplies dp by the display density and truncates, e.g. 16 dp at density 2.0 gives 32
        // px, 3 dp at 1.5 gives 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                        .getDisplayMetrics());
    }

    public static String getCurrentDateTime() {


        @SuppressLint("SimpleDateFormat")
        DateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();

        return dateformat.format(date);

    }

    public static String convertDate(Date date, String format) {
        @SuppressLint("SimpleDateFormat")
        DateFormat dateformat = new SimpleDateFormat(format, Locale.getDefault());
        return dateformat.format(date);
    }

    /**
     * http请求的lastest 时间
     *
     * @return yyyyMMddHHmmss
     */
    public static String httpLatestReqTime() {
        // Fourteen digits with no separators, down to the second.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        java.util.Date currentTime = new Date();
        return formatter.format(currentTime);
    }

    /**
     * 返回合乎价格的Text
     *
     * @param data
     * @return
     */
    public static String checkedPriceText(Double data) {
        // Rounds to two decimals with the default locale, e.g. 3.456 gives "3.46"; some locales
        // use a comma as the decimal separator.
        return String.format(Locale.getDefault(), "%.2f", data);

    }

    /**
     * 获取请求http时间
     *
     * @return yyyyMMddHHmmssSSS
     */
    public static String goodRequestHttpTime() {
        // Like httpLatestReqTime but with three millisecond digits, seventeen in all.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        java.util.Date currentTime = new Date();
        return formatter.format(currentTime);
    }

    public static String getTimeWithFomat(Date date, String format) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * 获取本地年月日
     *
     * @return
     */
    public static String getCurrentDate() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

        java.util.Date currentTime = new Date();
        return formatter.format(currentTime);

    }

    /**
     * 获取本地时分秒
     *
     * @return
     */
    public static String getCurrentTime() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        java.util.Date currentTime = new Date();
        return formatter.format(currentTime);

    }

    /**
     * 获取当前时分
     *
     * @return
     */
    public static String getCurrentHourMin() {
        // Format read back by isTimeBetweenTwoTime with the same "HH:mm" pattern.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

        java.util.Date currentTime = new Date();
        return formatter.format(currentTime);

    }

    /**
     * 生成一个唯一ID
     *
     * @return
     */
    public static String getOnlyID(Context context) {
        TelephonyManager tmStr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Current epoch milliseconds followed by the first four characters of the device ID;
        // throws if the ID is null or shorter than four.
        return String.valueOf(System.currentTimeMillis()) + tmStr.getDeviceId().substring(0, 4);
    }

    /**
     * 获取一种随机数
     *
     * @return
     */
    public static String getUniqueId() {
        Random random = new Random();
        StringBuilder no = new StringBuilder();
        String tmp = String.valueOf(System.currentTimeMillis());
        // Appends four digits, each from 1 to 9 because nextInt(9) yields 0 to 8 before the +1, so
        // the result is the millisecond count plus four non-zero digits.
        for (int i = 0; i <= 3; i++) {
            no.append("" + (random.nextInt(9) + 1));
        }
        return tmp + no.toString();
    }

    /**
     * Prints and returns lowercase hex, e.g. 255 gives "ff" and -1 gives "ffffffff" as two's
     * complement.
     */
    private String convertToHexString(int num) {
        System.out.println(num + "的十六进制结果是：" + Integer.toHexString(num));
        return Integer.toHexString(num);
    }

    public static ArrayList<String> getConvertedName(String name) {
        ArrayList<String> names = new ArrayList<>();
        // The name itself is always the first entry, added on the empty list.
        if (!names.contains(name))
            names.add(name);
        for (char character : name.toCharArray()) {
            String[] tokens = new String[]{};
            if ((tokens == null) || (tokens.length == 0) || (tokens[0].length() <= 0) || (names.contains(tokens[0])))
                continue;
            names.add(tokens[0]);
        }
        return names;
    }

    public static String getWeekDay() {
        String week = "未知";
        // Uses the current date in the default time zone and returns the weekday as a Chinese
        // label.
        Calendar cal = Calendar.getInstance();
        // Every day of the week is mapped; "未知" is only the initial value.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) week = "星期日";
        if (dayOfWeek == Calendar.MONDAY) week = "星期一";
        if (dayOfWeek == Calendar.TUESDAY) week = "星期二";
        if (dayOfWeek == Calendar.WEDNESDAY) week = "星期三";
        if (dayOfWeek == Calendar.THURSDAY) week = "星期四";
        if (dayOfWeek == Calendar.FRIDAY) week = "星期五";
        if (dayOfWeek == Calendar.SATURDAY) week = "星期六";
        return week;
    }
}

/*
 * Keeps one device identifier with its activation time, and a record for whichever account is
 * logged in. It stores each of them in shared preferences and as one-line text files in an
 * internal folder and, when external storage is mounted, in a folder there. init must run first:
 * it sets the two folder paths that every file read and write uses, then loads or creates the
 * "uid|actTime" string and fires an Act event while the time is zero. login restores the account
 * record or creates one, then fires Reg while its registration time is zero. The setters change
 * that shared current record and save it again, so they need a prior login.
 */
package com.dataeye.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dataeye.data.AccountInfo;
import com.dataeye.protocol.HexUtil;
import com.dataeye.protocol.JceInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AccountFactory {
    public static final String METAKEY_DC_OPERSYSTEM = "DC_OPERSYSTEM";
    public static final String METAKEY_DC_RESOLUTION = "DC_RESOLUTION";
    public static final String METAKEY_DC_BRAND = "DC_BRAND";
    public static final String METAKEY_DC_NETTYPE = "DC_NETTYPE";

    public static final String METAKEY_DC_UID = "DC_UID_ActTime";
    public static final String METAKEY_DC_ACCOUNT_LIST = "DC_ACCOUNT_LIST";
    public static final String METAKEY_DC_ACCOUNT_PREFIX = "DC_ACCOUNT_";

    /**
     * Both paths end with a separator, so a file name is appended directly; they stay empty until
     * init assigns them.
     */
    public static String UID_SAVE_PATH_FLASH_DIR = "";//手机内部存储器路径
    public static String UID_SAVE_PATH_SDCARD_DIR = "";//sdcard路径
    public static String UID_SAVE_FILE_NAME = "uid";

    /**
     * Filled by init from the stored "uid|actTime" pair; an actTime of zero means the device is
     * not yet activated.
     */
    public static String uid = "";
    public static int actTime = 0;
    /**
     * Number of distinct ids in the stored account list, recomputed on each login.
     */
    public static int accountNum = 0;
    private static AccountInfo currentAccountInfo = null;

    public static void init(Context ctx) {
        // 设置手机内部存储器路径
        UID_SAVE_PATH_FLASH_DIR = ctx.getFilesDir().getAbsolutePath() + File.separator + "dataeye" + File.separator;
        createFolder(UID_SAVE_PATH_FLASH_DIR);

        // 设置sdcard路径
        String pkgName = ctx.getApplicationContext().getPackageName();
        // The external folder includes the package name, so apps sharing this code on one device
        // keep separate files there.
        UID_SAVE_PATH_SDCARD_DIR = getSdcardPath(ctx) + File.separator + "dataeye" + File.separator + pkgName + File.separator;
        createFolder(UID_SAVE_PATH_SDCARD_DIR);

        String value = initUIDAndActTime();
        // The split is on a literal pipe and all[1] must parse as an int. For example, "abc|0"
        // gives uid "abc" and actTime 0, which fires the Act event below.
        String[] all = value.split("\\|");
        uid = all[0];
        actTime = Integer.valueOf(all[1]);
        if (!isAct()) {//首次激活
            EventNotify.notify(EventNotify.EventEnum.Act);
        }
    }

    public static boolean isAct() {
        return actTime != 0;
    }

    public static void setActTime(int newActTime) {
        // The uid stays the same. Preferences and both files are written before the field changes,
        // so a later init reads the new time.
        String value = uid + "|" + newActTime;
        SharedPerfUtils.setSharedPreferences(METAKEY_DC_UID, value);
        writeUid(value);
        actTime = newActTime;
    }

    public static String getUid() {
        return uid;
    }

    public static boolean isLogin() {
        return currentAccountInfo != null;
    }

    public static boolean isReg() {
        // Reads currentAccountInfo directly, as isPay does, so both assume login has run.
        return currentAccountInfo.getRegTime() != 0;
    }

    public static boolean isPay() {
        return currentAccountInfo.getPayTime() != 0;
    }

    public static String getCurrentAccountId() {
        return currentAccountInfo != null ? currentAccountInfo.getAccountId() : "";
    }

    public static AccountInfo getCurrentAccountInfo() {
        // When logged out this returns a fresh blank object that is not kept, so changing it does
        // not affect later calls.
        return currentAccountInfo == null ? new AccountInfo() : currentAccountInfo;
    }

    public static void login(String accountId) {
        // The hashed id serves as the preferences key suffix and as the file name in both folders.
        String fileName = getAccountFileName(accountId);
        String infoStr = SharedPerfUtils.getSharedPreferencesString(METAKEY_DC_ACCOUNT_PREFIX + fileName, "");

        // Lookup order is preferences, then the internal file, then the external file if storage
        // is mounted.
        if (TextUtils.isEmpty(infoStr)) {
            infoStr = readFromFile(UID_SAVE_PATH_FLASH_DIR + fileName);
        }
        if (TextUtils.isEmpty(infoStr) && isSdcardExists()) {
            infoStr = readFromFile(UID_SAVE_PATH_SDCARD_DIR + fileName);
        }
        AccountInfo accountInfo = null;
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                byte[] b = HexUtil.hexStr2Bytes(infoStr);
                JceInputStream stream = new JceInputStream(b);
                accountInfo = new AccountInfo();
                accountInfo.readFrom(stream);
            } catch (Throwable e) {
                DCLogger.e("[DCAgent.findAccount error]:" + e.getMessage());
            }
        }

        // No stored record, so a blank one holding only the id is saved, and the next login finds
        // it.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
            accountInfo.setAccountId(accountId);
            saveAccountInfo(accountInfo);
        }
        currentAccountInfo = accountInfo;

        add2AccountList(accountId);

        if (!isReg()) {
            EventNotify.notify(EventNotify.EventEnum.Reg);
        }
    }

    private static void add2AccountList(String accountId) {
        String idLst = SharedPerfUtils.getSharedPreferencesString(METAKEY_DC_ACCOUNT_LIST, "");
        // match whole entries of the comma-terminated list
        if (TextUtils.isEmpty(idLst) || ("," + idLst).indexOf("," + accountId + ",") < 0) {
            idLst += accountId + ",";
            SharedPerfUtils.setSharedPreferences(METAKEY_DC_ACCOUNT_LIST, idLst);
        }
        // "a,b," splits into 2 entries because Java drops trailing empty strings.
        accountNum = idLst.split(",").length;
    }

    public static void logout() {
        currentAccountInfo = null;
    }

    public static void setAccountType(int accountType)
    {
        currentAccountInfo.setAccountType(accountType);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setAccountName(String name) {
        currentAccountInfo.setAccountName(name);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setGender(int gender) {
        currentAccountInfo.setGender(gender);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setAge(int age) {
        currentAccountInfo.setAge(age);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setLevel(int level) {
        currentAccountInfo.setLevel(level);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setGameServer(String gameServer) {
        currentAccountInfo.setGameServer(gameServer);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setRegTime(int regTime) {
        currentAccountInfo.setRegTime(regTime);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setPayTime(int payTime) {
        currentAccountInfo.setPayTime(payTime);
        saveAccountInfo(currentAccountInfo);
    }

    public static void setTag(String tag) {
        String list = currentAccountInfo.getTag();
        if (TextUtils.isEmpty(list)) {
            // Tags are kept as ",x,", with a comma on each side of every tag, so ",tag," matches
            // whole tags only. Adding "y" then turns ",x," into ",x,y,"; a tag already present
            // causes no save.
            currentAccountInfo.setTag("," + tag + ",");
            saveAccountInfo(currentAccountInfo);
        } else if (list.indexOf("," + tag + ",") < 0) {
            list += tag + ",";
            currentAccountInfo.setTag(list);
            saveAccountInfo(currentAccountInfo);
        }
    }

    public static void unSetTag(String tag) {
        String list = currentAccountInfo.getTag();
        if (!TextUtils.isEmpty(list) && list.indexOf("," + tag + ",") > -1) {
            // Replacing ",y," with a single comma keeps the format intact: ",x,y,z," becomes
            // ",x,z,".
            list = list.replace("," + tag + ",", ",");
            currentAccountInfo.setTag(list);
            saveAccountInfo(currentAccountInfo);
        }
    }

    public static void setTotalOnline() {
        // The current lastOnline is added to the running total before the record is saved.
        currentAccountInfo.setTotalOnline(currentAccountInfo.getTotalOnline() + currentAccountInfo.getLastOnline());
        currentAccountInfo.setLastOnline(currentAccountInfo.getLastOnline());
        saveAccountInfo(currentAccountInfo);
    }

    public static void setLastOnline(long lastOnline) {
        currentAccountInfo.setLastOnline(lastOnline);
        saveAccountInfo(currentAccountInfo);
    }

    /**
     * Preferences are written at once, on the caller's thread. The files are written later on
     * DBAsyncUtil's handler. fileName and infoStr are final locals, so the task writes the
     * snapshot taken at this call even if the record changes again.
     */
    public static synchronized void saveAccountInfo(AccountInfo accountInfo) {
        final String fileName = getAccountFileName(accountInfo.getAccountId());
        final String infoStr = HexUtil.bytes2HexStr(accountInfo.toByteArray());
        //保存在本地缓存
        SharedPerfUtils.setSharedPreferences(METAKEY_DC_ACCOUNT_PREFIX + fileName, infoStr);
        //再保存在文件
        DBAsyncUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                writeToFile(UID_SAVE_PATH_FLASH_DIR + fileName, infoStr);
                if (isSdcardExists()) {
                    writeToFile(UID_SAVE_PATH_SDCARD_DIR + fileName, infoStr);
                }
            }
        });
    }

    private static String getAccountFileName(String orgFileName) {
        return DCHelper.md5(orgFileName);
    }

    // uid|actTime
    private static String initUIDAndActTime() {
        // Preferences are checked first. If empty, the files are read and a hit is copied into
        // preferences. If those are empty too, a new uid with actTime 0 is written to the files
        // only; preferences get it at setActTime or on the next init.
        String result = SharedPerfUtils.getSharedPreferencesString(METAKEY_DC_UID, null);
        if (TextUtils.isEmpty(result)) {
            //第一次判定，再检测文件缓存
            result = readUidFromFile();
            if (TextUtils.isEmpty(result)) {
                String uid = AccountFactory.generateUID();
                result = uid + "|" + "0";//默认未激活
                writeUid(result);
            } else {
                SharedPerfUtils.setSharedPreferences(METAKEY_DC_UID, result);
            }
        } else {
            // The preferences value is written back to the files on every start, so the files can
            // restore it if preferences are cleared.
            writeUid(result);// 每次启动都将uid写入文件保存
        }
        return result;
    }

    private static void writeUid(final String str) {
        writeToFile(UID_SAVE_PATH_FLASH_DIR + UID_SAVE_FILE_NAME, str);
        if (isSdcardExists()) {
            writeToFile(UID_SAVE_PATH_SDCARD_DIR + UID_SAVE_FILE_NAME, str);
        }
    }

    private static String readUidFromFile() {
        // This reads the external copy without checking the mount; readFromFile returns null on
        // any failure.
        String result = readFromFile(UID_SAVE_PATH_FLASH_DIR + UID_SAVE_FILE_NAME);
        if (TextUtils.isEmpty(result)) {
            result = readFromFile(UID_SAVE_PATH_SDCARD_DIR + UID_SAVE_FILE_NAME);
        }
        return result;
    }

    private static String readFromFile(String readName) {
        String result = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(readName));
            // Only the first line is read; every stored value is written as one line with no
            // newline.
            result = reader.readLine();//仅仅读取一行
            DCLogger.e("[StorageCenter.readFrom],read uid success:" + readName);
        } catch (Exception e) {
            DCLogger.e("[StorageCenter.readFrom],error:" + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DCLogger.e("[StorageCenter.readFrom],error:" + e.getMessage());
                }
            }
        }
        return result;
    }


    private static void writeToFile(String saveName, String jsonData) {
        FileWriter writer = null;
        try {
            // FileWriter opened without the append flag truncates the file, so each write replaces
            // the previous contents.
            writer = new FileWriter(saveName);
            writer.append(jsonData);
            writer.flush();
            DCLogger.i("[DCAgent.write],success:" + saveName);
        } catch (Exception e) {
            DCLogger.e("[DCAgent.write],error:" + saveName + "," + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    DCLogger.e("[DCAgent.write close],error:" + saveName + "," + e.getMessage());
                }
            }
        }
    }

    /**
     * Every external read and write except readUidFromFile is guarded by this mounted check.
     */
    public static boolean isSdcardExists() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSdcardPath(Context ctx) {
        return Environment.getExternalStorageDirectory().toString();
    }

    private static void createFolder(String uidPath) {
        // mkdirs creates any missing parent folders; its result is not checked, so a failure shows
        // up only when a later write fails.
        File file = new File(uidPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String generateUID() {
        String mac = DeviceInfo.mac;
        String imei = DeviceInfo.imei;
        String cpuInfo = Build.BRAND + Build.BOARD +
                Build.CPU_ABI + Build.CPU_ABI2 + Build.MANUFACTURER;
        String btMac = "";

        StringBuilder info = new StringBuilder();
        // Each part is preceded by a marker digit from 0 to 3, and btMac is always empty.
        info.append("0").append(mac)
                .append("1").append(imei)
                .append("2").append(cpuInfo)
                .append("3").append(btMac);
        // The uid is the md5 helper applied to the hash of info followed by info itself. It
        // depends only on the DeviceInfo and Build values, so the same values give the same uid.
        return DCHelper.md5(DCHelper.md5(info.toString()) + info.toString());
    }
}

package com.velvovik.library.util;

import com.google.gson.Gson;
import com.velvovik.library.Config;
import com.velvovik.library.data.AccountInfoData;

import java.io.File;

/**
 * 离线数据: the account info kept on disk for use without the network, and the cache folders.
 */
public class UtilOffline {

    private static String getUserInfoPath() {
        return Config.getRootPath() + "/userinfo";
    }

    /**
     * The account info saved by the last successful fetch, or null.
     */
    public static AccountInfoData getUserInfoData() {
        // With no file, null comes back without reading anything.
        if (!new File(getUserInfoPath()).exists()) {
            return null;
        }
        // The file holds the XOR-mapped JSON, so reading and writing must both go through
        // strEnDecodeXor. Text that no longer parses gives null.
        String infoData = Util.strEnDecodeXor(UtilFile.readFileData(getUserInfoPath(), "UTF-8"));
        try {
            // Gson returns null for null input, which covers a file that could not be read.
            return new Gson().fromJson(infoData, AccountInfoData.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setUserInfoData(AccountInfoData data) {
        // A null data is written as the JSON text "null".
        UtilFile.writeFileData(getUserInfoPath(), Util.strEnDecodeXor(new Gson().toJson(data)), "UTF-8");
    }

    public static String getCachePath() {
        return Config.getRootPath() + "/cache/";
    }

    public static String getCacheTempPath() {
        return getCachePath() + "temp/";
    }
}

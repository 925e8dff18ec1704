/*
 * Delivers a localized music list, per-track configs, audio and cover file paths, data tables and
 * a remote config to a Unity player, as strings passed to methods on a GameObject named
 * AmericanoMusicManager. Most loaders first look for a non-empty copy in the app's external cache.
 * For covers, configs and audio, that copy is seeded from bundled assets. When no usable copy
 * exists, AmericanoFirebaseManager fetches the file by name and extension, and the answer is
 * posted from its listener. Failures go to AmericanoCallBackFailure with a reason code, and music
 * lists and configs pass through DES decryption while tables are read as plain text.
 * AmericanoInitMusicManager must run before any loader, because it sets the context, list name and
 * cache path they all use.
 */
package com.pribenia.americano;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AmericanoMusicManager
{
    /**
     * Shared instance created by instance() on first use; it is public, so it can also be read or
     * replaced directly.
     */
    public static AmericanoMusicManager instance;
    /**
     * Full cache path of the chosen music list (external cache dir, list name, ".json"); set only
     * by AmericanoInitMusicManager.
     */
    private String Americano_musicListPath;
    /**
     * Context saved at init and used for the cache dir, assets and package info; null until
     * AmericanoInitMusicManager runs.
     */
    private Context Americano_mContext;
    /**
     * Base name, without extension, of the locale's music list; it serves both as the bundled
     * asset name and as the storage name requested.
     */
    private String Americano_musiclistName;
    
    /**
     * Lazily creates the shared instance on the first call and returns that same object on later
     * calls, without any locking.
     */
    public static AmericanoMusicManager instance() {
        if (AmericanoMusicManager.instance == null) {
            AmericanoMusicManager.instance = new AmericanoMusicManager();
        }
        return AmericanoMusicManager.instance;
    }
    
    /**
     * Yields the installed app's version code, or -1 when getPackageInfo could not find the
     * package.
     */
    public static int getVersionCode(final Context context) {
        final PackageInfo packageInfo = getPackageInfo(context);
        return (packageInfo != null) ? packageInfo.versionCode : -1;
    }
    
    /**
     * Looks up this app's own package with no extra flags; prints the stack trace and returns null
     * if the package manager does not know the name.
     */
    private static PackageInfo getPackageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Chooses the list from the device locale's language code; for example "ja", "zh" and "ko" all
     * map to music_list_tw_jp_kr, while "de" falls through to music_list_en.
     */
    public void AmericanoInitMusicManager(final Context context) {
        final String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language.equals("pt")) {
            this.Americano_musiclistName = "music_list_pt";
        }
        else if (language.equals("es")) {
            this.Americano_musiclistName = "music_list_es";
        }
        else if (language.equals("ar")) {
            this.Americano_musiclistName = "music_list_ar";
        }
        else if (language.equals("ru")) {
            this.Americano_musiclistName = "music_list_ru";
        }
        else if (language.equals("fr")) {
            this.Americano_musiclistName = "music_list_fr";
        }
        else if (language.equals("zh")) {
            this.Americano_musiclistName = "music_list_tw_jp_kr";
        }
        else if (language.equals("ja")) {
            this.Americano_musiclistName = "music_list_tw_jp_kr";
        }
        else if (language.equals("ko")) {
            this.Americano_musiclistName = "music_list_tw_jp_kr";
        }
        else {
            this.Americano_musiclistName = "music_list_en";
        }
        this.Americano_mContext = context;
        final AssetManager assets = context.getAssets();
        // Opening and immediately closing the asset only probes that it is bundled; a pt device
        // without music_list_pt.json therefore switches to music_list_en.
        try {
            assets.open(this.Americano_musiclistName + ".json").close();
        }
        catch (IOException ex) {
            this.Americano_musiclistName = "music_list_en";
        }
        // Built after the fallback above, so the cache path always names the same list that
        // storage will be asked for.
        this.Americano_musicListPath = new File(this.Americano_mContext.getExternalCacheDir(), this.Americano_musiclistName + ".json").getPath();
        // Storage is initialised before the first list request issued on the next line.
        AmericanoFirebaseManager.instance().AmericanoInitStorage(context);
        this.AmericanoUpdateMusicList();
    }
    
    /**
     * Asks storage for the current list without reporting success to Unity; only a failed load
     * hands off to AmericanoRecallMusicList, which repeats the request and does report.
     */
    public void AmericanoUpdateMusicList() {
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, this.Americano_musiclistName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
            @Override
            public void onLoadFailure(final String message) {
                AmericanoMusicManager.this.AmericanoRecallMusicList();
            }
            
            @Override
            public void onLoadSuccess(final String path) {
            }
        });
    }
    
    /**
     * Repeats the list request; on success it decrypts the file at Americano_musicListPath, not
     * the path the listener receives, and sends it via AmericanoOnMusicListData, otherwise sends
     * AmericanoGetMusicListFailure.
     */
    public void AmericanoRecallMusicList() {
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, this.Americano_musiclistName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
            @Override
            public void onLoadSuccess(final String path) {
                final String musicList = AmericanoMusicManager.this.AmericanoLoadDesJSONFromAsset(AmericanoMusicManager.this.Americano_musicListPath);
                // A null or empty decrypt result, such as a missing cache file, counts as failure
                // rather than as an empty list.
                if (musicList != null && !musicList.equals("")) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicListData", musicList);
                }
                else {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicListFailure");
                }
            }
            
            @Override
            public void onLoadFailure(final String message) {
                AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicListFailure");
            }
        });
    }
    
    /**
     * Answers from the cache when the list decrypts to non-empty text; an empty, missing or
     * unreadable file falls back to AmericanoRecallMusicList, so Unity still gets data or a
     * failure.
     */
    public void AmericanoLoadAndPostMusicList() {
        try {
            final String musicList = this.AmericanoLoadDesJSONFromAsset(this.Americano_musicListPath);
            if (musicList != null && !musicList.equals("")) {
                this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicListData", musicList);
            }
            else {
                this.AmericanoRecallMusicList();
            }
        }
        catch (Exception ex) {
            this.AmericanoRecallMusicList();
        }
    }
    
    /**
     * Logs the message, then calls UnityPlayer.UnitySendMessage through reflection; any exception,
     * such as UnityPlayer not being present, is swallowed, so the message is silently lost.
     */
    public void AmericanoSendToUnityMessage(final String gameObject, final String method, final String message) {
        try {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===" + gameObject + "===" + method + "===" + message);
            Class.forName("com.unity3d.player.UnityPlayer").getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(null, gameObject, method, message);
        }
        catch (Exception ex) {}
    }
    
    /**
     * Returns a cover path synchronously: "0" always yields "", and a cached file with bytes
     * yields its path. Otherwise a download is started and "" is returned, so the caller must ask
     * again once it may have finished.
     */
    public String AmericanoLoadAndPostMusicCover(final String musicId) {
        if (!musicId.equals("0")) {
            try {
                this.AmericanoCopyAssetGetFilePath(musicId + ".png");
                final File file = new File(this.Americano_mContext.getExternalCacheDir(), musicId + ".png");
                // After seeding, a missing or zero-size file means no bundled cover, so storage is
                // asked for it with a listener that ignores both outcomes.
                if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                    AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 3, musicId, "png", new AmericanoFirebaseManager.StorageLoadListener() {
                        @Override
                        public void onLoadSuccess(final String path) {
                        }
                        
                        @Override
                        public void onLoadFailure(final String message) {
                        }
                    });
                }
                else {
                    return file.getPath();
                }
            }
            catch (Exception ex) {}
        }
        return "";
    }
    
    /**
     * Deletes any cached audio first so the storage request below fetches a fresh copy; only the
     * listener's path or a failure is then sent to Unity.
     */
    public void AmericanoRetryLoadAndPostMusicPath(final String musicId) {
        try {
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), musicId + ".ogg");
            if (file.exists()) {
                file.delete();
            }
            AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 1, musicId, "ogg", new AmericanoFirebaseManager.StorageLoadListener() {
                @Override
                public void onLoadSuccess(final String path) {
                    try {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicPathData", path);
                    }
                    catch (Exception ex) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                    }
                }
                
                @Override
                public void onLoadFailure(final String message) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                }
            });
        }
        catch (Exception ex) {
            this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
        }
    }
    
    /**
     * Seeds the track config from assets, then decrypts either the cached file or the downloaded
     * one and sends it via AmericanoOnMusicConfigData; every failure branch reports
     * AmericanoGetTableFailure.
     */
    public void AmericanoLoadAndPostMusicConfig(final String musicId) {
        try {
            this.AmericanoCopyAssetGetFilePath(musicId + ".json");
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), musicId + ".json");
            // AmericanoCopyAssetGetFilePath leaves an empty file when the asset is not bundled, so
            // size zero is treated the same as a missing file.
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 2, musicId, "json", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String path) {
                        try {
                            // Unlike the music list, this decrypts the path handed to the
                            // listener.
                            String musicConfig = AmericanoMusicManager.this.AmericanoLoadDesJSONFromAsset(path);
                            // A null decrypt result is sent as an empty string, so Unity receives
                            // empty config data rather than a failure.
                            if (musicConfig == null) {
                                musicConfig = "";
                            }
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicConfigData", musicConfig);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String message) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                    }
                });
            }
            else {
                try {
                    String musicConfig = this.AmericanoLoadDesJSONFromAsset(file.getPath());
                    if (musicConfig == null) {
                        musicConfig = "";
                    }
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicConfigData", musicConfig);
                }
                catch (Exception ex) {
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                }
            }
        }
        catch (Exception ex2) {
            this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
        }
    }
    
    /**
     * Same seeding and cache check as the config loader, but Unity receives the audio file's path,
     * not its contents.
     */
    public void AmericanoLoadAndPostMusicPath(final String musicId) {
        try {
            this.AmericanoCopyAssetGetFilePath(musicId + ".ogg");
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), musicId + ".ogg");
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 1, musicId, "ogg", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String path) {
                        try {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicPathData", path);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String message) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                    }
                });
            }
            else {
                try {
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicPathData", file.getPath());
                }
                catch (Exception ex) {
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                }
            }
        }
        catch (Exception ex2) {
            this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
        }
    }
    
    /**
     * Maps a table file name to a Unity method by substring, first match wins. "short_note" and
     * "long_note" are checked before "note", so "long_note_2" gives
     * AmericanoOnLongNoteDataCallback while "note_2" gives AmericanoOnNoteDataCallback.
     */
    private String AmericanoGetTableCallback(final String str) {
        if (str.contains("background")) {
            return "AmericanoOnBackgroundDataCallback";
        }
        if (str.contains("skin")) {
            return "AmericanoOnSkinDataCallback";
        }
        if (str.contains("game_config")) {
            return "AmericanoOnGameConfigDataCallback";
        }
        if (str.contains("actor")) {
            return "AmericanoOnActorDataCallback";
        }
        if (str.contains("store_list")) {
            return "AmericanoOnShopListData";
        }
        if (str.contains("short_note")) {
            return "AmericanoOnShortNoteDataCallback";
        }
        if (str.contains("long_note")) {
            return "AmericanoOnLongNoteDataCallback";
        }
        if (str.contains("note")) {
            return "AmericanoOnNoteDataCallback";
        }
        if (str.contains("car_color_table")) {
            return "AmericanoOnCarColorTableData";
        }
        if (str.contains("car_table")) {
            return "AmericanoOnCarTableData";
        }
        if (str.contains("prop")) {
            return "AmericanoOnPropData";
        }
        if (str.contains("scene")) {
            return "AmericanoOnSceneData";
        }
        if (str.contains("road")) {
            return "AmericanoOnRoadData";
        }
        if (str.contains("power_stone")) {
            return "AmericanoOnPowerStoneData";
        }
        if (str.contains("diving_platform")) {
            return "AmericanoOnDivingPlatformData";
        }
        if (str.contains("barrier")) {
            return "AmericanoOnBarrierData";
        }
        // An unmatched name is used unchanged as the Unity method name, e.g. "level" calls a
        // method named level.
        return str;
    }
    
    /**
     * Tables skip asset seeding and decryption: a non-empty cached file is read as plain text,
     * otherwise storage fetches it. Either way the text goes to the method chosen by
     * AmericanoGetTableCallback.
     */
    public void AmericanoLoadAndPostResource(final String fileName) {
        try {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===getFileName:" + fileName);
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), fileName + ".json");
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, fileName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String path) {
                        try {
                            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===FileCallback:" + fileName);
                            // A read error here yields a null table, which is still sent to the
                            // table method rather than reported as failure.
                            final String table = AmericanoMusicManager.this.AmericanoLoadJSONFromAsset(path);
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", AmericanoMusicManager.this.AmericanoGetTableCallback(fileName), table);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String message) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                    }
                });
            }
            else {
                try {
                    final String table = this.AmericanoLoadJSONFromAsset(file.getPath());
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===FileCallback:" + fileName);
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", this.AmericanoGetTableCallback(fileName), table);
                }
                catch (Exception ex) {
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                }
            }
        }
        catch (Exception ex2) {
            this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
        }
    }
    
    /**
     * Fetches the remote JSON stored under game_config, records user property ChannelTest as
     * versionName plus "_" plus ab_test (e.g. "1.2" and "B" give "1.2_B"), then forwards the raw
     * JSON to Unity.
     */
    public void AmericanoLoadFirebaseRemoteConfig() {
        AmericanoFirebaseManager.instance().AmericanoFetchFirebaseRemoteJson(this.Americano_mContext, "game_config", new AmericanoFirebaseManager.ConfigLoadListener() {
            @Override
            public void onLoadSuccess(final String json) {
                try {
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "loadFirebaseRemoteConfig:" + json);
                    final JSONObject jsonObject = toJsonObject(json);
                    // A missing ab_test key or malformed JSON throws here, so no user property is
                    // set and AmericanoGetRemoteConfigFailure is sent instead.
                    final String abTest = jsonObject.getString("ab_test");
                    final String versionName = AmericanoMusicManager.this.Americano_mContext.getPackageManager().getPackageInfo(AmericanoMusicManager.this.Americano_mContext.getPackageName(), 0).versionName;
                    AmericanoFirebaseManager.instance().AmericanoLogFirebaseUserProperty("ChannelTest", versionName + "_" + abTest);
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnRemoteConfigData", json);
                }
                catch (Exception ex) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetRemoteConfigFailure");
                }
            }
        });
    }
    
    /**
     * Thin wrapper that throws JSONException on malformed text.
     */
    public static JSONObject toJsonObject(final String json) throws JSONException {
        return new JSONObject(json);
    }
    
    /**
     * Reads a whole file as text with the platform default charset; returns null when the file is
     * missing or reading fails.
     */
    public String AmericanoLoadJSONFromAsset(final String path) {
        String json = null;
        try {
            final FileInputStream fileInputStream = new FileInputStream(path);
            // Sizes the buffer from available() and relies on a single read call to fill it.
            final byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            json = new String(bytes);
            fileInputStream.close();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        return json;
    }
    
    /**
     * Reads the raw file as AmericanoLoadJSONFromAsset does, then decrypts it. Because decrypt
     * hands back its input when Base64 or DES fails, an unencrypted file comes back unchanged.
     */
    public String AmericanoLoadDesJSONFromAsset(final String path) {
        String content = null;
        String decrypted;
        try {
            final FileInputStream fileInputStream = new FileInputStream(path);
            final byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            content = new String(bytes);
            fileInputStream.close();
            decrypted = decrypt("19940724", content);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // Opening the file failed, so content is still null and decrypt returns null.
            return decrypt("19940724", content);
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            return decrypt("19940724", content);
        }
        catch (Exception ex3) {
            // Any other failure hands back the raw file content without decrypting it
            ex3.printStackTrace();
            return content;
        }
        return decrypted;
    }
    
    /**
     * DESKeySpec uses the first 8 bytes of the UTF-8 key, so longer keys are truncated.
     */
    private static Key generateKey(final String key) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("utf-8")));
    }
    
    /**
     * Reverses Base64-encoded DES/CBC/PKCS5Padding text into a UTF-8 string. A key shorter than 8
     * characters throws RuntimeException before anything else, null data returns null, and any
     * decoding, key or padding error returns data unchanged.
     */
    public static String decrypt(final String key, final String data) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("\u52a0\u5bc6\u5931\u8d25\uff0ckey\u4e0d\u80fd\u5c0f\u4e8e8\u4f4d");
        }
        if (data == null) {
            return null;
        }
        try {
            final Key desKey = generateKey(key);
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV is a fixed 8-character string, which matches the 8-byte DES block size CBC
            // requires.
            cipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec("19940724".getBytes("utf-8")));
            // The steps are Base64 decode, then DES decrypt, then UTF-8 decode; reordering them
            // would feed ciphertext as text.
            return new String(cipher.doFinal(Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT)), "utf-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return data;
        }
    }
    
    // Copies a bundled asset into the external cache unless a copy larger than 5 bytes already exists
    private void AmericanoCopyAssetGetFilePath(final String name) {
        try {
            final File externalCacheDir = this.Americano_mContext.getExternalCacheDir();
            // Without external storage it returns without copying anything.
            if (externalCacheDir == null) {
                return;
            }
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdirs();
            }
            final File file = new File(externalCacheDir, name);
            // Creating the empty file first means an unbundled asset leaves a zero-byte file
            // behind, which callers' size checks treat as absent. An existing file of 5 bytes or
            // fewer is overwritten from the asset.
            if (!file.exists()) {
                file.createNewFile();
            }
            else if (file.length() > 5L) {
                return;
            }
            // Throws IOException when the asset is not bundled; the catch below absorbs it and
            // leaves the file empty.
            final InputStream inputStream = this.Americano_mContext.getAssets().open(name);
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Uses available() as the size and gives 0 for a missing file; it may throw, which callers
     * handle in their outer catch blocks.
     */
    private static long AmericanoGetFileSize(final File file) throws Exception {
        long size = 0L;
        if (file.exists()) {
            final FileInputStream fileInputStream = new FileInputStream(file);
            size = fileInputStream.available();
            fileInputStream.close();
        }
        return size;
    }
}

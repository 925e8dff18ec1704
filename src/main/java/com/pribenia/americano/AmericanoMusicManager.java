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
    public static AmericanoMusicManager instance;
    private String Americano_musicPath;
    private Context Americano_mContext;
    private String Americano_musiclistName;
    
    public static AmericanoMusicManager instance() {
        if (AmericanoMusicManager.instance == null) {
            AmericanoMusicManager.instance = new AmericanoMusicManager();
        }
        return AmericanoMusicManager.instance;
    }
    
    public static int getVersionCode(final Context context) {
        final PackageInfo americanoPackageInfo = getPackageInfo(context);
        return (americanoPackageInfo != null) ? americanoPackageInfo.versionCode : -1;
    }
    
    private static PackageInfo getPackageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public void AmericanoInitMusicManager(final Context Americano_mContext) {
        final String language = Americano_mContext.getResources().getConfiguration().locale.getLanguage();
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
        this.Americano_mContext = Americano_mContext;
        final AssetManager assets = Americano_mContext.getAssets();
        try {
            assets.open(this.Americano_musiclistName + ".json").close();
        }
        catch (IOException ex) {
            this.Americano_musiclistName = "music_list_en";
        }
        this.Americano_musicPath = new File(this.Americano_mContext.getExternalCacheDir(), this.Americano_musiclistName + ".json").getPath();
        AmericanoFirebaseManager.instance().AmericanoInitStorage(Americano_mContext);
        this.AmericanoUpdateMusicList();
    }
    
    public void AmericanoUpdateMusicList() {
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, this.Americano_musiclistName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
            @Override
            public void onLoadFailure(final String s) {
                AmericanoMusicManager.this.AmericanoRecallMusicList();
            }
            
            @Override
            public void onLoadSuccess(final String s) {
            }
        });
    }
    
    public void AmericanoRecallMusicList() {
        AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, this.Americano_musiclistName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
            @Override
            public void onLoadSuccess(final String s) {
                final String americanoLoadDesJSONFromAsset = AmericanoMusicManager.this.AmericanoLoadDesJSONFromAsset(AmericanoMusicManager.this.Americano_musicPath);
                if (americanoLoadDesJSONFromAsset != null && !americanoLoadDesJSONFromAsset.equals("")) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicListData", americanoLoadDesJSONFromAsset);
                }
                else {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicListFailure");
                }
            }
            
            @Override
            public void onLoadFailure(final String s) {
                AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicListFailure");
            }
        });
    }
    
    public void AmericanoLoadAndPostMusicList() {
        try {
            final String americanoLoadDesJSONFromAsset = this.AmericanoLoadDesJSONFromAsset(this.Americano_musicPath);
            if (americanoLoadDesJSONFromAsset != null && !americanoLoadDesJSONFromAsset.equals("")) {
                this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicListData", americanoLoadDesJSONFromAsset);
            }
            else {
                this.AmericanoRecallMusicList();
            }
        }
        catch (Exception ex) {
            this.AmericanoRecallMusicList();
        }
    }
    
    public void AmericanoSendToUnityMessage(final String str, final String str2, final String str3) {
        try {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===" + str + "===" + str2 + "===" + str3);
            Class.forName("com.unity3d.player.UnityPlayer").getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(null, str, str2, str3);
        }
        catch (Exception ex) {}
    }
    
    public String AmericanoLoadAndPostMusicCover(final String s) {
        if (!s.equals("0")) {
            try {
                this.AmericanoCopyAssetGetFilePath(s + ".png");
                final File file = new File(this.Americano_mContext.getExternalCacheDir(), s + ".png");
                if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                    AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 3, s, "png", new AmericanoFirebaseManager.StorageLoadListener() {
                        @Override
                        public void onLoadSuccess(final String s) {
                        }
                        
                        @Override
                        public void onLoadFailure(final String s) {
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
    
    public void AmericanoRetryLoadAndPostMusicPath(final String s) {
        try {
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), s + ".ogg");
            if (file.exists()) {
                file.delete();
            }
            AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 1, s, "ogg", new AmericanoFirebaseManager.StorageLoadListener() {
                @Override
                public void onLoadSuccess(final String s) {
                    try {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicPathData", s);
                    }
                    catch (Exception ex) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                    }
                }
                
                @Override
                public void onLoadFailure(final String s) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                }
            });
        }
        catch (Exception ex) {
            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
        }
    }
    
    public void AmericanoLoadAndPostMusicConfig(final String s) {
        try {
            this.AmericanoCopyAssetGetFilePath(s + ".json");
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), s + ".json");
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 2, s, "json", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String s) {
                        try {
                            String americanoLoadDesJSONFromAsset = AmericanoMusicManager.this.AmericanoLoadDesJSONFromAsset(s);
                            if (americanoLoadDesJSONFromAsset == null) {
                                americanoLoadDesJSONFromAsset = "";
                            }
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicConfigData", americanoLoadDesJSONFromAsset);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String s) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                    }
                });
            }
            else {
                try {
                    String americanoLoadDesJSONFromAsset = this.AmericanoLoadDesJSONFromAsset(file.getPath());
                    if (americanoLoadDesJSONFromAsset == null) {
                        americanoLoadDesJSONFromAsset = "";
                    }
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicConfigData", americanoLoadDesJSONFromAsset);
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
    
    public void AmericanoLoadAndPostMusicPath(final String s) {
        try {
            this.AmericanoCopyAssetGetFilePath(s + ".ogg");
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), s + ".ogg");
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(false, 1, s, "ogg", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String s) {
                        try {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnMusicPathData", s);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetMusicPathFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String s) {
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
        if (str.contains("barrier")) {
            return "AmericanoOnBarrierData";
        }
        return str;
    }
    
    public void AmericanoLoadAndPostResource(final String fileName) {
        try {
            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===getFileName:" + fileName);
            final File file = new File(this.Americano_mContext.getExternalCacheDir(), fileName + ".json");
            if (!file.exists() || AmericanoGetFileSize(file) <= 0L) {
                AmericanoFirebaseManager.instance().AmericanoGetStorageFireWithFilePath(true, 0, fileName, "json", new AmericanoFirebaseManager.StorageLoadListener() {
                    @Override
                    public void onLoadSuccess(final String s) {
                        try {
                            AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===FileCallback:" + fileName);
                            final String americanoLoadJSONFromAsset = AmericanoMusicManager.this.AmericanoLoadJSONFromAsset(s);
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", AmericanoMusicManager.this.AmericanoGetTableCallback(fileName), americanoLoadJSONFromAsset);
                        }
                        catch (Exception ex) {
                            AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                        }
                    }
                    
                    @Override
                    public void onLoadFailure(final String s) {
                        AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetTableFailure");
                    }
                });
            }
            else {
                try {
                    final String americanoLoadJSONFromAsset = this.AmericanoLoadJSONFromAsset(file.getPath());
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "===FileCallback:" + fileName);
                    this.AmericanoSendToUnityMessage("AmericanoMusicManager", this.AmericanoGetTableCallback(fileName), americanoLoadJSONFromAsset);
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
    
    public void AmericanoLoadFirebaseRemoteConfig() {
        AmericanoFirebaseManager.instance().AmericanoFetchFirebaseRemoteJson(this.Americano_mContext, "game_config", new AmericanoFirebaseManager.ConfigLoadListener() {
            @Override
            public void onLoadSuccess(final String s) {
                try {
                    AmericanoToolsManager.instance().AmericanoLogWithDebug("=====AmericanoMusicManager", "loadFirebaseRemoteConfig:" + s);
                    final JSONObject jsonObject = toJsonObject(s);
                    final String string = jsonObject.getString("ab_test");
                    final String versionName = AmericanoMusicManager.this.Americano_mContext.getPackageManager().getPackageInfo(AmericanoMusicManager.this.Americano_mContext.getPackageName(), 0).versionName;
                    AmericanoFirebaseManager.instance().AmericanoLogFirebaseUserProperty("ChannelTest", versionName + "_" + string);
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoOnRemoteConfigData", s);
                }
                catch (Exception ex) {
                    AmericanoMusicManager.this.AmericanoSendToUnityMessage("AmericanoMusicManager", "AmericanoCallBackFailure", "AmericanoGetRemoteConfigFailure");
                }
            }
        });
    }
    
    public static JSONObject toJsonObject(final String s) throws JSONException {
        return new JSONObject(s);
    }
    
    public String AmericanoLoadJSONFromAsset(final String s) {
        String s2 = null;
        try {
            final FileInputStream fileInputStream = new FileInputStream(s);
            final byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            s2 = new String(bytes);
            fileInputStream.close();
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
        }
        return s2;
    }
    
    public String AmericanoLoadDesJSONFromAsset(final String path) {
        String s = null;
        String decrypt;
        try {
            final FileInputStream fileInputStream = new FileInputStream(path);
            final byte[] array = new byte[fileInputStream.available()];
            fileInputStream.read(array);
            s = new String(array);
            fileInputStream.close();
            decrypt = decrypt("19940724", s);
        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return decrypt("19940724", s);
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            return decrypt("19940724", s);
        }
        catch (Exception ex3) {
            // Any other failure hands back the raw file content without decrypting it
            ex3.printStackTrace();
            return s;
        }
        return decrypt;
    }
    
    private static Key generateKey(final String s) throws Exception {
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(s.getBytes("utf-8")));
    }
    
    public static String decrypt(final String s, final String s2) {
        if (s == null || s.length() < 8) {
            throw new RuntimeException("\u52a0\u5bc6\u5931\u8d25\uff0ckey\u4e0d\u80fd\u5c0f\u4e8e8\u4f4d");
        }
        if (s2 == null) {
            return null;
        }
        try {
            final Key generateKey = generateKey(s);
            final Cipher instance = Cipher.getInstance("DES/CBC/PKCS5Padding");
            instance.init(2, generateKey, new IvParameterSpec("19940724".getBytes("utf-8")));
            return new String(instance.doFinal(Base64.decode(s2.getBytes("utf-8"), 0)), "utf-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return s2;
        }
    }
    
    // Copies a bundled asset into the external cache unless a copy larger than 5 bytes already exists
    private void AmericanoCopyAssetGetFilePath(final String name) {
        try {
            final File externalCacheDir = this.Americano_mContext.getExternalCacheDir();
            if (externalCacheDir == null) {
                return;
            }
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdirs();
            }
            final File file = new File(externalCacheDir, name);
            if (!file.exists()) {
                file.createNewFile();
            }
            else if (file.length() > 5L) {
                return;
            }
            final InputStream open = this.Americano_mContext.getAssets().open(name);
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            final byte[] b = new byte[1024];
            while (true) {
                final int read = open.read(b);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(b, 0, read);
            }
            fileOutputStream.flush();
            open.close();
            fileOutputStream.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    private static long AmericanoGetFileSize(final File file) throws Exception {
        long n = 0L;
        if (file.exists()) {
            final FileInputStream fileInputStream = new FileInputStream(file);
            n = fileInputStream.available();
            fileInputStream.close();
        }
        return n;
    }
}

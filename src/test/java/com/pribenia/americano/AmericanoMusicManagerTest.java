/*
 * Tests how AmericanoMusicManager turns stored files into messages for Unity. Each test writes
 * files into a temporary folder that the firebase.storage.dir property names, builds the manager
 * through start(), calls one of its load methods and compares what was sent to one callback of the
 * AmericanoMusicManager game object. Lists and configs are stored encrypted with encrypt(), while
 * ogg, png and table files are stored as plain text. With no music list stored, initialization
 * already reports AmericanoGetMusicListFailure, which is why that failure heads the expected
 * failure lists.
 */
package com.pribenia.americano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class AmericanoMusicManagerTest extends AmericanoTestBase {
    /**
     * A fresh folder is made before each test and removed after it, so no stored file carries over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File storage;

    @Before
    public void startStorage() throws Exception {
        storage = folder.newFolder("storage");
        // Set before start() in every test, so the manager is initialized with storage already
        // pointing at this folder.
        System.setProperty("firebase.storage.dir", storage.getPath());
    }

    private void store(String name, String content) throws Exception {
        // Writes the text as UTF-8 under the given name; callers pass encrypt(...) output for
        // lists and configs and raw text otherwise.
        Files.write(new File(storage, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    // As the game's files are made: DES/CBC with the plugin's key, in Base64
    private static String encrypt(String text) throws Exception {
        // The same eight bytes serve as the DES key and as the IV, which CBC needs to be one
        // eight-byte block.
        byte[] key = "19940724".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static AmericanoMusicManager start() {
        // Init is run with the application context, not the activity, and runs again each time
        // start() is called in a test.
        AmericanoMusicManager.instance().AmericanoInitMusicManager(RuntimeEnvironment.getApplication());
        return AmericanoMusicManager.instance();
    }

    private static List<String> sent(String method) {
        return sent("AmericanoMusicManager", method);
    }

    private static File cached(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
    }

    @Test
    public void musicListFromStorageReachesUnity() throws Exception {
        store("music_list_en.json", encrypt("{\"songs\":[42]}"));
        start().AmericanoLoadAndPostMusicList();
        assertEquals(Collections.singletonList("{\"songs\":[42]}"), sent("AmericanoOnMusicListData"));
    }

    @Test
    public void missingMusicListReportsFailureAndIsFetchedWhenAskedFor() throws Exception {
        AmericanoMusicManager manager = start();
        // Init alone, before any load call, reports the missing list once.
        assertEquals(Collections.singletonList("AmericanoGetMusicListFailure"), sent("AmericanoCallBackFailure"));
        store("music_list_en.json", encrypt("{\"songs\":[7]}"));
        manager.AmericanoLoadAndPostMusicList();
        assertEquals(Collections.singletonList("{\"songs\":[7]}"), sent("AmericanoOnMusicListData"));
    }

    @Test
    public void musicListFollowsTheLanguageAndFallsBackToEnglish() throws Exception {
        store("music_list_fr.json", encrypt("fr"));
        store("music_list_en.json", encrypt("en"));
        // The fr qualifier picks music_list_fr.json; pt has no file, so the expected second
        // message comes from music_list_en.json, giving fr then en.
        RuntimeEnvironment.setQualifiers("fr");
        start().AmericanoLoadAndPostMusicList();
        // the game bundles no Portuguese list
        RuntimeEnvironment.setQualifiers("pt");
        start().AmericanoLoadAndPostMusicList();
        assertEquals(Arrays.asList("fr", "en"), sent("AmericanoOnMusicListData"));
    }

    @Test
    public void musicPathDownloadsTheOggAndRetryFetchesItAgain() throws Exception {
        store("42.ogg", "first ogg");
        AmericanoMusicManager manager = start();
        manager.AmericanoLoadAndPostMusicPath("42");
        String path = cached("42.ogg").getPath();
        assertEquals(Collections.singletonList(path), sent("AmericanoOnMusicPathData"));
        store("42.ogg", "second ogg");
        // The retry downloads again and overwrites the cached file, as the second ogg content
        // shows, while answering with the same path.
        manager.AmericanoRetryLoadAndPostMusicPath("42");
        assertEquals(Arrays.asList(path, path), sent("AmericanoOnMusicPathData"));
        assertEquals("second ogg", new String(Files.readAllBytes(cached("42.ogg").toPath()), StandardCharsets.UTF_8));
        // 43.ogg was never stored, so this call adds the path failure after the list failure from
        // init.
        manager.AmericanoLoadAndPostMusicPath("43");
        assertEquals(Arrays.asList("AmericanoGetMusicListFailure", "AmericanoGetMusicPathFailure"), sent("AmericanoCallBackFailure"));
    }

    @Test
    public void musicConfigIsDecrypted() throws Exception {
        store("42.json", encrypt("{\"bpm\":120}"));
        start().AmericanoLoadAndPostMusicConfig("42");
        assertEquals(Collections.singletonList("{\"bpm\":120}"), sent("AmericanoOnMusicConfigData"));
    }

    @Test
    public void coverComesFromTheGameOrFromStorage() throws Exception {
        store("8.png", "downloaded cover");
        AmericanoMusicManager manager = start();
        Context context = RuntimeEnvironment.getApplication();
        // Cover 7 is in the app's assets, so it is copied to the cache and its path returned at
        // once.
        assertEquals(cached("7.png").getPath(), manager.AmericanoLoadAndPostMusicCover("7"));
        byte[] bundled = context.getAssets().open("7.png").readAllBytes();
        assertArrayEquals(bundled, Files.readAllBytes(cached("7.png").toPath()));
        // a cover the game lacks is downloaded, and its path answers the next call
        assertEquals("", manager.AmericanoLoadAndPostMusicCover("8"));
        assertEquals(cached("8.png").getPath(), manager.AmericanoLoadAndPostMusicCover("8"));
    }

    @Test
    public void tableReachesTheCallbackItsNamePicks() throws Exception {
        store("skin_table.json", "{\"skins\":3}");
        store("level_table.json", "{\"levels\":9}");
        AmericanoMusicManager manager = start();
        manager.AmericanoLoadAndPostResource("skin_table");
        // downloaded first, then read from the cache
        manager.AmericanoLoadAndPostResource("level_table");
        manager.AmericanoLoadAndPostResource("level_table");
        assertEquals(Collections.singletonList("{\"skins\":3}"), sent("AmericanoOnSkinDataCallback"));
        // level_table is sent to a method of that same name rather than to a fixed callback like
        // skin_table's.
        assertEquals(Arrays.asList("{\"levels\":9}", "{\"levels\":9}"), sent("level_table"));
    }

    @Test
    public void remoteConfigSetsTheChannelAndReachesUnity() throws Exception {
        File config = folder.newFile("remote_config.json");
        System.setProperty("firebase.remoteconfig.file", config.getPath());
        // game_config holds JSON as an escaped string; its decoded value is what Unity receives,
        // and ab_test b sets the user property checked next.
        Files.write(config.toPath(), "{\"game_config\":\"{\\\"ab_test\\\":\\\"b\\\"}\"}".getBytes(StandardCharsets.UTF_8));
        AmericanoMusicManager manager = start();
        manager.AmericanoLoadFirebaseRemoteConfig();
        assertEquals(Collections.singletonList("{\"ab_test\":\"b\"}"), sent("AmericanoOnRemoteConfigData"));
        assertEquals("setUserProperty ChannelTest 1.0_b", FirebaseAnalytics.logged.get(0));
        // A game_config of {} is expected to report AmericanoGetRemoteConfigFailure instead of
        // data.
        Files.write(config.toPath(), "{\"game_config\":\"{}\"}".getBytes(StandardCharsets.UTF_8));
        manager.AmericanoLoadFirebaseRemoteConfig();
        assertEquals(Arrays.asList("AmericanoGetMusicListFailure", "AmericanoGetRemoteConfigFailure"), sent("AmericanoCallBackFailure"));
    }
}

/*
 * Checks the config round trip. Before anything is saved, load returns null. The protocol's
 * loadConfig then fetches a ConfigInfo from the test server, and the same four fields must read
 * back after save and load.
 */
package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.SessionManager;
import com.iflytek.ui.StandInTestBase;

import org.junit.Test;

/** J05: the config comes from the server, is parsed by ConfigXml, saved and loaded back. */
public class ConfigJobTest extends StandInTestBase {

    public ConfigJobTest() {
        super(false);
    }

    @Test
    public void configIsFetchedParsedSavedAndLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null here shows that no config is stored yet, so the later load can only see what save
        // writes.
        assertNull(ConfigInfo.load(context));

        ConfigInfo info = SessionManager.getInstance().getProtocol().loadConfig();
        assertTrue(info.requestSuccess());
        // The base URL must be the test server's own URL.
        assertEquals(server.getUrl(), info.getBaseUrl());
        assertEquals("2.3.25", info.getUpdateVersion());
        assertEquals("输入歌名或歌手", info.getSearchHint());
        assertEquals("22:00", info.getPushInfoEndTime());

        ConfigInfo.save(context, info);
        // Checking each field again on the loaded copy proves that save stores it and load
        // restores it.
        ConfigInfo loaded = ConfigInfo.load(context);
        assertEquals(server.getUrl(), loaded.getBaseUrl());
        assertEquals("2.3.25", loaded.getUpdateVersion());
        assertEquals("输入歌名或歌手", loaded.getSearchHint());
        assertEquals("22:00", loaded.getPushInfoEndTime());
    }
}

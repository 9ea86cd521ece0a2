package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.stub.server.StandInServer;
import com.iflytek.ui.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: the config comes from the server, is parsed by ConfigXml, saved and loaded back. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        System.setProperty(ConfigProtocol.SERVER_SETTING, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }

    @Test
    public void configIsFetchedParsedSavedAndLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ConfigInfo.load(context));

        ConfigInfo info = SessionManager.getInstance().getProtocol().loadConfig();
        assertTrue(info.requestSuccess());
        assertEquals(server.getUrl(), info.getBaseUrl());
        assertEquals("2.3.25", info.getUpdateVersion());
        assertEquals("输入歌名或歌手", info.getSearchHint());
        assertEquals("22:00", info.getPushInfoEndTime());

        ConfigInfo.save(context, info);
        ConfigInfo loaded = ConfigInfo.load(context);
        assertEquals(server.getUrl(), loaded.getBaseUrl());
        assertEquals("2.3.25", loaded.getUpdateVersion());
        assertEquals("输入歌名或歌手", loaded.getSearchHint());
        assertEquals("22:00", loaded.getPushInfoEndTime());
    }
}

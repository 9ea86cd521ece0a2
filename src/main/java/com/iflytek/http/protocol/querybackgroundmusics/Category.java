package com.iflytek.http.protocol.querybackgroundmusics;

import java.io.Serializable;
import java.util.List;

/**
 * A category of background music; mBgMusicList holds its {@link Category$BgAudio} entries.
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mTypeName;
    public List mBgMusicList;
}

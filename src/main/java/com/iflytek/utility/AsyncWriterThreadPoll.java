package com.iflytek.utility;

import java.io.IOException;

/**
 * Home of the writer callback that save tasks ask for the text to write.
 */
public class AsyncWriterThreadPoll {

    /**
     * Gives the XML text to save.
     */
    public interface XmlWriter {
        String toXML() throws IOException;
    }
}

/*
 * Exercises the singleton RtspFactory. After a reset, no header factory loads from the empty path,
 * and the failure is logged at debug level with an empty message, captured through Robolectric's
 * ShadowLog. Setting the path to a factory interface's own name loads the matching factory, and
 * asking again returns the same instance. The test ends by resetting the factory and the path,
 * because the singleton's state outlives the test.
 */
package com.normetro.rtsp;

import static org.junit.Assert.*;

import android.util.Log;
import com.normetro.rtsp.header.HeaderFactory;
import com.normetro.rtsp.message.MessageFactory;
import com.normetro.rtsp.message.MessageTest;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RtspFactoryTest {

    /** Each factory is loaded from the implementation named for the path set; without a path none loads. */
    @Test
    public void loadsTheFactoriesNamedByThePath() throws Exception {
        RtspFactory factory = RtspFactory.getInstance();
        // Resetting first keeps a factory cached by an earlier test from being returned.
        factory.resetFactory();
        // the default path is hidden (empty), and the interface names joined to it too
        assertNull(factory.createHeaderFactory());
        // The last log entry is the one the failed load has just written.
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("", item.msg);

        factory.setPathName(HeaderFactory.class.getName());
        HeaderFactory headers = factory.createHeaderFactory();
        factory.setPathName(MessageFactory.class.getName());
        MessageFactory messages = factory.createMessageFactory();
        assertSame(factory, RtspFactory.getInstance());
        assertSame(headers, factory.createHeaderFactory());
        com.normetro.rtsp.message.Response response = messages.createResponse(200, MessageTest.request("OPTIONS", 9));
        response.addHeader(headers.createServerHeader(Collections.singletonList("Camera/1.0")));
        assertEquals("RTSP/1.0 200 OK\r\nCSeq: 9\r\nServer: Camera/1.0\r\nContent-Length: 0\r\n", response.toString());
        factory.resetFactory();
        factory.setPathName("");
    }
}

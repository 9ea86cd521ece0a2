/*
 * Tests how QueryEnjoyUserResult.merge joins list pages, how a BaseResultParser reads the paging
 * head of a response, and that HttpRequestSender reports a network error through its listener when
 * no server answers.
 */
package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryenjoyuser.QueryEnjoyUserResult;
import com.iflytek.ui.SessionManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paging rules that the list jobs rest on, and the sender's failure paths. */
@RunWith(RobolectricTestRunner.class)
public class PageResultTest {

    /**
     * Every page claims a total of 3, so only decreaseTotal changes the total the first test
     * checks.
     */
    private static QueryEnjoyUserResult page(int index, boolean hasMore, int accounts) {
        QueryEnjoyUserResult page = new QueryEnjoyUserResult();
        page.pageId = "p" + index;
        page.pageIndex = index;
        page.hasMore = hasMore;
        page.total = 3;
        for (int i = 0; i < accounts; i++) {
            page.addItem(new AccountInfo());
        }
        return page;
    }

    @Test
    public void nextPageIsAppendedAndEmptyOrRepeatedPagesAreDropped() {
        // Page 0 with two accounts, merged with page 1 holding one, gives three accounts and takes
        // page 1's index, id and no-more flag.
        QueryEnjoyUserResult list = page(0, true, 2);
        list.merge(page(1, false, 1));
        assertEquals(3, list.getAccountListSize());
        assertEquals(1, list.getPageIndex());
        assertEquals("p1", list.getPageId());
        assertFalse(list.hasMore());

        // A second page 1 repeats the index and page 2 is empty, so neither adds accounts nor sets
        // hasMore back to true.
        list.merge(page(1, true, 1));
        list.merge(page(2, true, 0));
        assertEquals(3, list.getAccountListSize());
        assertFalse(list.hasMore());
        // decreaseTotal takes one off the total: 3 becomes 2.
        list.decreaseTotal();
        assertEquals(2, list.getTotal());
    }

    @Test
    public void pageHeadIsRead() throws Exception {
        // The anonymous parser's createResult gives a BasePageResult, so parse fills in the paging
        // fields as well as the return code.
        BaseResultParser parser = new BaseResultParser() {
            @Override
            protected BaseResult createResult() {
                return new BasePageResult();
            }
        };
        // Return code 0000 counts as success, and hasmore 1 reads as true.
        BasePageResult page = (BasePageResult) parser.parse(("<response><returncode>0000</returncode>"
                + "<pageid>x</pageid><pageindex>2</pageindex><total>41</total><hasmore>1</hasmore></response>")
                .getBytes("utf-8"));
        assertTrue(page.requestSuccess());
        assertEquals("x", page.getPageId());
        assertEquals(2, page.getPageIndex());
        assertEquals(41, page.getTotal());
        assertTrue(page.hasMore());
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        SessionManager.getInstance().setConfig(new ConfigInfo(), false);
        System.setProperty(ConfigProtocol.SERVER_SETTING, "http://127.0.0.1:1/"); // nothing listens there
        // error keeps the code and the request type id the listener receives; the latch lets the
        // test wait for whichever callback comes.
        final int[] error = new int[2];
        final CountDownLatch done = new CountDownLatch(1);
        HttpRequestSender.send(new ProtocolRequest("nosuchcommand", 7), new HttpResponseListener() {
            @Override
            public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
                done.countDown();
            }

            @Override
            public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
                error[0] = errorCode;
                error[1] = requestTypeId;
                done.countDown();
            }
        }, null, null);
        // The wait is capped at 30 seconds; request type 7, given to ProtocolRequest, must come
        // back unchanged together with ERROR_NETWORK.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(HttpRequestSender.ERROR_NETWORK, error[0]);
        assertEquals(7, error[1]);
        System.clearProperty(ConfigProtocol.SERVER_SETTING);
    }
}

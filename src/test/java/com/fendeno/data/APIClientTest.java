/*
 * Builds the more-apps API client against a LocalServer started for each test, fetches the list
 * and checks the parsed fields.
 */
package com.fendeno.data;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class APIClientTest {
    String server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // Glob.More_Url is set before the client is built, so More_getClient points at this
        // server.
        Glob.More_Url = server;
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void doGetAppListReturnsTheAccountsMoreAppsList() throws Exception {
        APIInterface api = APIClient.More_getClient().create(APIInterface.class);
        MoreAppList list = api.doGetAppList("maxload").execute().body();

        assertEquals("Success", list.getMESSAGE());
        assertEquals(3, list.getDATA().size());
        MoreAppList.DATum first = list.getDATA().get(0);
        assertEquals(Integer.valueOf(1), first.getID());
        assertEquals("Slideshow Maker", first.getName());
        assertEquals("com.example.standin.slideshow", first.getPackageName());
        // Icon paths come back under the server's own base URL.
        assertEquals(server + "icons/slideshow.png", first.getIcon());
    }
}

/*
 * Runs ApiClient against a local RoutesServer that keeps uploaded files in a temporary folder, and
 * checks the results each call posts back. Every test starts from a fresh ApiClient singleton and
 * points it at the server through the api.routes.url system property; tearDown stops the server
 * and clears that property. Result records the callbacks, and its await drives the main looper so
 * that callbacks posted there run on the test thread.
 */
package app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private RoutesServer server;
    private ApiClient client;

    /** Records what ApiClient posts to the main thread. */
    static class Result implements ApiClient.ProgressCallback<Object> {
        final List<Long> progress = new ArrayList<>();
        Object data;
        String error;

        public void onProgress(long total, long current) {
            assertEquals(5000, total);
            progress.add(current);
        }

        public void onSuccess(Object response) {
            data = response;
        }

        public void onError(String info) {
            error = info;
        }

        /**
         * Polls at most 400 times 25 ms, about 10 s, and returns once data or an error has arrived
         * or time runs out; idling the main looper is what delivers the posted callbacks.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 400 && data == null && error == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance field makes getInstance build a new client for this test's
        // application.
        Field f = ApiClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        client = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        server = new RoutesServer(tmp.newFolder("server"));
        System.setProperty("api.routes.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.routes.url");
    }

    private HashMap<String, Object> uploadParams(File gpx) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fileTypes", gpx.getName());
        params.put("method", "upload");
        params.put("uuid", "3992EAA84C5CC5FB5253A627D329BF5A-page1");
        params.put("gpxfile", gpx);
        return params;
    }

    @Test
    public void uploadThenFormAndGetRequestsShareTheTrack() throws Exception {
        File gpx = tmp.newFile("2016-07-30_12-49-37.gpx");
        byte[] bytes = new byte[5000];
        new Random(1).nextBytes(bytes);
        Files.write(gpx.toPath(), bytes);

        Result upload = new Result();
        client.upload("SaveUploadFile_V2", uploadParams(gpx), upload);
        String share = (String) upload.await().data;
        assertNull(upload.error);
        // 5000 random bytes report progress at 2048, 4096 and finally 5000, that is in chunks of
        // 2048 bytes with a shorter last one.
        assertEquals(Arrays.asList(2048L, 4096L, 5000L), upload.progress);
        // The server maps each sent uuid to the share uuid it returned, and stores the uploaded
        // bytes as server/<share>.gpx.
        assertEquals(share, server.sent.get("3992EAA84C5CC5FB5253A627D329BF5A-page1"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(tmp.getRoot(), "server/" + share + ".gpx").toPath()));

        HashMap<String, String> params = new HashMap<>();
        // Uuids holding a space, & and = check that such values come through intact, with the
        // second argument 2 and then 0.
        params.put("uuid", "page 2 & more");
        params.put("share_uuid", share);
        // The instance initializer of each anonymous Result issues the request with itself as
        // callback before await starts polling.
        assertEquals(share, new Result() {{ client.request("SaveUploadDataNoFile_V2", 2, params, this); }}.await().data);
        params.put("uuid", "page=3");
        assertEquals(share, new Result() {{ client.request("SaveUploadDataNoFile_V2", 0, params, this); }}.await().data);
        assertEquals(share, server.sent.get("page 2 & more"));
        assertEquals(share, server.sent.get("page=3"));

        // A share uuid the service never gave out: it answers 400.
        params.put("share_uuid", "unknown");
        assertEquals("服务器错误", new Result() {{ client.request("SaveUploadDataNoFile_V2", 2, params, this); }}.await().error);
    }

    @Test
    public void withoutServerFailuresReachOnError() throws Exception {
        int port;
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.routes.url", "http://127.0.0.1:" + port);
        File gpx = tmp.newFile("a.gpx");
        Result upload = new Result();
        client.upload("SaveUploadFileForShare", uploadParams(gpx), upload);
        // A failed connection reaches onError with the upload's error text and never onSuccess;
        // request reports its own text.
        assertEquals("上传失败", upload.await().error);
        assertNull(upload.data);
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", "x");
        assertEquals("访问失败", new Result() {{ client.request("SaveUploadDataNoFile_V2", 0, params, this); }}.await().error);
    }
}

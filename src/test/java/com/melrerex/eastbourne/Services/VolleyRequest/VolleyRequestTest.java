package com.melrerex.eastbourne.Services.VolleyRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melrerex.eastbourne.AppTest;
import com.melrerex.eastbourne.Data.Functional.SearchTableQueryBuilder;
import com.melrerex.eastbourne.Error.UnauthorizeException;
import com.melrerex.eastbourne.Services.PreferenceManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestTest {

    @Test
    public void urlsFillPlaceholdersInOrderAndCarryTheVersion() {
        assertEquals(BackendServer.URL + "/v1/auth/feature/42",
                new VolleyUrlBuilder().parseUrl(VolleyUrlBuilder.URLPATH.setting("auth/feature/@buildingID"), "42").build());
        assertEquals(BackendServer.URL + "/v2/community/7/booking/payment/stripe",
                new VolleyUrlBuilder(2).parseUrl(VolleyUrlBuilder.URLPATH.amenity("community/@buildingId/booking/payment/@typePayment"), "7", "stripe").build());
        assertEquals(BackendServer.URL + "/v1/community/7/booking/calendar/3?m=5&apartment=4B%202",
                new VolleyUrlBuilder().parseUrl("community/@buildingId/booking/calendar/@calendarId", "7", "3")
                        .addQuery("m", "5").addQuery("apartment", "4B 2").build());
    }

    @Test
    public void bodiesAreJsonWithoutNullValues() throws Exception {
        JSONObject body = new JSONObject(new VolleyBodyBuilder().setParameter("username", "alice")
                .setParameter("remember", 1).setParameter("name", (String) null)
                .setStringList("time", Arrays.asList("10:00", "11:00")).build());
        assertEquals("alice", body.getString("username"));
        assertEquals(1, body.getInt("remember"));
        assertFalse(body.has("name"));
        assertEquals("11:00", body.getJSONArray("time").getString(1));
        assertEquals("{}", new VolleyBodyBuilder().build());

        SearchTableQueryBuilder query = new SearchTableQueryBuilder();
        query.setCurrentPage(2);
        query.setSection("pending");
        JSONObject page = new JSONObject(query.buildPostBody());
        assertEquals(2, page.getInt("page"));
        assertEquals("pending", page.getString("section"));
        assertFalse(page.has("orderBy"));
    }

    @Test
    public void theTokenGoesOnlyToTheApiServerAndA401IsUnauthorize() throws Exception {
        BackendServer api = AppTest.startServer();
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.setAccessToken(app, api.issueToken(api.byId("residents", 1)));

        AtomicReference<String> flags = new AtomicReference<>();
        VolleyRequest.shared(app).get(new VolleyUrlBuilder().parseUrl("auth/feature/@building", "1").build(),
                new VolleyHeaderBuilder().buildDefaultJson(), flags::set, error -> flags.set("failed: " + error));
        AppTest.waitUntil(() -> flags.get() != null);
        assertTrue(flags.get(), flags.get().startsWith("{"));

        // Another host: no token; the form's own boundary replaces the caller's Content-Type.
        Map<String, String> received = new HashMap<>();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            received.put("auth", exchange.getRequestHeaders().getFirst("Authorization"));
            received.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        other.start();
        try {
            Map<String, String> headers = new VolleyHeaderBuilder().build();
            headers.put("Content-Type", "multipart/form-data; charset=UTF-8");
            VolleyMultipartBuilder form = new VolleyMultipartBuilder().addString("apartment", "4B")
                    .addFile("attachments", new VolleyMultipartBuilder.MultipartFile("a.png", new byte[]{1, 2}, "image/png"))
                    .addFile("attachments", new VolleyMultipartBuilder.MultipartFile("b.png", new byte[]{3}, "image/png"));
            AtomicReference<String> answer = new AtomicReference<>();
            VolleyRequest.shared(app).postForm("http://127.0.0.1:" + other.getAddress().getPort() + "/upload", headers, form,
                    answer::set, error -> answer.set("failed: " + error));
            AppTest.waitUntil(() -> answer.get() != null);

            assertEquals("{}", answer.get());
            assertNull(received.get("auth"));
            String boundary = received.get("type").replace("multipart/form-data; boundary=", "");
            String[] parts = received.get("body").split("--" + boundary);
            assertEquals(5, parts.length); // "", three parts, "--\r\n"
            assertTrue(parts[1].contains("name=\"apartment\"\r\n\r\n4B\r\n"));
            assertTrue(parts[2].contains("name=\"attachments\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n\u0001\u0002\r\n"));
            assertTrue(parts[3].contains("name=\"attachments\"; filename=\"b.png\""));
        } finally {
            other.stop(0);
        }

        PreferenceManager.setAccessToken(app, "not-a-token");
        AtomicReference<Exception> refused = new AtomicReference<>();
        VolleyRequest.shared(app).get(new VolleyUrlBuilder().parseUrl("auth/feature/@building", "1").build(),
                new VolleyHeaderBuilder().buildDefaultJson(), response -> {}, refused::set);
        AppTest.waitUntil(() -> refused.get() != null);
        assertTrue(refused.get() instanceof UnauthorizeException);
    }
}

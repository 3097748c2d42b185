/*
 * Checks that the Retrofit services from ServiceFactory put the expected method, path,
 * Authorization header and body on the wire, and that GsonConverter turns a response body into a
 * stream of entities. A JDK HttpServer on a free loopback port writes one line per request into a
 * blocking queue, and send() reads that line after the call's response is closed. The local
 * server's address is stored under BACKEND_URL, and the assertions expect requests to arrive
 * there. Converter tests wrap a stream in a ResponseBody and count close() calls on it through the
 * shared counter.
 */
package com.welretia.medical.molexplore.service.api;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.welretia.medical.molexplore.Beans;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.service.AbstractService;
import com.welretia.medical.molexplore.service.api.service.AuthenticationService;
import com.welretia.medical.molexplore.service.api.service.BodyPartService;
import com.welretia.medical.molexplore.service.api.service.DotImageServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.MolexploreUserService;
import com.welretia.medical.molexplore.service.api.subscriber.EntityListSubscriber;
import com.welretia.medical.molexplore.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/**
 * The backend's REST calls as they go on the wire, to a local server that notes each request and answers "[]",
 * and the reading of the backend's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

    /**
     * Requests are not expected at this host: the assertions look for them on the loopback server
     * named in BACKEND_URL, with only the /api/... path kept from this base.
     */
    private static final String API = "https://192.168.57.202:8080/api/";

    /**
     * Each entry reads "METHOD URI AuthorizationHeader" plus " body" when a body was sent. The
     * server's thread writes the entries and the test thread waits on the queue.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /**
     * Counts close() calls on the bodies made in the converter tests. JUnit builds a new instance
     * per test, so each test starts at 0.
     */
    private final AtomicInteger closedBodies = new AtomicInteger();
    /**
     * The Gson configured by the app's converter, so entities are serialized into request bodies
     * as the app does it.
     */
    private final Gson gson = new GsonConverter().getGson();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Beans.reset();
        // Port 0 lets the system pick a free port, and backlog 0 keeps the default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // GET and DELETE calls without a body read as an empty string, so their record ends at
            // the header value.
            String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            // getFirst gives null when no Authorization header was sent, and string concatenation
            // writes it as "null", as the login test expects.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + (body.isEmpty() ? "" : " " + body));
            // The length 2 matches the two bytes of "[]", which parses as an empty JSON array for
            // any list call.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes(UTF_8));
            exchange.close();
        });
        server.start();
        // commit() writes synchronously, so the URL is in place before any service is built or
        // called.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("BACKEND_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void tearDown() {
        // The access token is static application state and would otherwise carry into later tests.
        MolexploreApplication.setCurrentAccessToken(null);
        server.stop(0);
    }

    /**
     * single() blocks until the one response arrives, and closing it frees the connection. The
     * server records the request before it answers, so the poll usually returns at once. After 5 s
     * it returns null, and the assertion fails on that.
     */
    private String send(Observable<ResponseBody> call) throws InterruptedException {
        call.toBlocking().single().close();
        return requests.poll(5, TimeUnit.SECONDS);
    }

    /**
     * No media type and a length of -1 mark both as unknown. Closing the ResponseBody closes the
     * wrapped stream, which is what the close() overrides below count.
     */
    private ResponseBody body(InputStream in) {
        return ResponseBody.create(null, -1, Okio.buffer(Okio.source(in)));
    }

    @Test
    public void eachCallReachesItsPathWithTheTokenInAHeader() throws Exception {
        // Each base ends in "/", so the service's relative paths resolve beneath it. For example,
        // getById(3) becomes /api/alarm/3.
        AbstractService alarms = ServiceFactory.createRetrofitService(AbstractService.class, API + "alarm/", gson);
        BodyPartService bodyParts = ServiceFactory.createRetrofitService(BodyPartService.class, API + "bodyPart/", gson);
        MolexploreUserService users = ServiceFactory.createRetrofitService(MolexploreUserService.class, API + "molexploreuser/", gson);

        // The bare token "t0k" arrives as "Bearer t0k", so the services add the scheme themselves.
        assertEquals("GET /api/alarm/3 Bearer t0k", send(alarms.getById(3L, "t0k")));
        assertEquals("DELETE /api/alarm/delete/3 Bearer t0k", send(alarms.deleteById(3L, "t0k")));
        assertEquals("GET /api/bodyPart/4 Bearer t0k", send(bodyParts.getBodyPartById(4L, "t0k")));
        assertEquals("GET /api/bodyPart/getByProfileId/5 Bearer t0k", send(bodyParts.getBodyPartsByProfileId(5L, "t0k")));
        assertEquals("DELETE /api/bodyPart/delete/6 Bearer t0k", send(bodyParts.delete(6L, "t0k")));
        assertEquals("GET /api/bodyPart/byBodyPartType/Head Bearer t0k", send(bodyParts.getBodyPartsByType(BodyPartType.Head, "t0k")));
        assertEquals("GET /api/molexploreuser/ Bearer t0k", send(users.findAllUsers("t0k")));

        // Unlike the calls above, the dot image service takes no token argument and reads the
        // token set here on the application.
        MolexploreApplication.setCurrentAccessToken("t0k");
        EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
        DotImageServiceImpl_.getInstance_(RuntimeEnvironment.getApplication()).getAllByProfileId(5L, subscriber);
        // Waits until the subscriber has finished before the queue is polled, so the request has
        // been sent.
        Util.waitForEntitySubscriber(subscriber);
        assertEquals("GET /api/dotImage/getByProfileId/5 Bearer t0k", requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theLoginSendsThePasswordInTheBody() throws Exception {
        // A relative base with no slash; the expected path still comes out as
        // /authentication/token.
        AuthenticationService auth = ServiceFactory.createRetrofitService(AuthenticationService.class, "authentication", gson);

        // No Authorization header is expected (hence "null"), and the credentials travel
        // form-encoded in the body rather than in the URL.
        assertEquals("POST /authentication/token?grant_type=password null username=ana&password=secret",
                send(auth.performBasicAuth("ana", "secret")));
    }

    @Test
    public void aProfileIsDeletedWithItsOwnUserNameAndBirthdate() throws Exception {
        Profile profile = new Profile();
        profile.setName("Ana");
        profile.setUserName("ana.g");
        profile.setGender(GenderType.Female);
        // 86400000 ms is one day after the epoch, and the same number is expected back as the JSON
        // birthdate, so dates are serialized as epoch milliseconds.
        profile.setBirthdate(new Date(86400000L));

        String request = send(ServiceFactory.createRetrofitService(AbstractService.class, API + "profile/", gson).delete(profile, "t0k"));

        // Passing request as the message shows the actual line when the prefix does not match.
        assertTrue(request, request.startsWith("DELETE /api/profile/delete Bearer t0k {"));
        // The header part "Bearer t0k" contains no brace, so the first '{' starts the JSON body.
        JsonObject sent = JsonParser.parseString(request.substring(request.indexOf('{'))).getAsJsonObject();
        assertEquals("ana.g", sent.get("userName").getAsString());
        assertEquals(86400000L, sent.get("birthdate").getAsLong());
    }

    @Test
    public void twoStreamsReadTheirOwnClassAndCloseTheirBodies() {
        GsonConverter converter = new GsonConverter();
        // Only this body counts its close(), so the later assertion of 1 refers to this stream
        // alone.
        Observable<BodyPart> bodyParts = converter.convertObjectsStream(body(new ByteArrayInputStream(
                "[{\"id\":4,\"dateCreated\":0,\"dateModified\":null,\"dateDeleted\":null,\"bodyPart\":\"Head\",\"orientation\":\"Front\"}]".getBytes(UTF_8)) {
            @Override
            public void close() {
                closedBodies.incrementAndGet();
            }
        }), BodyPart.class);
        // Requested with a different class and never subscribed; the first stream must still yield
        // BodyPart objects after this call.
        converter.convertObjectsStream(body(new ByteArrayInputStream(new byte[0])), MolexploreUser.class);

        // single() requires exactly one element, which here is the one object in the JSON array.
        assertEquals(BodyPartType.Head, bodyParts.toBlocking().single().getBodyPart());
        assertEquals(1, closedBodies.get());
    }

    @Test
    public void aBodyThatCannotBeReadEndsInAnError() {
        EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
        // Every read fails, so decoding cannot get past the first byte.
        new GsonConverter().convertObjectsStream(body(new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("Connection reset");
            }

            @Override
            public void close() {
                closedBodies.incrementAndGet();
            }
        }), BodyPart.class).subscribe(subscriber);

        // Checked right after subscribe, with no wait, so the conversion is expected to finish on
        // the subscribing thread.
        assertTrue(subscriber.isReady());
        assertFalse(subscriber.isSuccess());
        // The converter reports a wrapping error whose cause is the stream's IOException.
        assertTrue(subscriber.getError().getCause() instanceof IOException);
        // The body is closed on failure as well as on success.
        assertEquals(1, closedBodies.get());
    }
}

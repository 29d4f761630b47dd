/*
 * Tests the file module under Robolectric against a JDK HttpServer on a free loopback port, with
 * files kept in a JUnit temporary folder. Each test passes a RecordingPromise and inspects it as
 * soon as the call returns. That works because the module settles its promise on the calling
 * thread, with no threads of its own. The server's handlers answer 200 only for the expected
 * method and Authorization header, so the passing tests also prove that both reach the request.
 * failuresRejectWithTheirCode covers each rejection code.
 */
package com.rensaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageLocalFileSystemModuleTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private CloudStorageLocalFileSystemModule module;
  private HttpServer server;
  private String baseUrl;
  private String uploaded;

  @Before
  public void setUp() throws IOException {
    module = new CloudStorageLocalFileSystemModule(new BridgeReactContext(RuntimeEnvironment.getApplication()));
    // Port 0 lets the system pick a free port, and the real port is read back after start to build
    // baseUrl. A backlog of 0 uses the system default.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Both answer 403 unless the request carries the test's header.
    server.createContext("/backup.json", exchange -> answer(exchange, "GET", "{\"shares\":2}"));
    server.createContext("/upload", exchange -> {
      // The request body is stored before answering, so the upload test can compare it after
      // uploadFile returns.
      uploaded = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      answer(exchange, "POST", "");
    });
    server.start();
    baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    // stop(0) closes the server without waiting for open exchanges to finish.
    server.stop(0);
  }

  private static void answer(HttpExchange exchange, String method, String body) throws IOException {
    // A wrong method or a missing token gives 403, not 404. A 403 therefore means the request
    // reached a known path but was refused.
    final boolean allowed = method.equals(exchange.getRequestMethod())
        && "Bearer t0k".equals(exchange.getRequestHeaders().getFirst("Authorization"));
    final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    // A length of -1 tells HttpServer that no body follows, which the empty upload reply needs; 0
    // would mean a chunked body.
    exchange.sendResponseHeaders(allowed ? 200 : 403, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static JavaOnlyMap headers() {
    return JavaOnlyMap.of("Authorization", "Bearer t0k");
  }

  @Test
  public void temporaryDirectoryIsTheCacheDirectory() {
    final Map<String, Object> constants = module.getConstants();
    assertEquals(Map.of("temporaryDirectory", RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath()), constants);
  }

  @Test
  public void createFileThenReadFileGivesTheTextBack() {
    final String path = new File(folder.getRoot(), "note.txt").getPath();
    final RecordingPromise created = new RecordingPromise();
    // The text holds a two-byte and a three-byte UTF-8 character, so a charset mismatch between
    // writing and reading would change it.
    module.createFile(path, "clé ✓", created);
    assertTrue(created.settled);
    // code stays null after a resolve, because only reject sets it.
    assertEquals(null, created.code);
    final RecordingPromise read = new RecordingPromise();
    module.readFile(path, read);
    assertEquals("clé ✓", read.value);
  }

  @Test
  public void downloadFileWritesTheBodyServedForTheHeaders() throws IOException {
    final File file = new File(folder.getRoot(), "backup.json");
    final RecordingPromise promise = new RecordingPromise();
    // The file does not exist beforehand, so the download creates it. The server answers 200 only
    // because headers() supplies the Bearer token.
    module.downloadFile(baseUrl + "/backup.json", file.getPath(), headers(), promise);
    assertEquals(null, promise.code);
    assertTrue(promise.settled);
    assertEquals("{\"shares\":2}", Files.readString(file.toPath()));
  }

  @Test
  public void uploadFilePostsTheFileWithTheHeaders() throws IOException {
    final File file = folder.newFile("backup.json");
    Files.writeString(file.toPath(), "{\"shares\":3}");
    final RecordingPromise promise = new RecordingPromise();
    module.uploadFile(baseUrl + "/upload", file.getPath(), headers(), promise);
    assertEquals(null, promise.code);
    assertTrue(promise.settled);
    assertEquals("{\"shares\":3}", uploaded);
  }

  @Test
  public void failuresRejectWithTheirCode() throws IOException {
    final String missing = new File(folder.getRoot(), "missing.json").getPath();
    final RecordingPromise read = new RecordingPromise();
    module.readFile(missing, read);
    assertEquals(CloudStorageLocalFileSystemModule.ERR_FILE_NOT_FOUND, read.code);
    final RecordingPromise upload = new RecordingPromise();
    // Reading the missing file fails before any request is made, so the code is ERR_FILE_NOT_FOUND
    // rather than ERR_HTTP.
    module.uploadFile(baseUrl + "/upload", missing, headers(), upload);
    assertEquals(CloudStorageLocalFileSystemModule.ERR_FILE_NOT_FOUND, upload.code);

    final RecordingPromise notFound = new RecordingPromise();
    // No server context matches "/nothing-here", so the server answers 404. The missing path is
    // never written because the status check fails first.
    module.downloadFile(baseUrl + "/nothing-here", missing, null, notFound);
    assertEquals(CloudStorageLocalFileSystemModule.ERR_HTTP, notFound.code);
    assertEquals("GET " + baseUrl + "/nothing-here answered 404", notFound.message);
    final RecordingPromise forbidden = new RecordingPromise();
    // An empty file with an empty header map reaches the server without Authorization, so the 403
    // gives ERR_HTTP. The empty body also runs the zero-length streaming mode.
    module.uploadFile(baseUrl + "/upload", folder.newFile("empty").getPath(), new JavaOnlyMap(), forbidden);
    assertEquals(CloudStorageLocalFileSystemModule.ERR_HTTP, forbidden.code);
  }
}

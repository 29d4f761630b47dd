// Stand-in for the TSS SDK's native library (Go, through gomobile) behind tss.Tss: a Robolectric
// shadow that answers each SDK call from its arguments and from state kept in memory (the secret
// store's password, open handlers, decisions on requests, imported recovery key shares). It is no
// client of a signing server and holds no keys: it only lets CoboUcwModule's code run.
package tss;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Answers the tss.Tss calls under Robolectric from static state shared by every call.
 * initializeSecrets sets the password that open, exportSecrets and the import calls check. open
 * and openPublic hand out handlers numbered handler-1, handler-2 and so on, which each
 * handler-taking call requires to be open, while the transaction calls take a chain code and check
 * no handler. Approve and reject calls record decisions that later get and listPending answers
 * merge into each item. All of this lasts until Robolectric calls reset, so calls within one test
 * see each other's effects. Node IDs, group IDs, statement hashes, signatures and recovered
 * private keys are SHA-256 hex digests of the inputs, not results of any key operation.
 */
@Implements(value = Tss.class, isInAndroidSdk = false)
public class ShadowTss {
  static final int WRONG_PASSWORD = 1;
  static final int HANDLER_NOT_OPEN = 2;
  static final int NOTHING_STORED = 3;
  static final int INVALID_ARGUMENT = 4;

  private static String password;
  private static int lastHandler;
  private static final Set<String> handlers = new LinkedHashSet<>();
  /** The status callback given to open, by the handler it opened. */
  private static final Map<String, Callback> connections = new HashMap<>();
  /** By kind of request ("tss", "keyShareSign", "transactions:" + chain code), then by ID. */
  private static final Map<String, Map<String, Map<String, Object>>> decisions = new HashMap<>();
  private static final Map<String, Set<String>> seen = new HashMap<>();
  private static final List<String> recoveryKeyShares = new ArrayList<>();
  private static Logger logger;

  @Resetter
  public static void reset() {
    password = null;
    lastHandler = 0;
    handlers.clear();
    connections.clear();
    decisions.clear();
    seen.clear();
    recoveryKeyShares.clear();
    logger = null;
  }

  @Implementation
  protected static void _init() {}

  @Implementation
  protected static void setLogger(Logger l) {
    logger = l;
  }

  @Implementation
  protected static void initializeSecrets(String currentPassword, String newPassword, CallbackWithData callback) {
    log("initializeSecrets");
    if (password != null && !password.equals(currentPassword)) {
      callback.callback(WRONG_PASSWORD, "wrong password", "");
      return;
    }
    password = newPassword;
    callback.callback(0, "ok", json(object("initialized", true)));
  }

  @Implementation
  protected static ResultWithData open(SDKConfig config, String role, String appKey, Callback callback) {
    log("open");
    if (!isPassword(appKey)) {
      return failure(WRONG_PASSWORD, "wrong app key");
    }
    String handler = newHandler();
    connections.put(handler, callback);
    callback.callback(0, "connected as " + role + " to " + config.getEnv());
    return success(object("handler", handler));
  }

  @Implementation
  protected static ResultWithData openPublic(String optionsJson) {
    log("openPublic");
    return success(object("handler", newHandler()));
  }

  @Implementation
  protected static void close(String handler, Callback callback) {
    log("close");
    if (!handlers.remove(handler)) {
      callback.callback(HANDLER_NOT_OPEN, notOpen(handler));
      return;
    }
    Callback connection = connections.remove(handler);
    if (connection != null) {
      connection.callback(0, "disconnected");
    }
    callback.callback(0, "closed");
  }

  @Implementation
  protected static ResultWithData getTSSKeyShareGroups(String handler, String keySharePubKeys) {
    log("getTSSKeyShareGroups");
    if (!handlers.contains(handler)) {
      return failure(HANDLER_NOT_OPEN, notOpen(handler));
    }
    List<String> pubKeys = strings(keySharePubKeys);
    if (pubKeys == null) {
      return failure(INVALID_ARGUMENT, "keySharePubKeys is no JSON list");
    }
    List<Object> groups = new ArrayList<>();
    for (String pubKey : pubKeys) {
      groups.add(object("groupID", sha256(handler + "/" + pubKey).substring(0, 16), "keySharePubKey", pubKey));
    }
    return success(object("groups", groups));
  }

  @Implementation
  protected static ResultWithData listTSSKeyShareGroups(String handler) {
    log("listTSSKeyShareGroups");
    if (!handlers.contains(handler)) {
      return failure(HANDLER_NOT_OPEN, notOpen(handler));
    }
    return success(object("handler", handler, "groups", new ArrayList<>()));
  }

  @Implementation
  protected static ResultWithData getTSSNodeID(String handler) {
    log("getTSSNodeID");
    if (!handlers.contains(handler)) {
      return failure(HANDLER_NOT_OPEN, notOpen(handler));
    }
    return success(object("nodeID", "node-" + sha256(handler).substring(0, 16)));
  }

  @Implementation
  protected static ResultWithData exportSecrets(String password, String nodeIDs) {
    log("exportSecrets");
    if (!isPassword(password)) {
      return failure(WRONG_PASSWORD, "wrong password");
    }
    return success(object("nodeIDs", nodeIDs, "fileBase64Content", base64(json(object("nodeIDs", nodeIDs)))));
  }

  @Implementation
  protected static ResultWithData importSecrets(
      String currentPassword, String filePath, String fileBase64Content, String newPassword) {
    log("importSecrets");
    if (!isPassword(currentPassword)) {
      return failure(WRONG_PASSWORD, "wrong password");
    }
    password = newPassword;
    return success(object("filePath", filePath, "contentLength", fileBase64Content.length()));
  }

  @Implementation
  protected static ResultWithData exportRecoveryKeyShares(
      String handler, String keySharePubKeys, String unilateralBackupNodeIDs) {
    log("exportRecoveryKeyShares");
    if (!handlers.contains(handler)) {
      return failure(HANDLER_NOT_OPEN, notOpen(handler));
    }
    List<String> pubKeys = strings(keySharePubKeys);
    if (pubKeys == null) {
      return failure(INVALID_ARGUMENT, "keySharePubKeys is no JSON list");
    }
    Map<String, Object> shares = object("keySharePubKeys", pubKeys, "unilateralBackupNodeIDs", unilateralBackupNodeIDs);
    return success(object("keySharePubKeys", pubKeys, "fileBase64Content", base64(json(shares))));
  }

  @Implementation
  protected static Result importRecoveryKeyShare(String currentPassword, String filePath, String fileBase64Content) {
    log("importRecoveryKeyShare");
    if (!isPassword(currentPassword)) {
      return result(WRONG_PASSWORD, "wrong password");
    }
    recoveryKeyShares.add(fileBase64Content);
    return result(0, "ok");
  }

  @Implementation
  protected static ResultWithData recoverPrivateKeys(String filePath, String fileBase64Content) {
    log("recoverPrivateKeys");
    if (recoveryKeyShares.isEmpty()) {
      return failure(NOTHING_STORED, "no recovery key share imported");
    }
    List<Object> privateKeys = new ArrayList<>();
    for (String share : recoveryKeyShares) {
      // Each "private key" is the SHA-256 digest of one imported share joined by a slash to the
      // given file content, so it depends on the order and number of importRecoveryKeyShare calls
      // since the last clean or reset.
      privateKeys.add(sha256(share + "/" + fileBase64Content));
    }
    return success(object("keyShareCount", recoveryKeyShares.size(), "privateKeys", privateKeys));
  }

  @Implementation
  protected static void cleanRecoveryKeyShares() {
    log("cleanRecoveryKeyShares");
    recoveryKeyShares.clear();
  }

  @Implementation
  protected static void listPendingTSSRequests(String handler, int rejectedType, CallbackWithData callback) {
    log("listPendingTSSRequests");
    listPending(handler, "tss", "requests", rejectedType, callback);
  }

  @Implementation
  protected static void getTSSRequests(String handler, String requestIDs, int rejectedType, CallbackWithData callback) {
    log("getTSSRequests");
    get(handler, "tss", "requests", requestIDs, rejectedType, callback);
  }

  @Implementation
  protected static Result approveTSSRequests(String handler, String requestIDs) {
    log("approveTSSRequests");
    return decide(handler, "tss", requestIDs, object("status", "approved"));
  }

  @Implementation
  protected static Result rejectTSSRequests(String handler, String requestIDs, String rejectReason) {
    log("rejectTSSRequests");
    return decide(handler, "tss", requestIDs, object("status", "rejected", "reason", rejectReason));
  }

  @Implementation
  protected static void listPendingTransactions(String chainCode, int rejectedType, CallbackWithData callback) {
    log("listPendingTransactions");
    listPending(null, "transactions:" + chainCode, "transactions", rejectedType, callback);
  }

  @Implementation
  protected static void getTransactions(String chainCode, String txnIDs, int rejectedType, CallbackWithData callback) {
    log("getTransactions");
    get(null, "transactions:" + chainCode, "transactions", txnIDs, rejectedType, callback);
  }

  @Implementation
  protected static Result approveTransactions(String chainCode, String txnIDs) {
    log("approveTransactions");
    return decide(null, "transactions:" + chainCode, txnIDs, object("status", "approved"));
  }

  @Implementation
  protected static Result approveTransactionsWithAuthValidator(String chainCode, String txnIDs, String extraAuth) {
    log("approveTransactionsWithAuthValidator");
    return decide(null, "transactions:" + chainCode, txnIDs, object("status", "approved", "extraAuth", extraAuth));
  }

  @Implementation
  protected static Result approveTransactionsWithBizData(String chainCode, String txnIDs, String bizData) {
    log("approveTransactionsWithBizData");
    return decide(null, "transactions:" + chainCode, txnIDs, object("status", "approved", "bizData", bizData));
  }

  @Implementation
  protected static Result rejectTransactions(String chainCode, String txnIDs, String rejectReason) {
    log("rejectTransactions");
    return decide(null, "transactions:" + chainCode, txnIDs, object("status", "rejected", "reason", rejectReason));
  }

  @Implementation
  protected static void listPendingKeyShareSignRequests(String handler, int rejectedType, CallbackWithData callback) {
    log("listPendingKeyShareSignRequests");
    listPending(handler, "keyShareSign", "requests", rejectedType, callback);
  }

  @Implementation
  protected static void getKeyShareSignRequests(
      String handler, String requestIDs, int rejectedType, CallbackWithData callback) {
    log("getKeyShareSignRequests");
    get(handler, "keyShareSign", "requests", requestIDs, rejectedType, callback);
  }

  @Implementation
  protected static Result approveKeyShareSignRequests(String handler, String requestIDs) {
    log("approveKeyShareSignRequests");
    return decide(handler, "keyShareSign", requestIDs, object("status", "approved"));
  }

  @Implementation
  protected static Result rejectKeyShareSignRequests(String handler, String requestIDs, String rejectReason) {
    log("rejectKeyShareSignRequests");
    return decide(handler, "keyShareSign", requestIDs, object("status", "rejected", "reason", rejectReason));
  }

  @Implementation
  protected static ResultWithData signWithKeyShare(String messagePayload, String keySharePubKey, String encryptionKey) {
    log("signWithKeyShare");
    // The signature is the SHA-256 hex digest of the key share public key, encryption key and
    // payload joined by slashes, not a signature made with any key, so the same three arguments
    // always give the same value.
    String signature = sha256(keySharePubKey + "/" + encryptionKey + "/" + messagePayload);
    return success(object("keySharePubKey", keySharePubKey, "signature", signature));
  }

  @Implementation
  protected static ResultWithData getSDKInfo() {
    log("getSDKInfo");
    return success(object("name", "tss stand-in (Robolectric shadow)", "version", "0.0.0"));
  }

  @Implementation
  protected static ResultWithData buildStatementMessage(String message) {
    log("buildStatementMessage");
    return success(object("message", message, "statementHash", sha256(message)));
  }

  /** Records the decision for each ID of the JSON list, for the handler's or chain's requests. */
  private static Result decide(String handler, String kind, String ids, Map<String, Object> decision) {
    if (handler != null && !handlers.contains(handler)) {
      return result(HANDLER_NOT_OPEN, notOpen(handler));
    }
    List<String> list = strings(ids);
    if (list == null) {
      return result(INVALID_ARGUMENT, "IDs are no JSON list");
    }
    for (String id : list) {
      decisions.computeIfAbsent(kind, k -> new HashMap<>()).put(id, decision);
    }
    return result(0, "ok");
  }

  /** Answers with each ID asked for and its status, and remembers the IDs for listPending. */
  private static void get(
      String handler, String kind, String key, String ids, int rejectedType, CallbackWithData callback) {
    if (handler != null && !handlers.contains(handler)) {
      callback.callback(HANDLER_NOT_OPEN, notOpen(handler), "");
      return;
    }
    List<String> list = strings(ids);
    if (list == null) {
      callback.callback(INVALID_ARGUMENT, "IDs are no JSON list", "");
      return;
    }
    seen.computeIfAbsent(kind, k -> new LinkedHashSet<>()).addAll(list);
    callback.callback(0, "ok", json(answer(kind, key, list, rejectedType)));
  }

  /** Answers with the IDs that get has seen and that nothing has decided. */
  private static void listPending(String handler, String kind, String key, int rejectedType, CallbackWithData callback) {
    if (handler != null && !handlers.contains(handler)) {
      callback.callback(HANDLER_NOT_OPEN, notOpen(handler), "");
      return;
    }
    // Pending requests exist here only as IDs that an earlier get call named for the same kind and
    // that no approve or reject has decided; with no get call first, the list is empty.
    List<String> pending = new ArrayList<>(seen.getOrDefault(kind, Set.of()));
    pending.removeAll(decisions.getOrDefault(kind, Map.of()).keySet());
    callback.callback(0, "ok", json(answer(kind, key, pending, rejectedType)));
  }

  private static Map<String, Object> answer(String kind, String key, List<String> ids, int rejectedType) {
    List<Object> items = new ArrayList<>();
    for (String id : ids) {
      Map<String, Object> item = object("id", id, "status", "pending");
      item.putAll(decisions.getOrDefault(kind, Map.of()).getOrDefault(id, Map.of()));
      items.add(item);
    }
    Map<String, Object> answer = object(key, items, "rejectedType", rejectedType);
    if (kind.startsWith("transactions:")) {
      answer.put("chainCode", kind.substring("transactions:".length()));
    }
    return answer;
  }

  private static void log(String call) {
    if (logger != null) {
      logger.log("info", "tss stand-in: " + call);
    }
  }

  private static boolean isPassword(String candidate) {
    return password != null && password.equals(candidate);
  }

  private static String newHandler() {
    String handler = "handler-" + ++lastHandler;
    handlers.add(handler);
    return handler;
  }

  private static String notOpen(String handler) {
    return "handler " + handler + " is not open";
  }

  /** The strings of a JSON list, or null when it is none. */
  private static List<String> strings(String jsonList) {
    try {
      JSONArray array = new JSONArray(jsonList);
      List<String> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) {
        list.add(array.getString(i));
      }
      return list;
    } catch (JSONException e) {
      return null;
    }
  }

  private static Map<String, Object> object(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private static String json(Map<String, Object> map) {
    return new JSONObject(map).toString();
  }

  private static String base64(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  private static String sha256(String text) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static ResultWithData success(Map<String, Object> data) {
    ResultWithData r = new ResultWithData();
    r.setCode(0);
    r.setMessage("ok");
    r.setData(json(data));
    return r;
  }

  private static ResultWithData failure(int code, String message) {
    ResultWithData r = new ResultWithData();
    r.setCode(code);
    r.setMessage(message);
    r.setData("");
    return r;
  }

  private static Result result(int code, String message) {
    Result r = new Result();
    r.setCode(code);
    r.setMessage(message);
    return r;
  }
}

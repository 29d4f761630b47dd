/*
 * Static entry points into the Go TSS SDK, plus Java proxies for Go-side Logger and callback
 * objects. The static block runs Seq.touch and then _init; Result, ResultWithData and SDKConfig
 * call touch so this setup happens before their own native methods. Calls that return Result or
 * ResultWithData report synchronously; the void ones taking a Callback or CallbackWithData report
 * later through it.
 */
package tss;

import go.Seq;

/**
 *Native bindings to the TSS SDK
 */
public abstract class Tss
{
static { Seq.touch(); _init(); }

/**
 * Runs once from the static block, after Seq.touch.
 */
private static native void _init();

private Tss() {} // uninstantiable

/**
 * Its body is empty; calling it still forces class initialization and so the static block.
 */
public static void touch() {}
//sdk apis

public static native Result approveKeyShareSignRequests(String handler, String requestIDs);

public static native Result approveTSSRequests(String handler, String requestIDs);

/**
 * Transaction calls take a chainCode where the request calls take a handler.
 */
public static native Result approveTransactions(String chainCode, String txnIDs);

public static native Result approveTransactionsWithAuthValidator(String chainCode, String txnIDs, String extraAuth);

public static native Result approveTransactionsWithBizData(String chainCode, String txnIDs, String bizData);

public static native ResultWithData buildStatementMessage(String message);

/**
 * Returns nothing, so callers get no code to check.
 */
public static native void cleanRecoveryKeyShares();

public static native void close(String handler, Callback callback);

public static native ResultWithData exportRecoveryKeyShares(String handler, String keySharePubKeys, String unilateralBackupNodeIDs);

public static native ResultWithData exportSecrets(String password, String nodeIDs);

/**
 * Results arrive through callback rather than a return value.
 */
public static native void getKeyShareSignRequests(String handler, String requestIDs, int rejectedType, CallbackWithData callback);

public static native ResultWithData getSDKInfo();

public static native ResultWithData getTSSKeyShareGroups(String handler, String keySharePubKeys);

public static native ResultWithData getTSSNodeID(String handler);

/**
 * Same pattern as getKeyShareSignRequests: code, message and data come through the callback.
 */
public static native void getTSSRequests(String handler, String requestIDs, int rejectedType, CallbackWithData callback);

public static native void getTransactions(String chainCode, String txnIDs, int rejectedType, CallbackWithData callback);

public static native Result importRecoveryKeyShare(String currentPassword, String filePath, String fileBase64Content);

public static native ResultWithData importRecoveryKeyShareToMigrate(String currentPassword, String filePath, String fileBase64Content);

public static native ResultWithData importSecrets(String currentPassword, String filePath, String fileBase64Content, String newPassword);

/**
 * Reports only through the callback.
 */
public static native void initializeSecrets(String currentPassword, String newPassword, CallbackWithData callback);

/**
 * Takes no ID list, unlike the get calls above.
 */
public static native void listPendingKeyShareSignRequests(String handler, int rejectedType, CallbackWithData callback);

public static native void listPendingTSSRequests(String handler, int rejectedType, CallbackWithData callback);

public static native void listPendingTransactions(String chainCode, int rejectedType, CallbackWithData callback);

public static native ResultWithData listTSSKeyShareGroups(String handler);

/**
 * Returns a ResultWithData and also takes a Callback for later reports.
 */
public static native ResultWithData open(SDKConfig config, String role, String appKey, Callback callback);

/**
 * Takes its options as one JSON string instead of an SDKConfig.
 */
public static native ResultWithData openPublic(String optionsJson);

public static native ResultWithData recoverPrivateKeys(String filePath, String fileBase64Content);

public static native Result rejectKeyShareSignRequests(String handler, String requestIDs, String rejectReason);

public static native Result rejectTSSRequests(String handler, String requestIDs, String rejectReason);

public static native Result rejectTransactions(String chainCode, String txnIDs, String rejectReason);

/**
 * Installs the Logger that the SDK writes level and message strings to.
 */
public static native void setLogger(Logger l);

public static native ResultWithData signWithKeyShare(String messagePayload, String keySharePubKey, String encryptionKey);
/**
 * Java view of a Logger implemented in Go; log forwards to native code by refnum.
 */
private static final class proxyLogger implements Seq.Proxy, Logger {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

/**
 * Wraps a handle from Go and registers it with Seq, as the other proxies do.
 */
proxyLogger(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

public native void log(String level, String message);
}
/**
 * Same wrapper shape for a Go-implemented CallbackWithData.
 */
private static final class proxyCallbackWithData implements Seq.Proxy, CallbackWithData {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

proxyCallbackWithData(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

public native void callback(int code, String message, String data);
}
/**
 * And for a Go-implemented Callback.
 */
private static final class proxyCallback implements Seq.Proxy, Callback {
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

proxyCallback(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

public native void callback(int code, String message);
}
}

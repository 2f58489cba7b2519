// Stand-in for RongCloud IMLib 2.x RongIMClient: no IM server here, so it keeps the connection and room state and answers the callbacks on the main looper.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Message;

public final class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnReceiveMessageListener receiveListener;
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile String chatRoomId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** An empty token cannot be accepted; any other token is taken as valid, since nothing here can check it. */
    public static void connect(final String token, final ConnectCallback callback) {
        MAIN.post(new Runnable() {
            public void run() {
                if (token == null || token.length() == 0) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.status = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(null); // the user id is not known without the server
            }
        });
    }

    /** Kept for the server's incoming messages; no server here, so nothing is delivered to it. */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /**
     * Always succeeds and ignores defMessageCount; the real client fails for a room that does not
     * exist and fetches up to that many recent messages.
     */
    public void joinExistChatRoom(final String roomId, int defMessageCount, final OperationCallback callback) {
        chatRoomId = roomId;
        if (callback != null) {
            MAIN.post(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void quitChatRoom(String roomId, final OperationCallback callback) {
        if (roomId != null && roomId.equals(chatRoomId)) chatRoomId = null;
        if (callback != null) {
            MAIN.post(new Runnable() {
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Reports the message attached and sent. Like the server, it does not echo the sender's own message to the receive listener. */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // onError is never called here, not even with FORBIDDEN_IN_CHATROOM.
        if (callback == null) return;
        MAIN.post(new Runnable() {
            public void run() {
                callback.onAttached(message);
                callback.onSuccess(message);
            }
        });
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public enum ErrorCode {
        FORBIDDEN_IN_CHATROOM
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            UNCONNECTED, CONNECTED
        }
    }
}

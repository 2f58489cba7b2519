/*
 * Abstract base screen for a live-stream chat room that keeps the screen on, joins a RongIM chat
 * room and renders incoming text messages in two list styles. Timed work runs through one Handler
 * keyed by message code: a watch-count poll (1), a per-second tick (2), a 20-minute heartbeat (3),
 * a user-list refresh (5) and a delayed host-away notice (6). A subclass must assign chatRoomId,
 * channelId, liveId, anchorUuid, hostNickname and messageList, then call connectChatRoom, which
 * connects, joins, registers this activity as the message listener and reports the join to the
 * server. Received and self-sent messages pass through dispatchMessage into the shared messages
 * list that both adapters render. The destroyed flag stops every scheduler from re-posting once
 * onDestroy has cleared the handler.
 */
package com.sylefen.saas_reconfiguration.modules.live.activity;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.AppUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.net.ApiClient;
import com.sylefen.saas_reconfiguration.commonUtils.net.JsonCallback;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.base.BaseListAdapter;
import com.sylefen.saas_reconfiguration.modules.base.ViewHolderUtils;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageHelper;
import com.sylefen.saas_reconfiguration.modules.live.bean.ChatRoomUserVo;
import com.sylefen.saas_reconfiguration.modules.live.bean.WatchCountVo;
import com.sylefen.saas_reconfiguration.modules.live.dialog.CommentDialog;

import io.rong.imlib.IRongCallback.ISendMessageCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveChatActivity extends BaseActivity implements OnReceiveMessageListener {
    protected MessageHandler          handler;
    /**
     * Only liveId is explicitly initialised; channelId still defaults to 0, so both must be set
     * before the network calls that use them.
     */
    protected long                    channelId, liveId = 0;
    protected String                  userNickname, hostNickname, myUuid, anchorUuid, chatRoomId, countConfig;
    protected boolean                 started = false, tokenRetried = false, heartbeatPending = false;
    /**
     * sendFailed and lastInput let the input dialog reopen with the text of a send that failed.
     */
    private boolean                   sendFailed = false, destroyed = false;
    private String                    lastInput;
    protected ListView                messageList, showListView;
    /**
     * One list backs both adapters, so every change must be followed by a notify on both.
     */
    protected List<Map<String,String>>  messages = new ArrayList<Map<String,String>>();
    protected FullShowAdapter         fullShowAdapter;
    protected ShowAdapter             showAdapter;
    protected LinearLayout.LayoutParams    layoutParams;
    protected CommentDialog                inputDialog;

    /**
     * Builds the handler and both adapters over the same messages list; the list views themselves
     * are not created here and are left to the subclass.
     */
    @Override
    public void initialize() {
        super.initialize();

        // Paired with the clearFlags call in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        countConfig = CompanyPrefs.getString2("V4C001", "0");
        userNickname = UserPrefs.getString4("V4U006", "");

        handler = new MessageHandler();

        fullShowAdapter = new FullShowAdapter(context, messages);
        showAdapter = new ShowAdapter(context, messages);
    }

    /**
     * Marks the screen destroyed before leaving the room, so network callbacks that finish later
     * see the flag and do not queue new handler work after the queue is cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passing null makes leaveChatRoom substitute an empty callback for the server quit call.
        leaveChatRoom((JsonCallback) null);

        // Cleanup handler to prevent memory leaks
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Every incoming message goes to dispatchMessage and true is always returned; the count
     * argument is ignored.
     */
    @Override
    public boolean onReceived(final Message message, int num) {
        dispatchMessage(message);
        return true;
    }

    /**
     * Forwards every message to handleTimerMessage, which holds the dispatch logic so subclasses
     * can override it.
     */
    final class MessageHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            handleTimerMessage(msg);
        }
    }

    /**
     * Returns true when the code is one of 1, 2, 3, 5 or 6 and was handled, false for any other
     * code.
     */
    protected boolean handleTimerMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                // The poll re-posts itself from its own callback, so this case does not
                // reschedule.
                loadWatchCount();
                break;
            case 2:
                // The tick runs first and then re-posts code 2 one second later, giving a steady
                // one-second loop until cancelWatchCount removes it.
                onWatchTick();
                scheduleWatchCount();
                break;
            case 3: {
                // A type 2 message is not added to the list by dispatchMessage, which keeps only
                // type 1, so this heartbeat never appears in the chat.
                String messageStr = buildMessageJson("Hello", 2);
                RongIMClient.getInstance().sendMessage(
                        Message.obtain(chatRoomId, ConversationType.CHATROOM, TextMessage.obtain(messageStr)),
                        null,
                        null,
                        new ISendMessageCallback() {
                            @Override
                            public void onAttached(Message m) {
                            }

                            @Override
                            public void onSuccess(Message m) {
                            }

                            @Override
                            public void onError(Message m, ErrorCode e) {
                            }
                        });
                // Rescheduled whether or not the send succeeds, since the send callback is empty.
                scheduleHeartbeat();
                break;
            }
            case 5:
                // Runs once per posted message; a repeating refresh needs the subclass to call
                // scheduleRefreshUsers again.
                onRefreshUsers(false);
                break;
            case 6: {
                // Sent as type 1, so unlike the heartbeat this notice is shown in the chat list on
                // receipt.
                String messageStr = buildMessageJson("主播暂时离开一会", 1);
                RongIMClient.getInstance().sendMessage(
                        Message.obtain(chatRoomId, ConversationType.CHATROOM, TextMessage.obtain(messageStr)),
                        null,
                        null,
                        new ISendMessageCallback() {
                            @Override
                            public void onAttached(Message m) {
                            }

                            @Override
                            public void onSuccess(Message m) {
                            }

                            @Override
                            public void onError(Message m, ErrorCode e) {
                            }
                        });
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Polls the server for watch counts every 30 seconds; the next poll is queued from both
     * success and failure, so one network error does not stop the loop.
     */
    protected final void loadWatchCount() {
        ApiClient.queryWatchCount(liveId, new JsonCallback() {
            @Override
            public final void onSuccess(final JSONObject response) {
                super.onSuccess(response);
                // The parsed object is used without a null check, so a response that does not map
                // to WatchCountVo would fail here.
                WatchCountVo watchCountVo = JsonUtils.fromJson2(response.toString(), WatchCountVo.class);
                updateWatchCount(watchCountVo.getTotalCount(), watchCountVo.getCurrentCount());
                if (!destroyed) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 30000);
                }
            }

            @Override
            public final void onFailure(int status, String msg) {
                super.onFailure(status, msg);
                if (!destroyed) {
                    handler.sendMessageDelayed(handler.obtainMessage(1), 30000);
                }
            }
        });
    }

    /**
     * Default does nothing; subclasses override it to show the totals.
     */
    protected void updateWatchCount(long total, long current) { }

    /**
     * Starts the one-second tick loop; calling it while a tick is already queued adds a second
     * loop, so cancelWatchCount should come first when restarting.
     */
    protected final void scheduleWatchCount() {
        if (!destroyed) {
            handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
        }
    }

    protected final void cancelWatchCount() {
        handler.removeMessages(2);
    }

    protected void onWatchTick() { }

    protected final void scheduleRefreshUsers() {
        if (!destroyed) {
            handler.sendMessageDelayed(handler.obtainMessage(5), 3000);
        }
    }

    protected final void cancelRefreshUsers() {
        handler.removeMessages(5);
    }

    /**
     * Removing first guarantees only one pending refresh, pushed 3 seconds from now.
     */
    protected final void restartRefreshUsers() {
        cancelRefreshUsers();
        scheduleRefreshUsers();
    }

    protected void onRefreshUsers(boolean clearList) { }

    /**
     * Only the first heartbeat is scheduled from outside; each later one is queued by case 3 after
     * sending.
     */
    protected final void scheduleHeartbeat() {
        if (!destroyed) {
            handler.sendMessageDelayed(handler.obtainMessage(3), 20 * 60 * 1000); // 20 minutes
        }
    }

    /**
     * The 3-second delay lets cancelHostPauseNotice withdraw the notice if the host comes back
     * before it is sent.
     */
    protected final void scheduleHostPauseNotice() {
        if (!destroyed) {
            handler.sendMessageDelayed(handler.obtainMessage(6), 3000);
        }
    }

    protected final void cancelHostPauseNotice() {
        handler.removeMessages(6);
    }

    /**
     * Connects only when not already connected; otherwise it goes straight to joining the room.
     */
    protected final void connectChatRoom() {
        if (RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED) {
            onSingleTap();
        } else {
            // Uses the cached token from user prefs, which may be empty on first use.
            RongIMClient.connect(UserPrefs.getString4("V4U011", ""), new ConnectCallback() {
                @Override
                public final void onSuccess(Object arg0) {
                    onSingleTap();
                }

                @Override
                public final void onError(ErrorCode arg0) {
                    MessageHelper.showToast(LiveChatActivity.this, "无法连接聊天室：" + arg0);
                }

                @Override
                public final void onTokenIncorrect() {
                    // Allows one token refresh per activity: the first incorrect-token report
                    // fetches a new token and retries, a second one shows error E2.
                    if (tokenRetried) {
                        MessageHelper.showToast(LiveChatActivity.this, "无法连接聊天室：E2");
                    } else {
                        ApiClient.queryRongCloudToken(new JsonCallback() {
                            @Override
                            public final void onSuccess(final String response) {
                                super.onSuccess(response);
                                if (TextUtils.isEmpty(response)) {
                                    MessageHelper.showToast(LiveChatActivity.this, "无法连接聊天室：E3");
                                } else {
                                    // The fresh token is stored before retrying, so the recursive
                                    // connectChatRoom reads it from prefs.
                                    UserPrefs.putString3("V4U011", response);
                                    connectChatRoom();
                                }
                            }

                            @Override
                            public final void onFailure(final int errorCode, final String response) {
                                super.onFailure(errorCode, response);
                                MessageHelper.showToast(LiveChatActivity.this, response);
                            }
                        });
                        // Set right after starting the request, so it is already true by the time
                        // the retried connect can report an incorrect token again.
                        tokenRetried = true;
                    }
                }
            });
        }
    }

    /**
     * Joins the chat room and, only after the join succeeds, registers this activity as the global
     * receive listener and reports the join to the server.
     */
    private void onSingleTap() {
        RongIMClient.getInstance().joinExistChatRoom(chatRoomId, -1, new OperationCallback() {
            @Override
            public final void onSuccess() {
                RongIMClient.setOnReceiveMessageListener(LiveChatActivity.this);
                // The heartbeat starts only when a subclass has set heartbeatPending before
                // joining.
                if (heartbeatPending) {
                    scheduleHeartbeat();
                }
                ApiClient.joinChatRoom(channelId, new JsonCallback() {
                    @Override
                    public final void onSuccess(final JSONObject response) {
                        super.onSuccess(response);
                        ChatRoomUserVo chatRoomUserVo = JsonUtils.fromJson2(response.toString(), ChatRoomUserVo.class);
                        // myUuid stays null until this response arrives; until then outgoing
                        // nicknames and the local-user styling compare against null.
                        myUuid = chatRoomUserVo.getUserUuid();
                    }
                });
            }

            @Override
            public final void onError(ErrorCode arg0) {
                MessageHelper.showToast(LiveChatActivity.this, "无法加入聊天室：" + arg0);
            }
        });
    }

    /**
     * Quits both the IM chat room and the server-side room; the IM quit callback is null, so its
     * result is ignored.
     */
    protected final void leaveChatRoom(JsonCallback callback) {
        RongIMClient.getInstance().quitChatRoom(chatRoomId, null);
        // An empty anonymous callback replaces null so ApiClient always receives an object.
        ApiClient.quitChatRoom(channelId, callback == null ? new JsonCallback() {
        } : callback);
    }

    /**
     * Treats the text body as JSON and keeps only type 1 entries, storing the sender id with the
     * nickname and message for the adapters. A non-JSON body throws and is swallowed, so malformed
     * messages are dropped silently.
     */
    private void dispatchMessage(final Message msg) {
        try {
            final MessageContent mc = msg.getContent();
            if (mc instanceof TextMessage) {
                TextMessage textMsg = (TextMessage) mc;
                final Map<String,String> map = new HashMap<String,String>();
                JSONObject jsonObject = new JSONObject(textMsg.getContent());
                int t = jsonObject.optInt("type");
                if (t == 1) {
                    // The uuid comes from the IM sender id, not from the JSON, which is what the
                    // adapters compare against anchorUuid and myUuid.
                    map.put("uuid", msg.getSenderUserId());
                    map.put("nickname", jsonObject.optString("nickname"));
                    map.put("message", jsonObject.optString("message"));
                    // Posting to the list view keeps the list change and both notifies on the UI
                    // thread whatever thread the callback runs on; messageList must already be
                    // set.
                    messageList.post(new Runnable() {
                        public final void run() {
                            messages.add(map);
                            fullShowAdapter.notifyDataSetChanged();
                            showAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared list and refreshes both adapters so neither renders stale rows.
     */
    protected final void clearMessages() {
        messages.clear();
        showAdapter.notifyDataSetChanged();
        fullShowAdapter.notifyDataSetChanged();
    }

    protected final void showInputDialog() {
        // Prefills the dialog with the last text only after a failed send; after a success it
        // opens empty.
        final String defaultContent = sendFailed ? lastInput : null;

        inputDialog = new CommentDialog(context, defaultContent, new CommentDialog.OnCommentSendListener() {
                @Override
                public void onSend(String content) {
                    sendMessage2(content);
                }
            });
        inputDialog.show();
    }

    protected final void sendMessage2(String message) {
        // Stored before sending so that, if the send fails, showInputDialog can offer the same
        // text again.
        lastInput = message;
        String messageStr = buildMessageJson(message, 1);
        // buildMessageJson returns null when JSON building throws, which lands here as a retry
        // toast.
        if (TextUtils.isEmpty(messageStr)) {
            MessageHelper.showToast(this, "发送失败，请重试");
        } else {
            RongIMClient.getInstance().sendMessage(
                    Message.obtain(chatRoomId, ConversationType.CHATROOM, TextMessage.obtain(messageStr)),
                    null,
                    null,
                    new ISendMessageCallback() {
                        @Override
                        public final void onAttached(final Message arg0) {
                        }

                        @Override
                        public final void onSuccess(final Message arg0) {
                            sendFailed = false;
                            // The sent message is fed through dispatchMessage, so the local user's
                            // own line is added to the list the same way as received ones.
                            dispatchMessage(arg0);
                        }

                        @Override
                        public final void onError(final Message arg0, ErrorCode arg1) {
                            sendFailed = true;
                            // Being muted in the room gets its own toast; every other error shows
                            // the error code.
                            if (arg1 == ErrorCode.FORBIDDEN_IN_CHATROOM) {
                                MessageHelper.showToast(LiveChatActivity.this, "你已经被主播禁言");
                            } else {
                                MessageHelper.showToast(LiveChatActivity.this, "发送失败：" + arg1);
                            }
                        }
                    });
        }
    }

    /**
     * Nickname is the host nickname when this user's uuid matches the anchor's, else the user
     * nickname. Example: type 1 with "hi" gives nickname, message "hi", type 1 and ver 1 in one
     * JSON string.
     */
    private String buildMessageJson(final String message, final int type) {
        String result = null;
        try {
            JSONObject rootJson = new JSONObject();
            rootJson.put("nickname", AppUtils.equalsSafe(myUuid, anchorUuid) ? hostNickname : userNickname);
            rootJson.put("message", message);
            rootJson.put("type", type);
            rootJson.put("ver", 1);
            result = rootJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Renders rows for the full-screen list; it differs from ShowAdapter only in its layout and in
     * the body colour used for non-anchor lines.
     */
    private final class FullShowAdapter extends BaseListAdapter<Map<String,String>> {

        public FullShowAdapter(final Context context, final List<Map<String,String>> dataList) {
            super(context, dataList);
        }

        @Override
        public final void setData(final List<Map<String,String>> dataList) {

        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.act_live_full_show_item, null);
            }
            Map<String,String> map = (Map<String,String>) getItem(position);
            String name = map.get("nickname");
            String ms = map.get("message");
            SpannableString ss = null;
            // Anchor lines are coloured whole, name and message alike.
            if (AppUtils.equalsSafe(map.get("uuid"), anchorUuid)) {
                ss = new SpannableString(name + "：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_present);
                ss.setSpan(new ForegroundColorSpan(c), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (AppUtils.equalsSafe(map.get("uuid"), myUuid)) {
                // Own lines replace the nickname with a two-character label, so the label span
                // runs 0 to 2 and the body from 2 to the end.
                ss = new SpannableString("我：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_me);
                int c2 = ContextCompat.getColor(context, R.color.v4_sup_ffffff);
                ss.setSpan(new ForegroundColorSpan(c), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(c2), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(name + "：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_user);
                int c2 = ContextCompat.getColor(context, R.color.v4_sup_ffffff);
                // The name span covers the name plus the full-width colon. Example: name "Amy" and
                // message "hi" give "Amy：hi", with 0 to 4 in the user colour and 4 to 6 in the
                // body colour.
                ss.setSpan(new ForegroundColorSpan(c), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(c2), name.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvItem)).setText(ss);
            return convertView;
        }
    }

    /**
     * Renders rows for the regular chat list using live_text for message bodies; the anchor, self
     * and other-user cases match FullShowAdapter.
     */
    private final class ShowAdapter extends BaseListAdapter<Map<String,String>> {

        public ShowAdapter(final Context context, final List<Map<String,String>> dataList) {
            super(context, dataList);
        }

        @Override
        public final void setData(final List<Map<String,String>> dataList) {

        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.act_live_show_item, null);
            }
            Map<String,String> map = (Map<String,String>) getItem(position);
            // A null nickname would be concatenated as text but would throw at name.length() in
            // the other-user branch.
            String name = map.get("nickname");
            String ms = map.get("message");
            SpannableString ss = null;
            if (AppUtils.equalsSafe(map.get("uuid"), anchorUuid)) {
                ss = new SpannableString(name + "：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_present);
                ss.setSpan(new ForegroundColorSpan(c), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (AppUtils.equalsSafe(map.get("uuid"), myUuid)) {
                // The self branch uses a fixed label instead of the stored nickname, so a null
                // nickname is harmless here.
                ss = new SpannableString("我：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_me);
                int c2 = ContextCompat.getColor(context, R.color.live_text);
                ss.setSpan(new ForegroundColorSpan(c), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(c2), 2, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss = new SpannableString(name + "：" + ms);
                int c = ContextCompat.getColor(context, R.color.live_user);
                int c2 = ContextCompat.getColor(context, R.color.live_text);
                // The same index rule as the full-screen adapter: name length plus one covers the
                // name and its colon.
                ss.setSpan(new ForegroundColorSpan(c), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(c2), name.length() + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ((TextView) ViewHolderUtils.findViewCached(convertView, R.id.mTvItem)).setText(ss);
            return convertView;
        }
    }
}

// Stand-in for RongCloud IMLib 2.x Conversation: only the conversation type enum is used.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        CHATROOM
    }
}

// Stand-in for RongCloud IMLib 2.x MessageContent: base type of message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
}

// Stand-in for JCore CommandType: command keys compared by name().
package cn.jiguang.core.connection;

public enum CommandType {
    a, b
}

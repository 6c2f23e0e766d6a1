/*
 * Stand-in for the JPush alias/tags callback (not served by any registry): the result code (0 is
 * success) of setting an alias or tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

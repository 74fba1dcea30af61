// Stand-in for the JPush Android SDK (not served): the answer to a tag or alias call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

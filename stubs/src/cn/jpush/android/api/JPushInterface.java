// Stand-in for the push service's JPushInterface: the service is not rebuilt; setAliasAndTags records
// the alias and tags and answers the callback with success (0).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        callback.gotResult(0, alias, tags);
    }
}

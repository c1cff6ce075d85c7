/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the report URLs a stats answer gives for a slot. */
package com.alrizo.jysdk.bean;

import java.util.List;

public class StatsBean {
    /**
     * Same key names as the matching lists of a bid, so Gson fills them from the same JSON shape;
     * a missing key leaves its list null.
     */
    private List<String> check_views;
    private List<String> check_clicks;
    private List<String> check_rewards;

    public List<String> getCheck_views() {
        return check_views;
    }

    public List<String> getCheck_clicks() {
        return check_clicks;
    }

    public List<String> getCheck_rewards() {
        return check_rewards;
    }
}

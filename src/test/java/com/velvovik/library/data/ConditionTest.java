/*
 * Checks the JSON that Condition writes: first a default condition's order and limit fields, then
 * include and exclude parameters built by the static helpers and set on a new condition.
 */
package com.velvovik.library.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search condition's JSON. */
@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

    @Test
    public void conditionIsWrittenAsJson() throws Exception {
        JSONObject all = new JSONObject(new Condition().toJsonString());
        assertEquals("decs", all.getJSONObject("order").getString("last_dateline"));
        // Only the second element of limit is checked here, expected to be 1000.
        assertEquals(1000, all.getJSONArray("limit").getInt(1));

        Condition condition = new Condition();
        Condition.Include include = new Condition.Include();
        include.setPath(Condition.addPrefixParam("Photos/"));
        include.setKeywords(Condition.addTextParam("发票"));
        condition.setInclude(include);
        Condition.Exclude exclude = new Condition.Exclude();
        exclude.setKeywords(Condition.addTextParam("草稿"));
        condition.setExclude(exclude);
        JSONObject json = new JSONObject(condition.toJsonString());
        // Each helper yields a two-element array of kind then value. The array's toString escapes
        // the slash, so the expected text holds \/ after Photos.
        assertEquals("[\"prefix\",\"Photos\\/\"]", json.getJSONObject("include").getJSONArray("path").toString());
        // Index 1 holds the keyword itself, so text parameters keep the same kind-then-value shape
        // as the prefix path.
        assertEquals("发票", json.getJSONObject("include").getJSONArray("keywords").getString(1));
        assertEquals("草稿", json.getJSONObject("exclude").getJSONArray("keywords").getString(1));
    }
}

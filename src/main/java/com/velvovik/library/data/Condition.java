/*
 * Builds the JSON text of a search query made of include and exclude filters, an ordering and a
 * paging limit. Each filter member is a string fragment made by one of the static add...Param
 * helpers, which write the lowercased operator text followed by its argument. toJsonString wraps
 * each fragment in square brackets under its lowercase key, then appends order and limit.
 * Fragments are joined as plain text, so a filter value must already be in fragment form; only
 * array arguments and the limit pass through Gson.
 */
package com.velvovik.library.data;

import com.google.gson.Gson;

public class Condition {
    private Include include;
    private Exclude exclude;
    /**
     * Written by Gson under "limit" as a two-element array, [0,1000] by default.
     */
    private int[] limit = {0, 1000};
    /**
     * Both values are written as lowercased toString text into the order object, as
     * {"<type>":"<method>"}.
     */
    private OrderMethod orderMethod = OrderMethod.DECS;
    private OrderType orderType = OrderType.LAST_DATELINE;

    public Include getInclude() {
        return include;
    }

    public void setInclude(Include include) {
        this.include = include;
    }

    public Exclude getExclude() {
        return exclude;
    }

    public void setExclude(Exclude exclude) {
        this.exclude = exclude;
    }

    public int[] getLimit() {
        return limit;
    }

    public void setLimit(int[] limit) {
        this.limit = limit;
    }

    public OrderMethod getOrderMethod() {
        return orderMethod;
    }

    public void setOrderMethod(OrderMethod orderMethod) {
        this.orderMethod = orderMethod;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    /**
     * Each field holds a fragment from an add...Param helper, not a plain value, and a null field
     * is left out of the output.
     */
    public static class Include {
        String Keywords;
        String Creator;
        String Path;
        String Dateline;
        String Filesize;

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String keywords) {
            Keywords = keywords;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String creator) {
            Creator = creator;
        }

        public String getPath() {
            return Path;
        }

        public void setPath(String path) {
            Path = path;
        }

        public String getDateline() {
            return Dateline;
        }

        public void setDateline(String dateline) {
            Dateline = dateline;
        }

        public String getFilesize() {
            return Filesize;
        }

        public void setFilesize(String filesize) {
            Filesize = filesize;
        }
    }

    /**
     * Holds fragments in the same form as Include; a null field is omitted.
     */
    public static class Exclude {
        String Keywords;
        String Creator;
        String Modifier;
        String Extension;

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String keywords) {
            Keywords = keywords;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String creator) {
            Creator = creator;
        }

        public String getModifier() {
            return Modifier;
        }

        public void setModifier(String modifier) {
            Modifier = modifier;
        }

        public String getExtension() {
            return Extension;
        }

        public void setExtension(String extension) {
            Extension = extension;
        }
    }

    /**
     * Numbers are inserted unquoted, so addItParam(5) gives the quoted operator text, a comma,
     * then 5. toJsonString later wraps that fragment in brackets.
     */
    public static String addItParam(long times) {
        return convert(ConditionOperator.IT, "" + times);
    }

    /**
     * Calls toString on prefix, so a null prefix throws NullPointerException. The same holds for
     * addLikeParam and addTextParam.
     */
    public static String addPrefixParam(String prefix) {
        return convert(ConditionOperator.PREFIX, prefix.toString());
    }

    public static String addInParam(String[] strings) {
        return convert(ConditionOperator.IN, strings);
    }

    public static String addInParam(long[] times) {
        return convert(ConditionOperator.IN, times);
    }

    public static String addLikeParam(String prefix) {
        return convert(ConditionOperator.LIKE, prefix.toString());
    }

    public static String addEqParam(long times) {
        return convert(ConditionOperator.EQ, "" + times);
    }

    public static String addTextParam(String prefix) {
        return convert(ConditionOperator.TEXT, prefix.toString());
    }


    public static String addGtParam(long size) {
        return convert(ConditionOperator.GT, "" + size);
    }

    public static String addBetweenParam(long[] range) {
        return convert(ConditionOperator.BETWEEN, range);
    }

    /**
     * Gson renders the array, so new long[]{10, 20} becomes [10,20] and the fragment is the quoted
     * operator, a comma and [10,20]. toJsonString then nests it inside a second pair of brackets.
     */
    private static String convert(ConditionOperator operator, long[] times) {
        Gson gson = new Gson();

        return "\"" + operator.toString().toLowerCase() + "\"," + gson.toJson(times);
    }

    /**
     * Gson quotes each string element, so new String[]{"a","b"} becomes ["a","b"] after the
     * operator text.
     */
    private static String convert(ConditionOperator operator, String[] strings) {
        Gson gson = new Gson();

        return "\"" + operator.toString().toLowerCase() + "\"," + gson.toJson(strings);
    }

    /**
     * PREFIX, LIKE and TEXT carry text values, so their argument is wrapped in double quotes
     * exactly as given. Every other operator gets the argument raw, which fits the numeric strings
     * from addItParam, addEqParam and addGtParam.
     */
    private static String convert(ConditionOperator operator, String param) {
        String payload = "";
        switch (operator) {
            case PREFIX:
            case LIKE:
            case TEXT:
                payload = "\"" + operator.toString().toLowerCase() + "\",\"" + param + "\"";
                break;
            default:
                payload = "\"" + operator.toString().toLowerCase() + "\"," + param;
                break;
        }
        return payload;
    }


    /**
     * Only non-null include or exclude members are written, and the comma after the last one
     * written is dropped.
     */
    public String toJsonString() {
        // Members are concatenated by hand in a fixed order. An include or exclude whose members
        // are all null still emits an empty object such as "include":{}, because the trim below
        // removes only a trailing comma.
        String json = "{";
        if (include != null) {
            json += "\"include\":{";

            if (include.Path != null) {
                json += "\"path\":[" + include.Path + "],";
            }

            if (include.Keywords != null) {
                json += "\"keywords\":[" + include.Keywords + "],";
            }
            if (include.Creator != null) {
                json += "\"creator\":[" + include.Creator + "],";
            }
            if (include.Dateline != null) {
                json += "\"dateline\":[" + include.Dateline + "],";
            }
            if (include.Filesize != null) {
                // filesize is written last with no trailing comma, so the trim that follows has
                // nothing to remove when it is present.
                json += "\"filesize\":[" + include.Filesize + "]";
            }
            if (json.endsWith(",")) json = json.substring(0, json.length() - 1);
            json += "},";
        }
        if (exclude != null) {
            json += "\"exclude\":{";
            if (exclude.Creator != null) {
                json += "\"creator\":[" + exclude.Creator + "],";
            }
            if (exclude.Keywords != null) {
                json += "\"keywords\":[" + exclude.Keywords + "],";
            }
            if (exclude.Modifier != null) {
                json += "\"modifier\":[" + exclude.Modifier + "],";
            }
            if (exclude.Extension != null) {
                // extension is written last with no trailing comma, so the trim that follows has
                // nothing to remove when it is present.
                json += "\"extension\":[" + exclude.Extension + "]";
            }
            if (json.endsWith(",")) json = json.substring(0, json.length() - 1);
            json += "},";
        }

        // Order and limit are always written, so with no filters the result is just the order
        // object followed by "limit":[0,1000] by default.
        json += "\"order\":{\"" + orderType.toString().toLowerCase() + "\":\"" + orderMethod.toString().toLowerCase() + "\"},";

        Gson gson = new Gson();
        json += "\"limit\":" + gson.toJson(limit);

        json += "}";

        return json;
    }
}

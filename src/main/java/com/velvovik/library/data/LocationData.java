/*
 * Holds an organization found near a location, parsed from one JSON object by create: coordinates,
 * time and distance of the geo data, plus organization id, name, description, logo, background,
 * creator name, member count, password flag, expiry and sign. Every field is read with an opt
 * getter, so a missing key never throws and yields a default instead. The class extends BaseData,
 * but create sets none of the inherited code or error fields.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class LocationData extends BaseData
{
    private final static String KEY_GEO_LONGITUDE = "geo_longitude";
    private final static String KEY_GEO_LATITUDE = "geo_latitude";
    private final static String KEY_GEO_DATELINE = "geo_dateline";
    private final static String KEY_GEO_DISTANCE = "geo_distance";
    private final static String KEY_ORG_ID = "org_id";
    private final static String KEY_ORG_NAME = "org_name";
    private final static String KEY_ORG_DISCRIPTION = "org_description";
    private final static String KEY_ORG_LOGO = "org_logo";
    private final static String KEY_ORG_PASSWORD = "org_password";
    private final static String KEY_EXPIRES = "expires";
    private final static String KEY_SIGN = "sign";
    private final static String KEY_BACKGROUND = "org_background";
    private final static String KEY_MEMBER_NAME = "org_member_name";
    private final static String KEY_MEMBER_COUNT = "org_member_count";
    
    /**
     * Both coordinates come from optDouble, which returns NaN when the key is absent or not
     * numeric, so a missing coordinate reads as NaN, not 0.
     */
    private double longtitude;
    private double latitude;
    private long dateline;
    private int distance;
    private int orgId;
    /**
     * The empty initial value only survives on an instance built without create, since create
     * overwrites it with optString.
     */
    private String orgName = "";
    private String orgDescription;
    private String orgLogo;
    /**
     * True only when org_password equals 1.
     */
    private boolean orgPassword;
    private int expires;
    private String sign;
    private String background;
    /**
     * Filled from org_member_name; no separate creator key is read.
     */
    private String creator;
    private int memberCount;
    
    /**
     * Returns null for a null object; otherwise it returns a filled instance even for an empty
     * object, with every field at its default.
     */
    public static LocationData create(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        LocationData locationData = new LocationData();
        
        locationData.setLongtitude(jsonObject.optDouble(KEY_GEO_LONGITUDE));
        locationData.setLatitude(jsonObject.optDouble(KEY_GEO_LATITUDE));
        // Time, distance, id, expiry and member count read as 0 when absent; dateline is a long,
        // while distance and expires are ints.
        locationData.setDateline(jsonObject.optLong(KEY_GEO_DATELINE));
        locationData.setDistance(jsonObject.optInt(KEY_GEO_DISTANCE));
        locationData.setOrgId(jsonObject.optInt(KEY_ORG_ID));
        locationData.setOrgName(jsonObject.optString(KEY_ORG_NAME));
        locationData.setOrgDescription(jsonObject.optString(KEY_ORG_DISCRIPTION));
        locationData.setOrgLogo(jsonObject.optString(KEY_ORG_LOGO));
        locationData.setOrgLogo(jsonObject.optString(KEY_ORG_LOGO));
        // Any value other than 1, including a missing key, gives false; for example 0 and 2 both
        // read as no password.
        locationData.setOrgPassword(jsonObject.optInt(KEY_ORG_PASSWORD) == 1);
        // expires is stored as the raw int from the response, with no conversion.
        locationData.setExpires(jsonObject.optInt(KEY_EXPIRES));
        locationData.setSign(jsonObject.optString(KEY_SIGN));
        locationData.setBackground(jsonObject.optString(KEY_BACKGROUND));
        locationData.setCreator(jsonObject.optString(KEY_MEMBER_NAME));
        locationData.setMemberCount(jsonObject.optInt(KEY_MEMBER_COUNT));

        return locationData;
    }

    public String getBackground()
    {
        return background;
    }

    public String getCreator()
    {
        return creator;
    }

    public long getDateline()
    {
        return dateline;
    }

    public int getDistance()
    {
        return distance;
    }

    public int getExpires()
    {
        return expires;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongtitude()
    {
        return longtitude;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public String getOrgDescription()
    {
        return orgDescription;
    }

    public int getOrgId()
    {
        return orgId;
    }

    public String getOrgLogo()
    {
        return orgLogo;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public String getSign()
    {
        return sign;
    }

    public boolean isOrgPassword()
    {
        return orgPassword;
    }

    public void setBackground(String background)
    {
        this.background = background;
    }

    public void setCreator(String creator)
    {
        this.creator = creator;
    }

    public void setDateline(long dateline)
    {
        this.dateline = dateline;
    }

    public void setDistance(int distance)
    {
        this.distance = distance;
    }

    public void setExpires(int expires)
    {
        this.expires = expires;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude)
    {
        this.longtitude = longtitude;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public void setOrgDescription(String orgDescription)
    {
        this.orgDescription = orgDescription;
    }

    public void setOrgId(int orgId)
    {
        this.orgId = orgId;
    }

    public void setOrgLogo(String orgLogo)
    {
        this.orgLogo = orgLogo;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public void setOrgPassword(boolean orgPassword)
    {
        this.orgPassword = orgPassword;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }
    
    
}

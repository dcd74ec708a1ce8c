package com.velvovik.library.data;

/**
 * Describes one entry in a back menu. The entry shows either a local drawable resource, or a
 * remote picture with a web URL and an sso flag. Its tag and selection state can change after
 * construction.
 */
public class BackMenuData
{
    /**
     * Entry backed by a drawable resource. picUrl and webUrl stay null.
     */
    public BackMenuData(String pTag, int pResid)
    {
        tag = pTag;
        drawableRes = pResid;
    }
    
    /**
     * Entry backed by a remote picture. drawableRes keeps its default of -1.
     */
    public BackMenuData(String pTag, String picUrl, boolean isSso,
                        String pWebUrl)
    {
        tag = pTag;
        this.picUrl = picUrl;
        this.isSso = isSso;
        webUrl = pWebUrl;
    }
    
    public int getDrawableRes()
    {
        return drawableRes;
    }
    
    public String getPicUrl()
    {
        return picUrl;
    }
    
    public String getTag()
    {
        return tag;
    }
    
    public String getWebUrl()
    {
        return webUrl;
    }
    
    public boolean isSelected()
    {
        return isSelected;
    }
    
    public boolean isSso()
    {
        return isSso;
    }
    
    public void setSelected(boolean pIsSelected)
    {
        isSelected = pIsSelected;
    }
    
    public void setTag(String pTag)
    {
        tag = pTag;
    }
    
    /**
     * -1 means no drawable resource, which is the state after the picture constructor.
     */
    private int drawableRes = -1;
    private boolean isSelected;
    private boolean isSso;
    private String picUrl;
    private String tag;
    private String webUrl;
}

package android.support.v7.appcompat;

/**
 * Holds style resource IDs in the Android packed form 0xPPTTEEEE. Here PP is the package byte and
 * TT is the type byte, both shared by every ID below. EEEE is the entry index. For example,
 * 2131623966 is 0x7F0E001E, which is package 0x7F, type 0x0E and entry 30.
 */
public final class R
{
  public static final class style
  {
    /**
     * The values rise by one in the order of the names, so each ID is tied to its place in this
     * list. Adding or renaming a style shifts every ID after it.
     */
    public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 2131623966;
    public static final int TextAppearance_AppCompat_Base_SearchResult = 2131623967;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 2131623968;
    public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 2131623969;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 2131623970;
    public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 2131623971;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 2131623972;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 2131623973;
    public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 2131623974;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 2131623975;
    public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 2131623976;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131623977;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131623978;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131623979;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131623980;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131623981;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131623982;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131623983;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131623984;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131623985;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131623986;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131623987;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131623988;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131623989;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131623990;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131623991;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 2131623992;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 2131623993;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 2131623994;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 2131623995;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 2131623996;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 2131623997;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 2131623998;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 2131623999;
    public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 2131624000;
    public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 2131624001;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131624002;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131624003;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131624004;
    public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 2131624005;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131624006;
    /**
     * Theme IDs continue the same numbering. This entry is 0x7F0E0047, entry 71.
     */
    public static final int Theme_AppCompat = 2131624007;
    public static final int Theme_AppCompat_Base_CompactMenu = 2131624008;
    public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 2131624009;
    /**
     * These two are blank finals, filled in by the static block. Unlike the other fields they are
     * not compile-time constants, so code that reads them sees the current values rather than copies
     * inlined at compile time. They are also not usable as switch case labels.
     */
    public static final int Theme_AppCompat_CompactMenu;
    public static final int Theme_AppCompat_CompactMenu_Dialog;
    /**
     * The numbering resumes at 2131624012, directly after the two IDs set in the static block.
     */
    public static final int Theme_AppCompat_Light = 2131624012;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131624013;
    public static final int Theme_Base = 2131624014;
    public static final int Theme_Base_AppCompat = 2131624015;
    public static final int Theme_Base_AppCompat_Light = 2131624016;
    public static final int Theme_Base_AppCompat_Light_DarkActionBar = 2131624017;
    public static final int Theme_Base_Light = 2131624018;
    /**
     * The numbering jumps from 2131624018 to 2131624022 here. The three values in between are not
     * assigned to any field in this class, so they cannot be reached through it.
     */
    public static final int Widget_AppCompat_ActionBar = 2131624022;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131624023;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131624024;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131624025;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131624026;
    public static final int Widget_AppCompat_ActionButton = 2131624027;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131624028;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131624029;
    public static final int Widget_AppCompat_ActionMode = 2131624030;
    public static final int Widget_AppCompat_ActivityChooserView = 2131624031;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131624032;
    public static final int Widget_AppCompat_Base_ActionBar = 2131624033;
    public static final int Widget_AppCompat_Base_ActionBar_Solid = 2131624034;
    public static final int Widget_AppCompat_Base_ActionBar_TabBar = 2131624035;
    public static final int Widget_AppCompat_Base_ActionBar_TabText = 2131624036;
    public static final int Widget_AppCompat_Base_ActionBar_TabView = 2131624037;
    public static final int Widget_AppCompat_Base_ActionButton = 2131624038;
    public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 2131624039;
    public static final int Widget_AppCompat_Base_ActionButton_Overflow = 2131624040;
    public static final int Widget_AppCompat_Base_ActionMode = 2131624041;
    public static final int Widget_AppCompat_Base_ActivityChooserView = 2131624042;
    public static final int Widget_AppCompat_Base_AutoCompleteTextView = 2131624043;
    public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 2131624044;
    public static final int Widget_AppCompat_Base_ListPopupWindow = 2131624045;
    public static final int Widget_AppCompat_Base_ListView_DropDown = 2131624046;
    public static final int Widget_AppCompat_Base_ListView_Menu = 2131624047;
    public static final int Widget_AppCompat_Base_PopupMenu = 2131624048;
    public static final int Widget_AppCompat_Base_ProgressBar = 2131624049;
    public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 2131624050;
    public static final int Widget_AppCompat_Base_Spinner = 2131624051;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131624052;
    public static final int Widget_AppCompat_Light_ActionBar = 2131624053;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131624054;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131624055;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131624056;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131624057;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131624058;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131624059;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131624060;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131624061;
    public static final int Widget_AppCompat_Light_ActionButton = 2131624062;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131624063;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131624064;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131624065;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131624066;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131624067;
    public static final int Widget_AppCompat_Light_Base_ActionBar = 2131624068;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 2131624069;
    public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 2131624070;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 2131624071;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 2131624072;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 2131624073;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 2131624074;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 2131624075;
    public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 2131624076;
    public static final int Widget_AppCompat_Light_Base_ActionButton = 2131624077;
    public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 2131624078;
    public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 2131624079;
    public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 2131624080;
    public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 2131624081;
    public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 2131624082;
    public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 2131624083;
    public static final int Widget_AppCompat_Light_Base_ListPopupWindow = 2131624084;
    public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 2131624085;
    public static final int Widget_AppCompat_Light_Base_PopupMenu = 2131624086;
    public static final int Widget_AppCompat_Light_Base_Spinner = 2131624087;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131624088;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131624089;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131624090;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131624091;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131624092;
    public static final int Widget_AppCompat_ListPopupWindow = 2131624093;
    public static final int Widget_AppCompat_ListView_DropDown = 2131624094;
    public static final int Widget_AppCompat_ListView_Menu = 2131624095;
    public static final int Widget_AppCompat_PopupMenu = 2131624096;
    public static final int Widget_AppCompat_ProgressBar = 2131624097;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131624098;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131624099;
  
    /**
     * Sets the two blank finals once, when the class is initialised. Each must be assigned exactly
     * once, or the class will not compile. Their values, 0x7F0E004A and 0x7F0E004B, fill the slots
     * between Theme_AppCompat_Base_CompactMenu_Dialog and Theme_AppCompat_Light.
     */
    static
    {
      Theme_AppCompat_CompactMenu = 2131624010;
      Theme_AppCompat_CompactMenu_Dialog = 2131624011;
    }
  }
}

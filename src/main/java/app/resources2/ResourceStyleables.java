/*
 * Holds styleable attribute arrays, each followed by int indexes into that array, partly as fixed
 * numbers and partly copied from the generated R class when this class initializes.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class ResourceStyleables
{
    public static int[] styleableAValues = { 2130969720 };    
    /**
     * Index into styleableAValues, not a separate array.
     */
    public static int styleableA = 0;
    
    public static int[] styleableC = { 2130968643, 2130969783, 2130969787 };    
    public static int attrD = 0;
    public static int attrE = 1;
    /**
     * Index 2 selects the third ID in styleableC.
     */
    public static int attrF = 2;
    
    public static int[] styleableG = { 2130968645 };    
    public static int attrH = 0;
    
    public static int[] styleableI = { 2130969722, 2130969957, 2130969975 };    
    public static int attrJ = 0;
    public static int attrK = 1;
    public static int attrL = 2;
    
    public static int[] styleableM = { 2130969912, 2130969913 };    
    public static int attrO = 0;
    public static int attrP = 1;
    
    /**
     * No index fields follow this array.
     */
    public static int[] styleableN = { 2130969784, 2130969791 };
    /**
     * Shares the same array object as R.styleable.BottomMenu, so an edit through either name shows
     * in both.
     */
    public static int[] bottomMenu = R.styleable.BottomMenu;
    public static int bottomMenuArrowIcon = R.styleable.BottomMenu_bottomMenuArrowIcon;
    public static int bottomMenuShowGradient = R.styleable.BottomMenu_bottomMenuShowGradient;
    public static int bottomMenuShowMargin = R.styleable.BottomMenu_bottomMenuShowMargin;
    public static int[] lastUpdateView = R.styleable.LastUpdateView;
    public static int refreshPossible = R.styleable.LastUpdateView_refreshPossible;
    public static int textColor = R.styleable.LastUpdateView_lastUpdateTextColor;
    public static int textSize = R.styleable.LastUpdateView_lastUpdateTextSize;
}

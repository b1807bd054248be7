/*
 * Holds attribute id arrays and named positions into them, so an attribute can be read by its
 * index in an array instead of by searching for its id. Every index field's numeric suffix equals
 * its value. An index field with no initializer takes Java's default 0, which is how each Index0
 * entry points at the first element. Indices belong to one array only, because the same id often
 * sits at different positions in different arrays. All fields are public, static and not final.
 */
package app.resources;

// Styleable attribute arrays, each followed by the indices of its entries.
public abstract class StyleableIds {
  /**
   * Twenty-nine elements at positions 0 to 28; styleableLowerAIndex3 = 3 selects 2130968906, and
   * positions 4, 5, 6, 8, 11, 16, 18, 19, 21, 23 and 24 have no index field.
   */
  public static int[] styleableLowerA = {2130968658, 2130968665, 2130968666, 2130968906, 2130968907, 2130968908,
      2130968909, 2130968910, 2130968911, 2130968952, 2130968983, 2130968984, 2130969018, 2130969160, 2130969168,
      2130969174, 2130969175, 2130969179, 2130969199, 2130969224, 2130969351, 2130969608, 2130969669, 2130969689,
      2130969690, 2130969858, 2130969862, 2130970010, 2130970024};

  /**
   * Left at the default 0, so it selects the first element, 2130968658.
   */
  public static int styleableLowerAIndex0;
  public static int styleableLowerAIndex1 = 1;
  public static int styleableLowerAIndex2 = 2;
  public static int styleableLowerAIndex3 = 3;
  public static int styleableLowerAIndex7 = 7;
  /**
   * The run skips 8; position 8 holds 2130968911, which has no named index here.
   */
  public static int styleableLowerAIndex9 = 9;
  public static int styleableLowerAIndex10 = 10;
  public static int styleableLowerAIndex12 = 12;
  public static int styleableLowerAIndex13 = 13;
  public static int styleableLowerAIndex14 = 14;
  public static int styleableLowerAIndex15 = 15;
  public static int styleableLowerAIndex17 = 17;
  public static int styleableLowerAIndex20 = 20;
  public static int styleableLowerAIndex22 = 22;
  public static int styleableLowerAIndex25 = 25;
  public static int styleableLowerAIndex26 = 26;
  public static int styleableLowerAIndex27 = 27;
  /**
   * The last valid position: the array has 29 elements, so 28 is the highest index that does not
   * throw.
   */
  public static int styleableLowerAIndex28 = 28;

  /**
   * One element, so its only index is the default 0; styleableLowerK1 starts with this same id.
   */
  public static int[] styleableLowerT = {16842931};

  public static int styleableLowerTIndex0;

  /**
   * One element; like styleableLowerT, it is read only through the default-zero index.
   */
  public static int[] styleableLowerV = {16843071};

  public static int styleableLowerVIndex0;

  /**
   * Empty, so it has no index fields, and any element access throws
   * ArrayIndexOutOfBoundsException.
   */
  public static int[] styleableLowerX = new int[0];

  /**
   * Five of these six ids also occur in styleableLowerA, not always at the same position:
   * 2130969160 is position 3 here but 13 there.
   */
  public static int[] styleableLowerY = {2130968658, 2130968665, 2130968821, 2130969160, 2130969862, 2130970024};

  /**
   * Position 1, id 2130968665, has no named index, so the run jumps from 0 to 2.
   */
  public static int styleableLowerYIndex0;
  public static int styleableLowerYIndex2 = 2;
  public static int styleableLowerYIndex3 = 3;
  public static int styleableLowerYIndex4 = 4;
  public static int styleableLowerYIndex5 = 5;

  /**
   * Two elements, with no index fields declared for them.
   */
  public static int[] styleableE = {2130969051, 2130969206};

  /**
   * Eight elements, each named by an index field from 0 to 7 in order.
   */
  public static int[] styleableF = {16842994, 2130968733, 2130968736, 2130969340, 2130969341, 2130969603,
      2130969794, 2130969802};

  /**
   * The default 0 selects 16842994, which is position 1 in styleableLowerX3.
   */
  public static int styleableFIndex0;
  public static int styleableFIndex1 = 1;
  public static int styleableFIndex2 = 2;
  public static int styleableFIndex3 = 3;
  public static int styleableFIndex4 = 4;
  public static int styleableFIndex5 = 5;
  public static int styleableFIndex6 = 6;
  public static int styleableFIndex7 = 7;

  /**
   * Empty like styleableLowerX, so no index field can be valid for it.
   */
  public static int[] styleableO = new int[0];

  /**
   * There is no Index0 field, so the first element, 16843033, has no named position; the three
   * fields cover positions 1 to 3.
   */
  public static int[] styleableP = {16843033, 2130969826, 2130970007, 2130970008};

  public static int styleablePIndex1 = 1;
  public static int styleablePIndex2 = 2;
  public static int styleablePIndex3 = 3;

  /**
   * Four elements, all named; its first id, 16843074, is also position 2 of styleableLowerM2.
   */
  public static int[] styleableT = {16843074, 2130970001, 2130970002, 2130970003};

  public static int styleableTIndex0;
  public static int styleableTIndex1 = 1;
  public static int styleableTIndex2 = 2;
  public static int styleableTIndex3 = 3;

  /**
   * Seven elements, all with small values, each given an index from 0 to 6.
   */
  public static int[] styleableY = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

  /**
   * Defaults to 0 and selects 16842804, the same id that begins styleableLowerG0 and
   * styleableLowerF2.
   */
  public static int styleableYIndex0;
  public static int styleableYIndex1 = 1;
  public static int styleableYIndex2 = 2;
  public static int styleableYIndex3 = 3;
  public static int styleableYIndex4 = 4;
  public static int styleableYIndex5 = 5;
  public static int styleableYIndex6 = 6;

  /**
   * Twenty-two elements; position 0 and positions 16, 17, 20 and 21 have no index field.
   */
  public static int[] styleableLowerG0 = {16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655,
      2130968996, 2130968997, 2130968998, 2130968999, 2130969001, 2130969002, 2130969003, 2130969004, 2130969022,
      2130969086, 2130969122, 2130969132, 2130969253, 2130969333, 2130969914, 2130969970};

  /**
   * Starts at 1, because position 0, id 16842804, has no named index in this array.
   */
  public static int styleableLowerG0Index1 = 1;
  public static int styleableLowerG0Index2 = 2;
  public static int styleableLowerG0Index3 = 3;
  public static int styleableLowerG0Index4 = 4;
  public static int styleableLowerG0Index5 = 5;
  public static int styleableLowerG0Index6 = 6;
  public static int styleableLowerG0Index7 = 7;
  public static int styleableLowerG0Index8 = 8;
  public static int styleableLowerG0Index9 = 9;
  public static int styleableLowerG0Index10 = 10;
  public static int styleableLowerG0Index11 = 11;
  public static int styleableLowerG0Index12 = 12;
  public static int styleableLowerG0Index13 = 13;
  public static int styleableLowerG0Index14 = 14;
  public static int styleableLowerG0Index15 = 15;
  /**
   * The run skips 16 and 17, whose ids 2130969122 and 2130969132 are indexed instead in
   * styleableB2Upper at 12 and 13.
   */
  public static int styleableLowerG0Index18 = 18;
  public static int styleableLowerG0Index19 = 19;

  /**
   * 127 elements; only positions 0, 1, 86 and 116 to 126 are named, and 2130969639 is the id at
   * position 86.
   */
  public static int[] styleableY0 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
      2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
      2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
      2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
      2130968617, 2130968621, 2130968622, 2130968623, 2130968624, 2130968649, 2130968706, 2130968725, 2130968726,
      2130968727, 2130968728, 2130968729, 2130968738, 2130968739, 2130968767, 2130968778, 2130968834, 2130968835,
      2130968836, 2130968838, 2130968839, 2130968840, 2130968841, 2130968866, 2130968868, 2130968890, 2130968921,
      2130968974, 2130968979, 2130968980, 2130968986, 2130968991, 2130969009, 2130969010, 2130969014, 2130969015,
      2130969017, 2130969174, 2130969193, 2130969336, 2130969337, 2130969338, 2130969339, 2130969342, 2130969343,
      2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969639, 2130969640,
      2130969641, 2130969668, 2130969670, 2130969711, 2130969713, 2130969714, 2130969715, 2130969755, 2130969760,
      2130969762, 2130969763, 2130969813, 2130969814, 2130969874, 2130969937, 2130969939, 2130969940, 2130969941,
      2130969943, 2130969944, 2130969945, 2130969946, 2130969958, 2130969959, 2130970027, 2130970028, 2130970030,
      2130970031, 2130970072, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092, 2130970093,
      2130970094, 2130970095, 2130970096};

  /**
   * Defaults to 0 and selects 16842839.
   */
  public static int styleableY0Index0;
  public static int styleableY0Index1 = 1;
  public static int styleableY0Index86 = 86;
  /**
   * From 116 to 126 every position is named, ending at the last element, 2130970096.
   */
  public static int styleableY0Index116 = 116;
  public static int styleableY0Index117 = 117;
  public static int styleableY0Index118 = 118;
  public static int styleableY0Index119 = 119;
  public static int styleableY0Index120 = 120;
  public static int styleableY0Index121 = 121;
  public static int styleableY0Index122 = 122;
  public static int styleableY0Index123 = 123;
  public static int styleableY0Index124 = 124;
  public static int styleableY0Index125 = 125;
  public static int styleableY0Index126 = 126;

  /**
   * A single element, reached through the default-zero styleableN0Index0.
   */
  public static int[] styleableN0 = {2130968628};

  public static int styleableN0Index0;

  public static int[] styleableP0 = {16843016, 2130968764, 2130968765, 2130968766};

  public static int styleableP0Index0;
  public static int styleableP0Index1 = 1;
  public static int styleableP0Index2 = 2;
  public static int styleableP0Index3 = 3;

  /**
   * Like styleableP0, it has four elements, with every position from 0 to 3 named.
   */
  public static int[] styleableU0 = {16843015, 2130968730, 2130968740, 2130968741};

  public static int styleableU0Index0;
  public static int styleableU0Index1 = 1;
  public static int styleableU0Index2 = 2;
  public static int styleableU0Index3 = 3;

  /**
   * Eight elements with no index fields declared.
   */
  public static int[] styleableZ0 = {2130968642, 2130968644, 2130968686, 2130968833, 2130969000, 2130969139,
      2130969812, 2130969982};

  /**
   * Nine elements, all indexed; the first five hold small values and the last four hold larger
   * ones.
   */
  public static int[] styleableLowerA1 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968984, 2130968989,
      2130969539, 2130969786};

  public static int styleableLowerA1Index0;
  public static int styleableLowerA1Index1 = 1;
  public static int styleableLowerA1Index2 = 2;
  public static int styleableLowerA1Index3 = 3;
  public static int styleableLowerA1Index4 = 4;
  public static int styleableLowerA1Index5 = 5;
  public static int styleableLowerA1Index6 = 6;
  public static int styleableLowerA1Index7 = 7;
  public static int styleableLowerA1Index8 = 8;

  /**
   * Four elements with no index fields; its first id, 16842931, is also styleableLowerT's only
   * element.
   */
  public static int[] styleableLowerK1 = {16842931, 16842996, 16842997, 16843137};

  public static int[] styleableLowerL1 = {16843436, 16843437};

  /**
   * Defaults to 0; together with Index1 it covers both elements.
   */
  public static int styleableLowerL1Index0;
  public static int styleableLowerL1Index1 = 1;

  /**
   * Six elements indexed 0 to 5; its first five ids reappear in styleableLowerV1 at positions 1,
   * 2, 4, 5 and 6.
   */
  public static int[] styleableLowerO1 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

  public static int styleableLowerO1Index0;
  public static int styleableLowerO1Index1 = 1;
  public static int styleableLowerO1Index2 = 2;
  public static int styleableLowerO1Index3 = 3;
  public static int styleableLowerO1Index4 = 4;
  public static int styleableLowerO1Index5 = 5;

  /**
   * Twenty-three elements, each named by an index from 0 to 22.
   */
  public static int[] styleableLowerV1 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
      16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968630,
      2130968905, 2130969186, 2130969187, 2130969617, 2130969782, 2130970033};

  public static int styleableLowerV1Index0;
  public static int styleableLowerV1Index1 = 1;
  public static int styleableLowerV1Index2 = 2;
  public static int styleableLowerV1Index3 = 3;
  public static int styleableLowerV1Index4 = 4;
  public static int styleableLowerV1Index5 = 5;
  public static int styleableLowerV1Index6 = 6;
  public static int styleableLowerV1Index7 = 7;
  public static int styleableLowerV1Index8 = 8;
  public static int styleableLowerV1Index9 = 9;
  public static int styleableLowerV1Index10 = 10;
  public static int styleableLowerV1Index11 = 11;
  public static int styleableLowerV1Index12 = 12;
  public static int styleableLowerV1Index13 = 13;
  public static int styleableLowerV1Index14 = 14;
  public static int styleableLowerV1Index15 = 15;
  public static int styleableLowerV1Index16 = 16;
  public static int styleableLowerV1Index17 = 17;
  public static int styleableLowerV1Index18 = 18;
  public static int styleableLowerV1Index19 = 19;
  public static int styleableLowerV1Index20 = 20;
  public static int styleableLowerV1Index21 = 21;
  public static int styleableLowerV1Index22 = 22;

  /**
   * Nine elements, but only positions 1, 5, 7 and 8 are named; positions 0, 2, 3, 4 and 6 have no
   * index field.
   */
  public static int[] styleableT1 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
      2130969686, 2130969852};

  /**
   * Starts at 1, so the first element, 16842926, has no name here even though styleableY0Index1
   * names it in styleableY0.
   */
  public static int styleableT1Index1 = 1;
  public static int styleableT1Index5 = 5;
  public static int styleableT1Index7 = 7;
  public static int styleableT1Index8 = 8;

  /**
   * Three elements; position 1, id 16843465, has no index field.
   */
  public static int[] styleableY1 = {16843126, 16843465, 2130969628};

  public static int styleableY1Index0;
  public static int styleableY1Index2 = 2;

  /**
   * A single element with no index field.
   */
  public static int[] styleableB2 = {2130969838};

  public static int[] styleableC2 = {2130969630, 2130969637};

  public static int styleableC2Index0;
  public static int styleableC2Index1 = 1;

  /**
   * Twenty-nine elements and no index fields at all.
   */
  public static int[] styleableLowerF2 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364,
      2130968634, 2130968635, 2130968650, 2130968657, 2130968667, 2130968814, 2130968895, 2130968965, 2130969141,
      2130969159, 2130969167, 2130969188, 2130969256, 2130969708, 2130969709, 2130969752, 2130969753, 2130969754,
      2130969857, 2130969866, 2130970066, 2130970078};

  /**
   * Five elements indexed 0 to 4; the last id, 2130969669, is position 22 in styleableLowerA and
   * 17 in styleableM2.
   */
  public static int[] styleableLowerG2 = {16842930, 16843126, 16843131, 16843362, 2130969669};

  public static int styleableLowerG2Index0;
  public static int styleableLowerG2Index1 = 1;
  public static int styleableLowerG2Index2 = 2;
  public static int styleableLowerG2Index3 = 3;
  public static int styleableLowerG2Index4 = 4;

  /**
   * Fourteen elements, every one named by an index from 0 to 13.
   */
  public static int[] styleableLowerM2 = {16843044, 16843045, 16843074, 2130969793, 2130969820, 2130969870,
      2130969871, 2130969875, 2130969993, 2130969994, 2130969995, 2130970038, 2130970050, 2130970051};

  public static int styleableLowerM2Index0;
  public static int styleableLowerM2Index1 = 1;
  public static int styleableLowerM2Index2 = 2;
  public static int styleableLowerM2Index3 = 3;
  public static int styleableLowerM2Index4 = 4;
  public static int styleableLowerM2Index5 = 5;
  public static int styleableLowerM2Index6 = 6;
  public static int styleableLowerM2Index7 = 7;
  public static int styleableLowerM2Index8 = 8;
  public static int styleableLowerM2Index9 = 9;
  public static int styleableLowerM2Index10 = 10;
  public static int styleableLowerM2Index11 = 11;
  public static int styleableLowerM2Index12 = 12;
  public static int styleableLowerM2Index13 = 13;

  /**
   * Sixteen elements; positions 4 to 9 have no index field, so the named run jumps from 3 to 10.
   */
  public static int[] styleableB2Upper = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
      16843106, 16843107, 16843108, 16843692, 16844165, 2130969122, 2130969132, 2130969914, 2130969970};

  public static int styleableB2UpperIndex0;
  public static int styleableB2UpperIndex1 = 1;
  public static int styleableB2UpperIndex2 = 2;
  public static int styleableB2UpperIndex3 = 3;
  public static int styleableB2UpperIndex10 = 10;
  public static int styleableB2UpperIndex11 = 11;
  public static int styleableB2UpperIndex12 = 12;
  public static int styleableB2UpperIndex13 = 13;
  public static int styleableB2UpperIndex14 = 14;
  public static int styleableB2UpperIndex15 = 15;

  /**
   * Thirty elements; every position except 1, id 16843072, is named.
   */
  public static int[] styleableM2 = {16842927, 16843072, 2130968731, 2130968822, 2130968823, 2130968906, 2130968907,
      2130968908, 2130968909, 2130968910, 2130968911, 2130969351, 2130969353, 2130969531, 2130969540, 2130969605,
      2130969606, 2130969669, 2130969858, 2130969860, 2130969861, 2130970010, 2130970014, 2130970015, 2130970016,
      2130970017, 2130970018, 2130970019, 2130970021, 2130970022};

  public static int styleableM2Index0;
  public static int styleableM2Index2 = 2;
  public static int styleableM2Index3 = 3;
  public static int styleableM2Index4 = 4;
  public static int styleableM2Index5 = 5;
  public static int styleableM2Index6 = 6;
  public static int styleableM2Index7 = 7;
  public static int styleableM2Index8 = 8;
  public static int styleableM2Index9 = 9;
  public static int styleableM2Index10 = 10;
  public static int styleableM2Index11 = 11;
  public static int styleableM2Index12 = 12;
  public static int styleableM2Index13 = 13;
  public static int styleableM2Index14 = 14;
  public static int styleableM2Index15 = 15;
  public static int styleableM2Index16 = 16;
  public static int styleableM2Index17 = 17;
  public static int styleableM2Index18 = 18;
  public static int styleableM2Index19 = 19;
  public static int styleableM2Index20 = 20;
  public static int styleableM2Index21 = 21;
  public static int styleableM2Index22 = 22;
  public static int styleableM2Index23 = 23;
  public static int styleableM2Index24 = 24;
  public static int styleableM2Index25 = 25;
  public static int styleableM2Index26 = 26;
  public static int styleableM2Index27 = 27;
  public static int styleableM2Index28 = 28;
  public static int styleableM2Index29 = 29;

  /**
   * Five elements, but only the first and last, positions 0 and 4, are named.
   */
  public static int[] styleableLowerQ3 = {16842752, 16842970, 2130969632, 2130969635, 2130969981};

  public static int styleableLowerQ3Index0;
  public static int styleableLowerQ3Index4 = 4;

  public static int[] styleableLowerT3 = {16842964, 2130968667, 2130968668};

  public static int styleableLowerT3Index0;
  public static int styleableLowerT3Index1 = 1;
  public static int styleableLowerT3Index2 = 2;

  /**
   * Three elements; position 2, id 16842995, has no index field.
   */
  public static int[] styleableLowerX3 = {16842960, 16842994, 16842995};

  public static int styleableLowerX3Index0;
  public static int styleableLowerX3Index1 = 1;
}

/*
 * Holds a table of layout resource IDs and letter-named integer IDs as public static fields on an
 * abstract class, so callers read them directly without an instance. Most values are written as
 * integer literals, and the last six come from layout entries in the app's R class. R is not
 * imported here, so those six name it in full. The fields are not final, so a write from any code
 * changes the single shared value that every reader then sees.
 */
package app.resources2;

/** Resource identifier constants. */
public abstract class ResourceIdsSecondary {

  /**
   * The literals do not follow name order with a fixed step. For example, idE is 2131492924 but
   * idF is 2131492944, 20 higher, so never work out one ID from a neighbour by arithmetic; read
   * each field by its name.
   */
  public static int idA = 2131492920;
  public static int idA0 = 2131493047;
  public static int idB = 2131492921;
  public static int idB0 = 2131493063;
  public static int idC = 2131492922;
  public static int idC0 = 2131493064;
  public static int idD = 2131492923;
  public static int idD0 = 2131493065;
  public static int idE = 2131492924;
  public static int idE0 = 2131493066;
  public static int idF = 2131492944;
  public static int idF0 = 2131493067;
  public static int idG = 2131492945;
  public static int idG0 = 2131493068;
  public static int idH = 2131492947;
  public static int idH0 = 2131493069;
  public static int idI = 2131492948;
  public static int idI0 = 2131493070;
  public static int idJ = 2131492949;
  public static int idJ0 = 2131493071;
  public static int idK = 2131492950;
  public static int idK0 = 2131493093;
  public static int idL = 2131492951;
  public static int idL0 = 2131493094;
  public static int idM = 2131492952;
  public static int idM0 = 2131493095;
  public static int idN = 2131492953;
  public static int idN0 = 2131493097;
  public static int idO = 2131492954;
  public static int idO0 = 2131493098;
  public static int idP = 2131492955;
  public static int idP0 = 2131493101;
  public static int idQ = 2131492956;
  public static int idQ0 = 2131493102;
  public static int idR = 2131492957;
  public static int idR0 = 2131493104;
  public static int idS = 2131492958;
  public static int idS0 = 2131493105;
  public static int idT = 2131492959;
  public static int idT0 = 2131493106;
  public static int idU = 2131492960;
  public static int idU0 = 2131493107;
  public static int idV = 2131492961;
  public static int idV0 = 2131493111;
  public static int idW = 2131492962;
  public static int idW0 = 2131493113;
  public static int idX = 2131492966;
  public static int idX0 = 2131493116;
  public static int idY = 2131492967;
  public static int idY0 = 2131493117;
  public static int idZ = 2131492968;
  public static int idZ0 = 2131493118;
  /**
   * The lowercase a entry has three fields, ida, ida0 and ida1, while every other letter has two.
   * Also, ida at 2131492892 is below idA, so the uppercase and lowercase runs do not share one
   * ordering.
   */
  public static int ida = 2131492892;
  public static int ida0 = 2131492969;
  public static int ida1 = 2131493119;
  public static int idb = 2131492893;
  public static int idb0 = 2131492970;
  public static int idc = 2131492894;
  public static int idc0 = 2131492971;
  public static int idd = 2131492895;
  public static int idd0 = 2131492972;
  public static int ide = 2131492896;
  public static int ide0 = 2131492973;
  public static int idf = 2131492897;
  public static int idf0 = 2131492974;
  public static int idg = 2131492898;
  public static int idg0 = 2131492975;
  public static int idh = 2131492899;
  public static int idh0 = 2131492976;
  public static int idi = 2131492900;
  public static int idi0 = 2131492977;
  public static int idj = 2131492902;
  public static int idj0 = 2131492978;
  public static int idk = 2131492903;
  public static int idk0 = 2131492979;
  public static int idl = 2131492904;
  public static int idl0 = 2131492980;
  public static int idm = 2131492905;
  public static int idm0 = 2131492981;
  public static int idn = 2131492906;
  public static int idn0 = 2131492982;
  public static int ido = 2131492907;
  public static int ido0 = 2131492983;
  public static int idp = 2131492908;
  public static int idp0 = 2131492984;
  public static int idq = 2131492910;
  public static int idq0 = 2131492985;
  public static int idr = 2131492911;
  public static int idr0 = 2131492986;
  public static int ids = 2131492912;
  public static int ids0 = 2131492987;
  public static int idt = 2131492913;
  public static int idt0 = 2131492988;
  public static int idu = 2131492914;
  public static int idu0 = 2131492989;
  public static int idv = 2131492915;
  public static int idv0 = 2131492990;
  public static int idw = 2131492916;
  public static int idw0 = 2131492991;
  public static int idx = 2131492917;
  public static int idx0 = 2131492992;
  public static int idy = 2131492918;
  public static int idy0 = 2131492993;
  public static int idz = 2131492919;
  public static int idz0 = 2131492999;
  /**
   * From here on the values are layout IDs taken from the R class rather than literals, so a
   * rebuild keeps them matched to the layouts. If any named layout is removed, this class no
   * longer compiles.
   */
  public static int lastUpdateLayout = galsatia.pgs.com.galsatia.R.layout.last_update_view;
  public static int messageDialog = galsatia.pgs.com.galsatia.R.layout.message_dialog;
  public static int selectedTabItemLayout = galsatia.pgs.com.galsatia.R.layout.selected_tab_item;
  public static int tabItemLayout = galsatia.pgs.com.galsatia.R.layout.tab_item;

  /**
   * A blank line sets these two apart from the four above, but they are assigned the same way,
   * from the R class by its full name.
   */
  public static int fileToShareItem = galsatia.pgs.com.galsatia.R.layout.file_to_share_item;
  public static int dialogShareDocuments = galsatia.pgs.com.galsatia.R.layout.dialog_share_documents;
}

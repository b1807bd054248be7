/*
 * Static copies of string resource ids for the app name, a building-content text and seven
 * channel_id_ strings.
 */
package app.resources2;

import galsatia.pgs.com.galsatia.R;

public abstract class StringIds {
  public static int app_name = R.string.app_name;
  public static int building_content = R.string.building_content;
  /**
   * Each channel_id_ field is a resource id; the channel text itself comes from resolving it
   * through a Context.
   */
  public static int channel_id_alerts = R.string.channel_id_alerts;
  public static int channel_id_default = R.string.channel_id_default;
  public static int channel_id_flights = R.string.channel_id_flights;
  public static int channel_id_gps = R.string.channel_id_gps;
  public static int channel_id_inspirations = R.string.channel_id_inspirations;
  public static int channel_id_messages = R.string.channel_id_messages;
  public static int channel_id_time = R.string.channel_id_time;
}

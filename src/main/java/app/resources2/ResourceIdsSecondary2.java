/*
 * Holds two numeric resource IDs in public, non-final static fields.
 */
package app.resources2;

public abstract class ResourceIdsSecondary2
{   
    public static int resourceA = 2132017166;
    public static int resourceB = 2132017963;
}

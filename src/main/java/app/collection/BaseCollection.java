/*
 * Abstract base that joins java.util.Collection with Kotlin's mapped-collection marker interface
 * and adds no members.
 */
package app.collection;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class BaseCollection implements Collection, KMappedMarker {
}

package app.collection;

import java.util.Collection;

import yj.a_2;

/**
 * Abstract and declares no members, so subclasses implement every Collection method.
 */
public abstract class BaseCollection implements Collection, a_2 {
}

/*
 * Empty abstract base type with no members, usable only as a shared supertype.
 */
package app.callback;

public abstract class Marker
{
}

// Stand-in type for the support library's ActionBar (not served here); HomeActivity only
// declares a field of this type.
package android.support.v7.app;

/**
 * Declares none of the members of the support library's ActionBar.
 */
public abstract class ActionBar {
}
